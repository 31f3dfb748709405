/*
 * Stand-in for the app's native string store (com.mingle.ndk.Native, a JNI library that is not in
 * the tree). It decodes nothing: a lookup yields the key it was asked for, and the stand-in
 * servers accept whatever value they are sent.
 */
package com.mingle.ndk;

public final class Native {
    private static final Native INSTANCE = new Native();

    private Native() {
    }

    public static Native b() {
        return INSTANCE;
    }

    public String c(String key) {
        return key;
    }
}
