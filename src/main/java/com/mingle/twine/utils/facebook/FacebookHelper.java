/*
 * Holds the fixed list of read permissions asked for at Facebook login; Arrays.asList makes the
 * list fixed-size, so add or remove on it throws.
 */
package com.mingle.twine.utils.facebook;

import java.util.Arrays;
import java.util.List;

/** Facebook login settings. */
public final class FacebookHelper {
    /** What the sign-up reads from the profile (id, name, gender, location, birthday, e-mail). */
    public static final List<String> PERMISSION_LOGIN = Arrays.asList(
            "public_profile", "email", "user_gender", "user_location", "user_birthday");

    private FacebookHelper() {
    }
}
