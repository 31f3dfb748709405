package com.mingle.twine.models.eventbus;

/**
 * The user's discount rewards changed.
 */
public class DiscountRewardEvent {
}
