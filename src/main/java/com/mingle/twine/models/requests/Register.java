package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Sign-up body; the fields are filled by the sign-up screens.
 */
public class Register extends Base {
    public Register(Context c) {
        super(c);
    }
}
