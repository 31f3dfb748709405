/*
 * Request body for an email check; the address is set after construction through setEmail.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

public class ValidateEmail extends Base {
    private String email;

    public ValidateEmail(Context c) {
        super(c);
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
