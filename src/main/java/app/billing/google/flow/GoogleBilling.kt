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

/**
 * Every lateinit property here must be assigned before it is read. Reading one that is still
 * unassigned throws UninitializedPropertyAccessException.
 */
class GoogleBilling : BillingCore() {
    internal lateinit var productRepository: ProductRepository

    internal lateinit var purchaseRepository: PurchaseService

    internal lateinit var connectionStateProvider: l.a<PurchaseVerificationCallback>

    internal lateinit var billingClientProvider: l.a<BillingClient>

    internal lateinit var purchaseUpdateHandler: PurchaseUpdateHandler

    internal lateinit var analytics: Analytics

    internal lateinit var remoteConfigProvider: l.a<AppInfo>
    internal lateinit var scope: CoroutineScope
    internal lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Always reports true for this implementation.
     */
    override val isSubscriptionCenterAvailable = true
}
