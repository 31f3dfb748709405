/*
 * A Serializable settings holder filled from JSON through Gson and read through getters only; the
 * nested rule and option types are Serializable too, since serializing the settings writes them.
 * Getters return the stored lists themselves, so changing one changes the settings. Fields missing
 * from the data stay null, or false and 0 for primitives.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Channel configuration sent by the server: who is visible in the channel and the credit rules.
 */
public class ChannelSettings implements Serializable {
    /**
     * Kept as the raw string the server sends; nothing here checks its value.
     */
    private String visibility;
    private CreditRules creditRules;
    private boolean tagsEnabled;
    private boolean channelRequired;
    private ArrayList<String> genders;
    private ArrayList<String> availableGenders;
    private ArrayList<Integer> availableDistances;
    private ArrayList<String> lookingForCountries;
    private ArrayList<Option> religions;
    private ArrayList<Option> religionSeriousnesses;
    private ArrayList<Option> ethnicities;
    private ArrayList<Label> labels;
    /**
     * Read from the spend_credit_rules key; the initializer leaves an empty rules object, with a
     * say-hi cost of 0 and no rules list, when the key is absent.
     */
    @SerializedName("spend_credit_rules")
    private SpendCreditRules spendCreditRules = new SpendCreditRules();

    public String getVisibility() {
        return visibility;
    }

    public boolean isTagsEnabled() {
        return tagsEnabled;
    }

    /** Whether a member must give an e-mail or phone number. */
    public boolean isChannelRequired() {
        return channelRequired;
    }

    public ArrayList<String> getGenders() {
        return genders;
    }

    /** The genders a member can look for. */
    public ArrayList<String> getAvailableGenders() {
        return availableGenders;
    }

    public ArrayList<Integer> getAvailableDistances() {
        return availableDistances;
    }

    public ArrayList<String> getLookingForCountries() {
        return lookingForCountries;
    }

    public ArrayList<Option> getReligions() {
        return religions;
    }

    public ArrayList<Option> getReligionSeriousnesses() {
        return religionSeriousnesses;
    }

    public ArrayList<Option> getEthnicities() {
        return ethnicities;
    }

    /** The tags a member can add to the profile. */
    public ArrayList<Label> getLabels() {
        return labels;
    }

    /** A profile attribute's stored value and the text shown for it. */
    public static class Option implements Serializable {
        private String value;
        private String displayValue;

        public String getValue() {
            return value;
        }

        public String getDisplayValue() {
            return displayValue;
        }
    }

    public CreditRules getCreditRules() {
        return creditRules;
    }

    public SpendCreditRules getSpendCreditRules() {
        return spendCreditRules;
    }

    /** What the user's actions cost in credits. */
    public static class SpendCreditRules implements Serializable {
        /**
         * Read from the say_hi_credits key.
         */
        @SerializedName("say_hi_credits")
        private int sayHiCredits;
        /**
         * Null when the data has no rules list, even inside the default object.
         */
        private ArrayList<SpendCreditRule> rules;

        public int getSayHiCredits() {
            return sayHiCredits;
        }

        /** The unlock plans for fans and viewers. */
        public ArrayList<SpendCreditRule> getRules() {
            return rules;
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
