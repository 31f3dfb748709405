/*
 * Request body for a feedback message; the Context goes to Base and the text is set afterwards
 * through setMessage.
 */
package com.mingle.twine.models.requests.verify;

import android.content.Context;

import com.mingle.twine.models.requests.Base;

public class TwineFeedback extends Base {
    private String message;

    public TwineFeedback(Context c) {
        super(c);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
