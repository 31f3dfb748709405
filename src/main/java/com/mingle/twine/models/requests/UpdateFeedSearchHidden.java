/*
 * Request body holding one flag for whether the user is hidden from feed search; the Context goes
 * to Base.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

public class UpdateFeedSearchHidden extends Base {
    private boolean feedSearchHidden;

    public UpdateFeedSearchHidden(Context c, boolean feedSearchHidden) {
        super(c);
        this.feedSearchHidden = feedSearchHidden;
    }
}
