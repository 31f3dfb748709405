/*
 * Stand-in for the Branch deep-link SDK (io.branch.referral.Branch), whose service cannot be
 * reached here. The app only starts it when the process starts; the stand-in keeps the one
 * instance per application, as the SDK does, and links nothing.
 */
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;

    private Branch() {
    }

    /**
     * The context is ignored here, whereas the SDK reads the app's Branch key through it.
     */
    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }
}
