package com.mingle.twine.models;

import java.io.Serializable;

/**
 * Channel configuration sent by the server: who is visible in the channel and the credit rules.
 */
public class ChannelSettings implements Serializable {
    private String visibility;
    private CreditRules creditRules;

    public String getVisibility() {
        return visibility;
    }

    public CreditRules getCreditRules() {
        return creditRules;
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
