/*
 * Abstract container for the billing module's shared dependencies: repositories, processors,
 * dispatchers, a coroutine scope, preferences and analytics. It is reached through one
 * process-wide instance held in the companion object. Code outside this file assigns that
 * instance, and consumers then read it through get() or the property itself. Code that may run
 * before the assignment should check isInitialized first.
 */
package app.billing.di

import analytics.core.Analytics
import app.billing.repository.ProductRepository
import app.billing.repository.PurchaseRepository
import app.billing.repository.PurchaseVerificationCallback
import app.billing2.BillingConnection
import app.billing2.PaidUser
import app.billing2.PurchaseCallback
import app.billing2.PurchaseNotifier
import app.billing2.PurchasePreferences
import app.billing2.PurchaseProcessor
import app.cache.log.JsonParser
import app.context.wiring.ActivityGate
import com.ixtenix.felis.billing.core.LoadProductsTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal abstract class BillingComponent {

    abstract val billingStore: PurchaseProcessor
    abstract val loadProductsTask: LoadProductsTask

    abstract val applicationState: ActivityGate
    abstract val storageScope: CoroutineScope
    abstract val defaultDispatcher: CoroutineDispatcher
    abstract val backgroundDispatcher: CoroutineDispatcher
    abstract val connectionService: BillingConnection
    abstract val productRepository: ProductRepository
    abstract val purchaseRepository: PurchaseRepository
    abstract val purchaseProcessor: PurchaseProcessor
    abstract val purchaseNotifier: PurchaseNotifier
    abstract val paidUser: PaidUser
    abstract val purchaseObserver: PurchaseCallback
    abstract val preferences: PurchasePreferences
    abstract val analytics: Analytics
    abstract val jsonParser: JsonParser
    abstract val verificationRepository: PurchaseVerificationCallback

    companion object {
        /**
         * This has no null state, only an unassigned one, and reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BillingComponent

        val isInitialized: Boolean
            get() = ::instance.isInitialized

        /**
         * This throws the same uninitialized-property exception as reading instance directly when
         * nothing has been assigned yet.
         */
        fun get(): BillingComponent = instance
    }
}
