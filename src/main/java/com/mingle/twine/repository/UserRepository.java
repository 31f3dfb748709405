/*
 * Reads the user from UserSessionManager and writes changes through ApiManager. When a reply
 * arrives, doOnNext updates and persists the session user, so local state changes only after the
 * server accepts the change. updateLimitMessage builds on updateUserSetting, and both edit a copy
 * until the reply comes back.
 */
package com.mingle.twine.repository;

import com.google.gson.Gson;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserSetting;
import com.mingle.twine.models.requests.UpdateUserSetting;
import com.mingle.twine.utils.TwineSessionManager;

import io.reactivex.Observable;

/**
 * The signed-in user for the profile screens: hands out an editable copy and saves changes to the
 * server, keeping the stored session user in step with what the server returns.
 */
public class UserRepository {
    private final Gson gson = new Gson();

    /** A copy of the session user, so edits leave the stored user as it was; null when signed out. */
    public User getCurrentUser() {
        User user = UserSessionManager.getInstance().getUser();
        // The copy is a Gson round trip, so fields Gson skips, such as transient ones, come back
        // at their defaults.
        return user == null ? null : gson.fromJson(gson.toJson(user), User.class);
    }

    /** PUT the user; the server's answer becomes the session user. */
    public Observable<User> updateUser(User user) {
        return ApiManager.getInstance().updateUser(user.getId(), user).doOnNext(this::storeUser);
    }

    /** Saves the setting; once the server has it, the session user carries it too. */
    public Observable<Object> updateUserSetting(UserSetting setting) {
        User user = UserSessionManager.getInstance().getUser();
        // When signed out, the request goes out with user id 0.
        int userId = user == null ? 0 : user.getId();
        return ApiManager.getInstance()
                .updateUserSetting(userId, new UpdateUserSetting(TwineApplication.getInstance(), setting))
                .doOnNext(result -> {
                    // The session user is read again when the reply arrives, so whichever user is
                    // signed in at that point gets the setting, and nothing is written if nobody
                    // is.
                    User current = UserSessionManager.getInstance().getUser();
                    if (current != null) {
                        current.setUserSetting(setting);
                        UserSessionManager.getInstance().saveUser(current);
                    }
                });
    }

    /** Turns the limit-message setting of the session user on or off on the server. */
    public Observable<Object> updateLimitMessage(int userId, boolean enabled) {
        User user = getCurrentUser();
        // The setting comes from the copy, so changing it here leaves the session user as it was
        // until the reply handler in updateUserSetting writes it.
        UserSetting setting = user == null || user.getUserSetting() == null ? new UserSetting() : user.getUserSetting();
        setting.setLimitMessageEnabled(enabled);
        return updateUserSetting(setting);
    }

    private void storeUser(User user) {
        UserSessionManager.getInstance().setUser(user);
        UserSessionManager.getInstance().saveUser(user);
        TwineSessionManager.getInstance().triggerRefresh();
    }
}
