/*
 * Holds one product's store data in public final fields that are set once in the constructor. The
 * Float prices are boxed and may be null, but purchased and pending are primitives and always
 * carry a value.
 */
package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

/**
 * One product of the _OnStoreDataLoad list sent to the engine.
 */
@Keep
public class OnStoreDataLoadMessage {

    public final String id;
    public final String description;
    public final Float discountedPrice;
    public final String formattedPrice;
    public final Float originalPrice;
    public final String currencyCode;
    public final boolean purchased;
    public final boolean pending;

    /**
     * Arguments are taken in field order. discountedPrice and originalPrice are both Float, so
     * swapping them still compiles.
     */
    public OnStoreDataLoadMessage(String id, String description, Float discountedPrice, String formattedPrice,
                                  Float originalPrice, String currencyCode, boolean purchased, boolean pending) {
        this.id = id;
        this.description = description;
        this.discountedPrice = discountedPrice;
        this.formattedPrice = formattedPrice;
        this.originalPrice = originalPrice;
        this.currencyCode = currencyCode;
        this.purchased = purchased;
        this.pending = pending;
    }
}
