package com.mingle.twine.models;

import java.io.Serializable;

/**
 * A discount granted to the user; rewardType "random_reward" marks the random-reward offer.
 */
public class DiscountReward implements Serializable {
    private String rewardType;
    private String type;
    private int percent;

    public String getRewardType() {
        return rewardType;
    }

    public String getType() {
        return type;
    }

    public int getPercent() {
        return percent;
    }
}
