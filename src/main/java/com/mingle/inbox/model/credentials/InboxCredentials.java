/*
 * Immutable bundle of the inbox server's address, basic-auth pair, api token and action token key.
 * Every field is final and set once in the constructor, so switching servers or tokens means
 * building a new instance.
 */
package com.mingle.inbox.model.credentials;

/**
 * Where and how the inbox server is reached, from the service's binding extras. Staging servers
 * take basic credentials; the live one takes the server token.
 */
public class InboxCredentials {
    private final boolean staging;
    private final String username;
    private final String password;
    private final String baseUrl;
    private final String apiToken;
    private final String actionTokenKey;

    public InboxCredentials(boolean staging, String username, String password, String baseUrl, String apiToken, String actionTokenKey) {
        this.staging = staging;
        this.username = username;
        this.password = password;
        this.baseUrl = baseUrl;
        this.apiToken = apiToken;
        this.actionTokenKey = actionTokenKey;
    }

    /**
     * Returns the staging flag unchanged, so basic auth applies exactly when the credentials are
     * for staging.
     */
    public boolean useBasicAuth() {
        return staging;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getActionTokenKey() {
        return actionTokenKey;
    }
}
