package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Channel configuration sent by the server: who is visible in the channel and the credit rules.
 */
public class ChannelSettings implements Serializable {
    private String visibility;
    private CreditRules creditRules;
    @SerializedName("spend_credit_rules")
    private SpendCreditRules spendCreditRules = new SpendCreditRules();

    public String getVisibility() {
        return visibility;
    }

    public CreditRules getCreditRules() {
        return creditRules;
    }

    public SpendCreditRules getSpendCreditRules() {
        return spendCreditRules;
    }

    /** What the user's actions cost in credits. */
    public static class SpendCreditRules implements Serializable {
        @SerializedName("say_hi_credits")
        private int sayHiCredits;

        public int getSayHiCredits() {
            return sayHiCredits;
        }
    }

    /**
     * The female rule applies to women looking for men; every other user gets the default rule.
     */
    public static class CreditRules implements Serializable {
        private CreditRule femaleRule;
        private CreditRule defaultRule;

        public CreditRule getFemaleRule() {
            return femaleRule;
        }

        public CreditRule getDefaultRule() {
            return defaultRule;
        }
    }
}
