/*
 * A read-only view of a store purchase: acknowledgement, auto-renewal, transaction id and state.
 * It also carries optional verification data holding a verified flag and an optional price.
 */
package com.ixtenix.felis.billing.api

public interface Purchase {

    public val isAcknowledged: Boolean
    public val isAutoRenewing: Boolean
    public val transactionId: String
    public val state: PurchaseState
    public val verificationData: PurchaseVerificationData?

    public interface PurchaseVerificationData {
        public val purchasePrice: PriceInfo?

        public val isVerified: Boolean

        public interface PriceInfo {
            public val priceAmount: Double
            public val currencyCode: String
        }
    }

    /**
     * No other purchase states are modelled.
     */
    public enum class PurchaseState {
        Pending,
        Purchased,
    }
}
