/*
 * Base receives the Context, and setToken and setEmail fill the two fields. The class has no
 * getters, and each field stays null if its setter is never called.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Google login or verification body: the ID token and the account e-mail.
 */
public class GoogleAuthentication extends Base {
    private String token;
    private String email;

    public GoogleAuthentication(Context c) {
        super(c);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
