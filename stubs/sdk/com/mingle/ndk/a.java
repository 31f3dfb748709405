/*
 * Stand-in for the app's string decoder (com.mingle.ndk.a, not in the tree). It decodes nothing:
 * it hands back the encoded text unchanged, and the stand-in servers accept whatever they get.
 */
package com.mingle.ndk;

public final class a {
    private a() {
    }

    public static String a(String encoded) {
        return encoded;
    }
}
