/*
 * Immutable event whose token and consumable flag are both fixed in the constructor. The flag is
 * what separates the consume path from the acknowledge path.
 */
package com.mingle.twine.models.eventbus;

/**
 * Posted once the server has verified a purchase, so the store purchase can be consumed or
 * acknowledged.
 */
public class ConsumeAfterPurchaseEvent {
    private final String productToken;
    private final boolean consumable;

    public ConsumeAfterPurchaseEvent(String productToken, boolean consumable) {
        this.productToken = productToken;
        this.consumable = consumable;
    }

    public String getProductToken() {
        return productToken;
    }

    public boolean isConsumable() {
        return consumable;
    }
}
