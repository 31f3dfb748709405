/*
 * Read-only pair of days and credits. Both stay zero unless something outside this class fills
 * them.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/** A plan to unlock fans or viewers: so many days for so many credits (channel_setting.spend_credit_rules.rules). */
public class SpendCreditRule implements Serializable {
    private int days;
    private int credits;

    public int getDays() {
        return days;
    }

    public int getCredits() {
        return credits;
    }
}
