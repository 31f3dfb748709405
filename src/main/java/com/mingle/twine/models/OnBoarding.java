/*
 * Server-sent sign-up settings. The two city search values start at 500 and 2 when the object is
 * built through its constructor. loginMethods and ageRange have no default and stay null until
 * filled.
 */
package com.mingle.twine.models;

import java.util.List;

/**
 * Sign-up options the server decides: the login methods to show and the default age range.
 */
public class OnBoarding {
    private List<String> loginMethods;
    /**
     * Kept as a single string; nothing here parses its format.
     */
    private String ageRange;
    private long placeSearchDelay = 500;
    private long placeSearchMinChars = 2;

    public List<String> getLoginMethods() {
        return loginMethods;
    }

    public String getAgeRange() {
        return ageRange;
    }

    /** How long the city search waits after typing before it asks, in milliseconds. */
    public long getPlaceSearchDelay() {
        return placeSearchDelay;
    }

    /** How many letters the city search needs before it asks. */
    public long getPlaceSearchMinChars() {
        return placeSearchMinChars;
    }
}
