/*
 * Identifies a store product by its id and kind.
 */
package com.ixtenix.felis.billing.api

import androidx.annotation.Keep

public interface InAppProduct {

    public val productId: String

    public val type: InAppProductType

    @Keep
    public enum class InAppProductType {
        Consumable,
        NonConsumable,
        Subscription,
    }
}
