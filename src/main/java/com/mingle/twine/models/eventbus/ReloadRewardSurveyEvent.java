package com.mingle.twine.models.eventbus;

/**
 * A reward survey became available or was used; survey offers refresh.
 */
public class ReloadRewardSurveyEvent {
}
