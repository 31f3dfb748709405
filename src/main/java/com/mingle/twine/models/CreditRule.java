/*
 * A read-only Serializable holder of earning rules; fields absent from the data stay null or 0.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * How a user earns credits: a timed reward, the poll reward, the video and survey rewards and the
 * threshold below which earning actions are offered.
 */
public class CreditRule implements Serializable {
    private Reward reward;
    private RewardPollfish pollfish;
    private int creditThreshold;
    private int uploadVideoBonus;
    private Reward videoReward;
    private Reward surveyReward;

    public Reward getReward() {
        return reward;
    }

    public RewardPollfish getPollfish() {
        return pollfish;
    }

    public int getCreditThreshold() {
        return creditThreshold;
    }

    public int getUploadVideoBonus() {
        return uploadVideoBonus;
    }

    public Reward getVideoReward() {
        return videoReward;
    }

    public Reward getSurveyReward() {
        return surveyReward;
    }

    /**
     * One shape serves the timed, video and survey rewards: an amount paired with an interval in
     * minutes.
     */
    public static class Reward implements Serializable {
        private int amount;
        private int intervalMinutes;

        public int getAmount() {
            return amount;
        }

        public int getIntervalMinutes() {
            return intervalMinutes;
        }
    }
}
