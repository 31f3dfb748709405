/*
 * Request body that carries a Facebook access token, set after construction through
 * setAccessToken, while the Context goes to Base.
 */
package com.mingle.twine.models.requests.verify;

import android.content.Context;

import com.mingle.twine.models.requests.Base;

public class VerifyFacebook extends Base {
    private String accessToken;

    public VerifyFacebook(Context c) {
        super(c);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
