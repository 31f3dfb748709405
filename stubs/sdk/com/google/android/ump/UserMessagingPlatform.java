/*
 * Stand-in for the User Messaging Platform's entry point (see ConsentInformation): one consent
 * state per process; a form load fails because no form is configured.
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Fails before returning, whereas the SDK reports the load result asynchronously.
        onFailure.onConsentFormLoadFailure(new FormError(3, "No consent form is configured."));
    }
}
