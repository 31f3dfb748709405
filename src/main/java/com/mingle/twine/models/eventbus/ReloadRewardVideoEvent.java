package com.mingle.twine.models.eventbus;

/**
 * A rewarded video became available or was used; reward badges and offers refresh.
 */
public class ReloadRewardVideoEvent {
}
