/*
 * Stand-in for the User Messaging Platform's consent form (see ConsentInformation): there is no
 * form to show, so showing it dismisses it at once.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
