package com.mingle.twine.models.eventbus;

/** The random-reward discount was read, redeemed or removed: its badges count again. */
public class DiscountRandomRewardUpdateEvent {
}
