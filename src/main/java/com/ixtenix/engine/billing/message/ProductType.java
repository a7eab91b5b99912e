/*
 * Product kinds; declaration order sets the ordinals Product.fromValues reads.
 */
package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

@Keep
public enum ProductType {
    Consumable, NonConsumable, Subscription
}
