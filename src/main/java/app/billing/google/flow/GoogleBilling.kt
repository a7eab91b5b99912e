/*
 * Holds the collaborators that the extension functions in this package use to load product
 * details, query purchases and handle purchase updates on top of BillingCore. Every field is
 * lateinit and is assigned from outside, so each must be set before any of those functions runs,
 * or access throws.
 */
package app.billing.google.flow

import app.billing.repository.PurchaseVerificationCallback
import app.billing.google.repository.ProductRepository
import app.billing.google.repository.PurchaseService
import analytics.core.Analytics
import app.device.info.AppInfo
import com.android.billingclient.api.BillingClient
import com.ixtenix.felis.billing.core.BillingCore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class GoogleBilling : BillingCore() {
    internal lateinit var productDetailsLoader: ProductRepository

    internal lateinit var purchasesLoader: PurchaseService

    /**
     * Wrapped in dagger.Lazy, so the instance is obtained only when get() is first called.
     */
    internal lateinit var verificationRepository: dagger.Lazy<PurchaseVerificationCallback>

    internal lateinit var billingClient: dagger.Lazy<BillingClient>

    internal lateinit var purchaseUpdateHandler: PurchaseUpdateHandler

    internal lateinit var billingAnalytics: Analytics

    internal lateinit var environmentInfo: dagger.Lazy<AppInfo>
    internal lateinit var billingScope: CoroutineScope
    internal lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Returns true unconditionally for this implementation.
     */
    override fun isSubscriptionCenterAvailable() = true
}
