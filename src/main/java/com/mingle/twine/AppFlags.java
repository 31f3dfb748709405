/*
 * Compile-time constants, so code that branches on them is decided at build time.
 */
package com.mingle.twine;

/**
 * Build flags: the environment (staging or production), basic auth on the REST client and debug
 * logging.
 */
public final class AppFlags {
    public static final boolean STAGING = false;
    /**
     * Tied to STAGING: basic auth is on exactly when staging is.
     */
    public static final boolean USE_BASIC_AUTH = STAGING;
    public static final boolean DEBUG = false;

    private AppFlags() {
    }
}
