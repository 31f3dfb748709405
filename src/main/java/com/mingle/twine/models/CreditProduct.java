/*
 * A read-only coin package: no setters, and accessors named after the fields without get prefixes,
 * except isActive.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * A coin package of the channel, sold under a store sku (and optionally a second one).
 */
public class CreditProduct implements Serializable {
    private boolean active;
    private String sku;
    private String secondarySku;
    private String price;
    private int coins;
    private String label;

    public boolean isActive() {
        return active;
    }

    public String sku() {
        return sku;
    }

    public String secondarySku() {
        return secondarySku;
    }

    public String price() {
        return price;
    }

    public int coins() {
        return coins;
    }

    public String label() {
        return label;
    }
}
