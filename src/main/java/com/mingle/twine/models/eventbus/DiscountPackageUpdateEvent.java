package com.mingle.twine.models.eventbus;

/**
 * The discounted packages on offer changed.
 */
public class DiscountPackageUpdateEvent {
}
