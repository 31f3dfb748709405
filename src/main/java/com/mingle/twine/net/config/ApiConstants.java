/*
 * Holds server URLs and request credentials as static constants, each chosen once at class
 * initialization between a staging and a production value by AppFlags.STAGING. The two URL pairs
 * are literals, while every Native-backed value uses its own key string per environment.
 */
package com.mingle.twine.net.config;

import com.mingle.ndk.Native;
import com.mingle.twine.AppFlags;

public class ApiConstants {
    public static final String API_BASE_URL = AppFlags.STAGING ? "https://api.staging.example" : "https://api.production.example";
    public static final String SALT = AppFlags.STAGING ? Native.b().c("SALT_STAGING") : Native.b().c("SALT_PRODUCTION");

    /**
     * In production both staging authorization values are null, so any code that uses them has to
     * handle null.
     */
    public static final String STAGING_AUTH_USER = AppFlags.STAGING ? Native.b().c("STAGING_AUTHORIZATION_USER") : null;
    public static final String STAGING_AUTH_PASSWORD = AppFlags.STAGING ? Native.b().c("STAGING_AUTHORIZATION_PASSWORD") : null;

    public static final String INBOX_BASE_URL = AppFlags.STAGING ? "https://inbox.staging.example" : "https://inbox.production.example";

    public static final String INBOX_SERVER_TOKEN = AppFlags.STAGING ? Native.b().c("INBOX_STAGING_SERVER_TOKEN") : Native.b().c("INBOX_SERVER_TOKEN");
    public static final String INBOX_SALT = AppFlags.STAGING ? Native.b().c("INBOX_SALT_STAGING") : Native.b().c("INBOX_SALT_PRODUCTION");

    public static final String PUSHER_API_KEY = AppFlags.STAGING ? Native.b().c("STAGING_PUSHER_API_KEY") : Native.b().c("PUSHER_API_KEY");
    /**
     * Unlike the other constants, these two are the same in both environments.
     */
    public static final String SECRET_TOKEN = com.mingle.ndk.a.a("fhsCFaSDLabJaD0OBGHFEXIBLAZ/HLw0UH2flrPUYPi=");
    public static final String SECRET_KEY = com.mingle.ndk.a.a("CgZYXVIDAFYYDgxXBE5WVAwFT1pdVQIeAVRSAQYAVwEAVAkE");
}
