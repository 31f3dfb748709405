/*
 * Request body carrying a whole UserSetting to save; UserRepository.updateUserSetting builds one
 * and sends it through ApiManager.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.mingle.twine.models.UserSetting;

public class UpdateUserSetting extends Base {
    private UserSetting userSetting;

    public UpdateUserSetting(Context c, UserSetting userSetting) {
        super(c);
        this.userSetting = userSetting;
    }
}
