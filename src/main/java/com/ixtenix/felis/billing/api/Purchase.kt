package com.ixtenix.felis.billing.api

public interface Purchase {

    public fun isAcknowledged(): Boolean
    public fun isAutoRenewing(): Boolean
    public fun getTransactionId(): String
    public fun getState(): PurchaseState
    /**
     * Null when no verification data is available.
     */
    public fun getVerificationData(): PurchaseVerificationData?

    public interface PurchaseVerificationData {
        public fun getPurchasePrice(): PriceInfo?

        public fun isVerified(): Boolean

        // The amount has meaning only together with its currency code.
        public interface PriceInfo {
            public fun getPriceAmount(): Double
            public fun getCurrencyCode(): String
        }
    }

    /**
     * A purchase is either pending or purchased, with no other state.
     */
    public enum class PurchaseState {
        Pending,
        Purchased,
    }
}
