package com.ironsource.mediationsdk.o1;

import java.util.logging.Logger;

/**
 * Stand-in for the IronSource SDK's log tags (the SDK is not served): {@code API.b(message)} logs an
 * error of the SDK's public API through java.util.logging.
 */
public enum b {
    API;

    public void b(String message) {
        Logger.getLogger("IronSource." + name()).severe(message);
    }
}
