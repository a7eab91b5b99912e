/*
 * Connects the Billing API to the engine: engine calls set the product list, start purchases and
 * confirm consumption, while Billing listeners send product details, purchase results and paid
 * status back as named JSON events through EngineMessenger. The listeners are attached in onCreate
 * and detached in onDestroy of the given lifecycle. Two lists are shared between coroutines under
 * synchronized blocks: the requested products and the last store details received. A purchase
 * looks up both lists, so loading store data first lets the zenvaRio price checks see a real price
 * instead of 0.0.
 */
package com.ixtenix.engine.billing.felis

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyFailMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.Purchase.PurchaseState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.codehaus.jackson.map.ObjectMapper
import org.codehaus.jackson.map.annotate.JsonSerialize
import org.codehaus.jackson.type.TypeReference
import analytics.core.Analytics
import analytics.event.predefined.PurchaseEvent as PurchaseAnalyticsEvent
import app.zenvario.ZenvaRioService as AntiAddiction
import felis.billing.impl.ProductDetails
import felis.billing.impl.ProductImpl
import felis.billing.impl.PurchaseEvent
import felis.billing.impl.PurchaseResult
import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReporter
import app.utils.hideProgress
import app.utils.showProgress
import app.links.Logger2
import shared.support.common.util.helpers.products.toInAppProduct

/**
 * Holds no state of its own beyond the two product lists and the mapper; every outgoing event goes
 * through engineMessenger.sendEvent with a JSON string body.
 */
@Suppress("unused")
internal class FelisBillingBinding(
    lifecycle: Lifecycle,
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val billing: Billing,
    private val engineMessenger: EngineMessenger,
    private val analytics: Analytics,
    private val zenvaRio: AntiAddiction,
    private val mainDispatcher: CoroutineDispatcher,
) : BillingBinding, DefaultLifecycleObserver {

    /**
     * Registering here means onCreate and onDestroy below run with the owner's lifecycle, which is
     * where the Billing listeners are added and removed.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Products requested by the engine, replaced as a whole by each load call and searched by id
     * when buying or consuming.
     */
    private val inAppProducts: ArrayList<InAppProduct> = arrayListOf()
    /**
     * Store details from the latest onProductsChanged call; startBuying reads originalPrice from
     * here.
     */
    private val storeInAppProducts: ArrayList<ProductDetails> = arrayListOf()

    /**
     * Null properties are left out of every JSON string produced by toJson.
     */
    private val mapper: Lazy<ObjectMapper> = lazy { ObjectMapper().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL) }

    private val productsLoadedListener: Billing.ProductsListener = ProductsLoadedListener()

    /**
     * Forwards the paid flag as the text "true" or "false".
     */
    private val paidUserChangedListener: Billing.PaidStatusListener = Billing.PaidStatusListener { isPaidUser ->
        scope.launch { engineMessenger.sendEvent("_OnPaidUserStatusChanged", "$isPaidUser") }
    }

    /**
     * Each event is handled in its own coroutine on scope, so the Billing callback returns without
     * waiting for the engine message.
     */
    private val purchaseUpdateListener = Billing.PurchaseListener { purchaseEvent ->
        scope.launch {
            when (purchaseEvent) {
                is PurchaseEvent.Restored -> onBuyPending(purchaseEvent.product.productId)
                is PurchaseEvent.DetailsLoaded<*> -> purchaseEvent.details.onBuyComplete()
                is PurchaseEvent.Failed -> {
                    activity.runOnUiThread(::hideProgress)
                    // The second field is true only when the failure reason is
                    // PurchaseResult.Empty.
                    val message = OnBuyFailMessage(purchaseEvent.product.productId, purchaseEvent.reason is PurchaseResult.Empty)
                    engineMessenger.sendEvent("_OnBuyFail", message.toJson())
                }
                is PurchaseEvent.Cancelled -> trackPurchase(purchaseEvent.product.productId, purchaseEvent.purchase)
                else -> Logger2.info("Unhandled purchase update: $purchaseEvent")
            }
        }
    }

    /**
     * Hides any progress shown by startBuying before telling the engine the purchase is pending.
     */
    private fun onBuyPending(productId: String) {
        activity.runOnUiThread(::hideProgress)
        engineMessenger.sendEvent("_OnBuyPending", OnBuyPendingMessage(productId).toJson())
    }

    /**
     * Price fields are sent only as a pair: with originalPrice 1.99 and currencyCode "USD" the
     * message carries 1.99f and "USD"; if either is null both are null. A missing purchase gives
     * an empty transaction id.
     */
    private fun ProductDetails.onBuyComplete() {
        activity.runOnUiThread(::hideProgress)
        val priceInfo = if (originalPrice != null && currencyCode != null) {
            originalPrice?.toFloat() to currencyCode
        } else null
        val message = OnBuyCompleteMessage(
            productId,
            purchase?.transactionId.orEmpty(),
            priceInfo?.first,
            priceInfo?.second,
        ).toJson()
        engineMessenger.sendEvent("_OnBuyComplete", message)
    }

    /**
     * Logs an analytics purchase only when the purchase has verification data marked verified with
     * a price; otherwise nothing is logged.
     */
    private fun trackPurchase(productId: String, purchase: Purchase) {
        val price = purchase.verificationData?.takeIf { it.isVerified }?.purchasePrice
        if (price != null) {
            analytics.logEvent(
                PurchaseAnalyticsEvent(
                    productId,
                    price.priceAmount,
                    price.currencyCode,
                )
            )
        }
    }

    private inner class ProductsLoadedListener : Billing.ProductsListener {

        /**
         * Set to false after the first callback, so existing pending and purchased items are
         * replayed to the engine once per binding.
         */
        private var firstLoad = true

        /**
         * Builds one message per product; the owned flag is true only for a non-consumable in
         * state Purchased, so a Purchased consumable reports false.
         */
        override fun onProductsChanged(products: List<ProductDetails>) {
            scope.launch {
                val msgs = products.map { product ->
                    OnStoreDataLoadMessage(
                        product.productId,
                        product.description,
                        product.discountedPrice?.toFloat(),
                        product.formattedPrice,
                        product.originalPrice?.toFloat(),
                        product.currencyCode,
                        product.type != InAppProductType.Consumable && product.purchase?.state == PurchaseState.Purchased,
                        product.purchase?.state == PurchaseState.Pending,
                    )
                }
                // The list is swapped while holding its lock so startBuying never reads a
                // half-filled list.
                synchronized(storeInAppProducts) {
                    storeInAppProducts.clear()
                    storeInAppProducts.addAll(products)
                }
                engineMessenger.sendEvent("_OnStoreDataLoad", msgs.toJson())
                // Replays purchases already present at first load as if they had just happened, so
                // the engine learns about them without a new purchase event.
                if (firstLoad) {
                    firstLoad = false
                    products.forEach { product ->
                        product.purchase?.let { purchase ->
                            when {
                                purchase.state == PurchaseState.Pending -> onBuyPending(product.productId)
                                // With the rule below, a consumable that is not auto-renewing is
                                // reported complete, and an auto-renewing one is only tracked.
                                purchase.state == PurchaseState.Purchased -> {
                                    // Auto-renewing consumables are not reported as completed here
                                    if (!purchase.isAutoRenewing || product.type != InAppProductType.Consumable) product.onBuyComplete()
                                    // Track consumable purchases for analytics
                                    if (product.type == InAppProductType.Consumable) {
                                        product.purchase?.let { purchase -> trackPurchase(product.productId, purchase) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override val isPaidUser: Boolean
        get() = billing.isPaidUser()

    override val isStoreAvailable: Boolean
        get() = billing.isAvailable()

    override val isSubscriptionCenterAvailable: Boolean
        get() = billing.isSubscriptionCenterAvailable()

    /**
     * Paired with onDestroy, so the same three listener instances are added and removed.
     */
    override fun onCreate(owner: LifecycleOwner) {
        billing.addProductsListener(productsLoadedListener)
        billing.addPurchaseListener(purchaseUpdateListener)
        billing.addPaidStatusListener(paidUserChangedListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billing.removeProductsListener(productsLoadedListener)
        billing.removePurchaseListener(purchaseUpdateListener)
        billing.removePaidStatusListener(paidUserChangedListener)
    }

    /**
     * Prefers the product registered by a load call; an unknown id is turned into a product with
     * toInAppProduct.
     */
    override fun confirmPurchaseProcessed(iapId: String) {
        scope.launch {
            ErrorReporter.notifyWithMetadata("confirmPurchaseProcessed", mapOf("iapId" to iapId), BreadcrumbKind.Manual)
            billing.consumeProduct(synchronized(inAppProducts) { inAppProducts.firstOrNull { it.productId == iapId } } ?: iapId.toInAppProduct())
        }
    }

    /**
     * The extra value is ignored and the call behaves like the one-argument version.
     */
    override fun confirmPurchaseProcessed(iapId: String, extra: String?) {
        confirmPurchaseProcessed(iapId)
    }

    /**
     * Buys with no payload.
     */
    override fun startBuying(iapId: String) {
        startBuying(iapId, null)
    }

    override fun startBuying(iapId: String, firstPayloadValue: String?, secondPayloadValue: String?) {
        scope.launch {
            // A payload is built only when both values are given; if either is null the purchase
            // runs with a null payload. The two-argument call launches its own coroutine.
            startBuying(iapId, if (firstPayloadValue != null && secondPayloadValue != null) PurchasePayload(firstPayloadValue, secondPayloadValue).toJson() else null)
        }
    }

    override fun openSubscriptionCenter(iapId: String?) {
        billing.openSubscriptionCenter(activity, iapId)
    }

    /**
     * Splits on commas with no trimming, so "a,b" registers two products, "a" and "b", while "a,
     * b" gives the second id a leading space.
     */
    override fun startLoadingStoreData(iapIds: String) {
        scope.launch {
            val iapProducts = iapIds.split(",").map { iapId -> iapId.toInAppProduct() }
            synchronized(inAppProducts) {
                inAppProducts.clear()
                inAppProducts.addAll(iapProducts)
            }
            billing.setProducts(iapProducts)
        }
    }

    /**
     * Expects a JSON array of Product; input that cannot be parsed is logged and the call returns
     * without changing the product list.
     */
    override fun startLoadingStoreDataWithType(json: String) {
        scope.launch {
            val productsList: List<Product> = runCatching {
                mapper.value.readValue<List<Product>>(json, object : TypeReference<List<Product>>() {})
            }.getOrElse {
                if (Logger2.isLoggable()) {
                    Logger2.log(Log.ERROR, null, "startLoadingStoreDataWithType() - invalid input: '$json'", null)
                }
                return@launch
            }

            val iapProducts = productsList.map { product: Product ->
                val type: InAppProductType = when (product.type) {
                    ProductType.Consumable -> InAppProductType.Consumable
                    ProductType.NonConsumable -> InAppProductType.NonConsumable
                    ProductType.Subscription -> InAppProductType.Subscription
                    else -> error("invalid product type")
                }
                ProductImpl(product.id, type)
            }

            // Replaces the previous list under its lock before handing the same products to
            // Billing.
            synchronized(inAppProducts) {
                inAppProducts.clear()
                inAppProducts.addAll(iapProducts)
            }
            billing.setProducts(iapProducts)
        }
    }

    override fun startBuying(iapId: String, purchasePayload: String?) {
        scope.launch {
            // Uses the registered product if present; otherwise the id is turned into a product
            // with toInAppProduct.
            val product = synchronized(inAppProducts) { inAppProducts.firstOrNull { it.productId == iapId } } ?: iapId.toInAppProduct()
            val price = synchronized(storeInAppProducts) { storeInAppProducts.firstOrNull { it.productId == iapId } }
            // With no store details loaded for this id, the checks below receive 0.0.
            val priceToGoogleFormat = price?.originalPrice ?: 0.0
            val zenvaRioRule = zenvaRio.isItemPriceExceedingLimit(priceToGoogleFormat)
            val zenvaRioRuleForUnderage = zenvaRio.hasReachedMonthlyLimit(priceToGoogleFormat)
            // The purchase proceeds only when neither zenvaRio check returns true.
            if (!zenvaRioRule && !zenvaRioRuleForUnderage) {
                ErrorReporter.notifyWithMetadata("startBuying", mapOf("iapId" to iapId), BreadcrumbKind.Manual)
                // Progress is shown only when billing.purchase returns true; the listener hides it
                // again on pending, complete or fail.
                if (billing.purchase(activity, product, purchasePayload)) {
                    activity.runOnUiThread {
                        showProgress(activity)
                    }
                }
            } else {
                Logger2.info("Purchase fail because of AAS")
                // Built with PurchaseResult.Empty, so the fail message sent to the engine always
                // has its second field set to true.
                val event = PurchaseEvent.Failed(product, PurchaseResult.Empty)
                activity.runOnUiThread { hideProgress() }
                val message = OnBuyFailMessage(event.product.productId, event.reason is PurchaseResult.Empty)
                engineMessenger.sendEvent("_OnBuyFail", message.toJson())
                // The zenvaRio notice is shown on mainDispatcher and needs the activity to be a
                // FragmentActivity.
                withContext(mainDispatcher) {
                    zenvaRio.notifyPurchase(activity as FragmentActivity, zenvaRioRuleForUnderage, iapId)
                }
            }
        }
    }

    /**
     * Serializes any object with the shared mapper, which is created on first use.
     */
    private fun Any.toJson(): String = mapper.value.writeValueAsString(this)
}
