/*
 * Singleton Billing that does nothing until load builds a real implementation through
 * BillingProvider, then forwards every call to it. Calls made before load are dropped: listeners
 * added then are never registered, and the Boolean queries and purchase return false. Callers must
 * therefore run load first.
 */
package felis.billing.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import app.billing.BillingProvider

/**
 * [Billing] that forwards every call to the implementation created in [load]; does nothing until then.
 */
object BillingDelegate : Billing {

    /**
     * Null until load runs; every forwarding method uses ?. on it, so calls made before that
     * silently do nothing.
     */
    private var delegate: Billing? = null

    /**
     * Exposes the object as a static field, so Java callers can write BillingDelegate.instance.
     */
    @JvmField
    val instance: BillingDelegate = this

    override fun handleDeepLink(intent: Intent) {
        delegate?.handleDeepLink(intent)
    }

    override fun showSubscriptions(activity: Activity, lifecycle: Lifecycle) {
        delegate?.showSubscriptions(activity, lifecycle)
    }

    override fun addPaidStatusListener(listener: Billing.PaidStatusListener) {
        delegate?.addPaidStatusListener(listener)
    }

    override fun addProductsListener(listener: Billing.ProductsListener) {
        delegate?.addProductsListener(listener)
    }

    /**
     * Returns false when not loaded, the same answer as a refused purchase.
     */
    override fun purchase(
        activity: Activity,
        product: InAppProduct,
        offerId: String?
    ): Boolean = delegate?.purchase(activity, product, offerId) ?: false

    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        delegate?.addPurchaseListener(listener)
    }

    override fun setProducts(products: List<InAppProduct>) {
        delegate?.setProducts(products)
    }

    override fun load(context: Context) {
        // Uses the application context so the long-lived singleton holds no Activity; calling load
        // again replaces the current delegate.
        delegate = BillingProvider(context.applicationContext, null).createBilling()
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        delegate?.removePurchaseListener(listener)
    }

    override fun consumeProduct(product: InAppProduct) {
        delegate?.consumeProduct(product)
    }

    /**
     * True once load has set a delegate; the delegate itself is not asked.
     */
    override fun isAvailable(): Boolean = delegate != null

    override fun isPaidUser(): Boolean = delegate?.isPaidUser() ?: false

    override fun isSubscriptionCenterAvailable(): Boolean =
        delegate?.isSubscriptionCenterAvailable() ?: false

    override fun openSubscriptionCenter(activity: Activity, page: String?) {
        delegate?.openSubscriptionCenter(activity, page)
    }

    override fun removeProductsListener(listener: Billing.ProductsListener) {
        delegate?.removeProductsListener(listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        delegate?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun removePaidStatusListener(listener: Billing.PaidStatusListener) {
        delegate?.removePaidStatusListener(listener)
    }
}
