package com.ixtenix.engine.billing

/**
 * Purchases as the engine asks for them; results go back to the engine as messages.
 */
interface BillingBinding {
    val isPaidUser: Boolean
    val isStoreAvailable: Boolean
    val isSubscriptionCenterAvailable: Boolean

    fun startLoadingStoreData(iapIds: String)
    fun startLoadingStoreDataWithType(json: String)
    fun startBuying(iapId: String)
    fun startBuying(iapId: String, purchasePayload: String?)
    fun startBuying(iapId: String, firstPayloadValue: String?, secondPayloadValue: String?)
    fun confirmPurchaseProcessed(iapId: String)
    fun confirmPurchaseProcessed(iapId: String, extra: String?)
    fun openSubscriptionCenter(iapId: String?)
}
