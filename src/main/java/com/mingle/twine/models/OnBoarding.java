package com.mingle.twine.models;

import java.util.List;

/**
 * Sign-up options the server decides: the login methods to show and the default age range.
 */
public class OnBoarding {
    private List<String> loginMethods;
    private String ageRange;

    public List<String> getLoginMethods() {
        return loginMethods;
    }

    public String getAgeRange() {
        return ageRange;
    }
}
