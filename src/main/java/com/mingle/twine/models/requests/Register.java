/*
 * Sign-up request body filled step by step through setters after Base takes the Context. An e-mail
 * sign-up uses setEmail and setPassword, while setFacebook and setGoogle each fill a pair of
 * provider fields. Nothing here stops both pairs being set or clears the other pair. Strings that
 * are never set stay null, and yearOfBirth stays zero.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.mingle.twine.models.Place;

/**
 * Sign-up body; the fields are filled by the sign-up screens.
 */
public class Register extends Base {
    private String email;
    private String password;
    private String name;
    private String gender;
    private int yearOfBirth;
    private Place place;
    private String facebookId;
    private String accessToken;
    private String token;
    private String accountId;

    public Register(Context c) {
        super(c);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setYearOfBirth(int yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    /** The city the user lives in. */
    public void setPlace(Place place) {
        this.place = place;
    }

    /** A Facebook sign-up: the account id and its access token. */
    public void setFacebook(String facebookId, String accessToken) {
        // Both values are written in one call, so this setter never leaves an id without its
        // token.
        this.facebookId = facebookId;
        this.accessToken = accessToken;
    }

    /** A Google sign-up: the account id and its id token. */
    public void setGoogle(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }
}
