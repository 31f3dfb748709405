/*
 * Holds one listener between register and release. startSurvey always answers onNotAvailable, and
 * no other callback is ever called here.
 */
package com.mingle.twine.utils.survey;

import android.app.Activity;

/**
 * Offers the paid survey that earns coins. No survey provider is in this build, so a started
 * survey is reported as not available; coins for a survey come only from the server.
 */
public class RewardSurveyManager {

    public interface RewardSurveyListener {
        void onNotEligible();

        void onNotAvailable();

        void onCompleted();

        void onInitiating();

        void onUserNotEligible();
    }

    private RewardSurveyListener listener;

    public void register(Activity activity, RewardSurveyListener listener) {
        // A null activity stores no listener, so a startSurvey call afterwards does nothing.
        this.listener = activity == null ? null : listener;
    }

    public void startSurvey() {
        if (listener != null) {
            listener.onNotAvailable();
        }
    }

    public void release() {
        // The listener is dropped so it is not held after the screen is gone.
        listener = null;
    }
}
