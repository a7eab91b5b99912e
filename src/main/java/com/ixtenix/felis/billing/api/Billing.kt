/*
 * Defines the in-app billing service, loaded with a Context. Callers declare products with
 * setProducts, buy them with purchase and consume them with consumeProduct. They follow results
 * through three listener kinds, each with its own add and remove pair: purchase events, product
 * detail changes and paid status changes. Subscription screens, deep link intents and activity
 * results are also routed through it.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import felis.callback.Loader
import felis.billing.impl.ProductDetails
import felis.billing.impl.PurchaseEvent

public interface Billing : Loader<Context> {

    /**
     * Each listener is a fun interface, so a lambda can be passed wherever one is expected.
     */
    public fun interface PurchaseListener {

        public fun onPurchase(purchase: PurchaseEvent)
    }

    public fun interface ProductsListener {

        public fun onProductsChanged(products: List<ProductDetails>)
    }

    public fun interface PaidStatusListener {

        public fun onPaidStatusChanged(isPaid: Boolean)
    }

    public fun addPurchaseListener(listener: PurchaseListener)

    public fun removePurchaseListener(listener: PurchaseListener)

    public fun addProductsListener(listener: ProductsListener)

    public fun removeProductsListener(listener: ProductsListener)

    public fun addPaidStatusListener(listener: PaidStatusListener)

    public fun removePaidStatusListener(listener: PaidStatusListener)

    public fun purchase(activity: Activity, product: InAppProduct, productDetailsToken: String? = null): Boolean

    public fun consumeProduct(product: InAppProduct)

    public fun isAvailable(): Boolean

    public fun isSubscriptionCenterAvailable(): Boolean

    public fun isPaidUser(): Boolean

    public fun showSubscriptions(activity: Activity, lifecycle: Lifecycle)

    public fun handleDeepLink(intent: Intent)

    public fun setProducts(products: List<InAppProduct>)

    public fun openSubscriptionCenter(activity: Activity, activityToFinish: String? = null)

    public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}
