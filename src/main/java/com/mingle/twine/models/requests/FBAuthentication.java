/*
 * Base receives the Context, and the three setters fill the login fields. The class has no
 * getters, and any field whose setter is never called stays null.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Facebook login body: the Facebook user id, its access token and the account e-mail.
 */
public class FBAuthentication extends Base {
    private String facebookId;
    private String accessToken;
    private String email;

    public FBAuthentication(Context c) {
        super(c);
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
