/*
 * Serializable, read-only holder of one interval in minutes; it is zero unless filled from
 * outside.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class RewardPollfish implements Serializable {
    private int intervalMinutes;

    public int getIntervalMinutes() {
        return intervalMinutes;
    }
}
