/*
 * A Serializable holder of one url, readable but not settable.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * The consent page the server asks the user to accept.
 */
public class GDPRInformation implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
