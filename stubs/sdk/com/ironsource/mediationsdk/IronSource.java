package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource SDK's IronSource class (the SDK is not served). The helpers name only
 * its ad-unit type {@code a}, as the list the init listener is given.
 */
public final class IronSource {
    private IronSource() {
    }

    /** Stand-in for the SDK's ad-unit type; the helpers name no unit. */
    public enum a {
    }
}
