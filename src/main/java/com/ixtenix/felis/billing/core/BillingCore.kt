/*
 * Connects the app's generic billing interface to Google Play. load() takes collaborators from a
 * shared BillingComponent, registers this object (cast to GoogleBilling) as the data source for
 * the product and purchase repositories, and builds the Play client, loaders and purchase-update
 * handler by hand. setProducts loads products on scope and starts purchase processing once.
 * purchase() claims a single pending-purchase slot under purchaseNotifier.lock and starts the Play
 * flow through PurchaseNavigator, and onPurchaseError releases that slot. load() must run before
 * any other member that reads the lateinit fields.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import felis.billing.impl.ProductImpl
import felis.billing.impl.PurchaseResult
import app.billing.event.OnBuyFailedEvent
import app.billing.event.ProvideContentEvent
import f.e.d.g.b.continuation.ContinuationListener
import com.ixtenix.felis.billing.core.database.Purchase
import app.billing.di.BillingComponent
import app.billing.di.BillingComponentImpl
import billing.iap.error.InAppPurchaseException
import app.billing.repository.ProductRepository
import app.billing.repository.PurchaseRepository
import app.billing.storage.PurchaseState
import com.ixtenix.felis.billing.core.util.ActivityReference
import app.billing.google.flow.GoogleBilling
import app.billing.google.flow.launchBillingFlow
import app.billing.google.flow.ProviderFactory
import billing.di.BillingClientProvider
import billing.di.ContextProvider
import billing.di.ConnectivityProvider
import billing.di.RepositoryProvider
import billing.di.StoreProvider
import app.billing.google.repository.ProductRepositoryImpl as ProductDetailsLoader
import app.billing.google.repository.PurchaseRepositoryImpl as PurchasesLoader
import app.billing2.*
import analytics.core.Analytics
import app.di.CoreComponent
import app.context.wiring.ActivityGate
import app.context.wiring.ReadyActivity
import app.util.addSynchronized
import app.util.removeSynchronized
import felis.provider.Logs
import app.utils.getActivityNavigation
import app.resources.NavigationHost
import app.errorreporting.ErrorReporter
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import javax.inject.Provider
import app.billing.google.flow.PurchaseUpdateHandler
import app.billing.repository.PurchaseVerificationCallback
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException

/**
 * Several methods cast this to GoogleBilling, so a concrete subclass must also implement
 * GoogleBilling or those casts throw ClassCastException.
 */
abstract class BillingCore : Billing {

    /**
     * These lateinit fields are assigned only in load(); reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var component: BillingComponent
    internal lateinit var applicationState: ActivityGate
    internal lateinit var scope: CoroutineScope
    internal lateinit var serviceConnection: BillingConnection
    internal lateinit var productRepository: ProductRepository
    internal lateinit var purchaseRepository: PurchaseRepository
    internal lateinit var purchaseProcessor: PurchaseProcessor
    internal lateinit var purchaseNotifier: PurchaseNotifier
    internal lateinit var paidUser: PaidUser
    internal lateinit var preferences: PurchasePreferences
    internal lateinit var analytics: Analytics

    /**
     * Built on first use; onPurchaseError passes it when cancelling pendingCallback.
     */
    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Set to true when purchase() starts a flow and reset to false at the start of
     * onPurchaseError.
     */
    var purchasing = AtomicBoolean(false)
    internal val navigator = PurchaseNavigator()

    /**
     * Cancelled on the main handler and cleared whenever a purchase fails.
     */
    internal var pendingCallback: PurchaseTimeoutTask? = null
    /**
     * Non-null while a product load is running; setProducts returns early in that case, so
     * overlapping calls are dropped, not queued.
     */
    internal var loadProductsTask: LoadProductsTask? = null
    var activityReference: ActivityReference? = null
    /**
     * Set to true just before the purchase flow is launched, and reset by handleDeepLink or by a
     * failed purchase.
     */
    var purchaseFlowActive = false
    /**
     * Set after each successful product load; invalidateProducts consumes it to trigger a reload.
     */
    var productsStale = false

    override fun isAvailable(): Boolean = true

    override fun isPaidUser(): Boolean = paidUser.isPaid

    override fun load(arg: Context) {
        ErrorReporter.leaveTaggedBreadcrumb("BillingCore", "load start")
        arg.applicationContext
        // The component is created only once and shared; later load() calls reuse the existing
        // instance.
        if (!BillingComponent.isInitialized) {
            BillingComponent.instance = BillingComponentImpl(CoreComponent.instance, null)
        }
        component = BillingComponent.instance
        applicationState = component.applicationState
        scope = component.storageScope
        component.defaultDispatcher
        serviceConnection = component.connectionService
        productRepository = component.productRepository
        purchaseRepository = component.purchaseRepository
        purchaseProcessor = component.purchaseProcessor
        purchaseNotifier = component.purchaseNotifier
        paidUser = component.paidUser
        component.purchaseObserver
        preferences = component.preferences
        analytics = component.analytics

        // The repositories fetch their data back through references to this object, which
        // therefore must be a GoogleBilling.
        purchaseRepository.setDataSource(LoadPurchasesReference(this as GoogleBilling))
        productRepository.setDataSource(LoadProductDetailsReference(this))
        val confirmationProvider = ConfirmPurchaseReference(this)
        val verificationProvider = VerifyPurchaseReference(this)
        purchaseProcessor.purchaseConfirmationProvider = confirmationProvider
        purchaseProcessor.purchaseVerificationProvider = verificationProvider

        // Wires the dependencies of the Google Play implementation
        val googleBilling = this as GoogleBilling
        val coreComponent = CoreComponent.instance
        val contextProvider = ContextProvider(coreComponent)
        val purchaseUpdateDependencyProvider = StoreProvider(coreComponent)
        val purchaseUpdateHandlerFactory: Provider<PurchaseUpdateHandler> = ProviderFactory(purchaseUpdateDependencyProvider)
        // DoubleCheck memoizes the factory, so every get() returns the same PurchaseUpdateHandler.
        val purchaseUpdateHandlerProvider = DoubleCheck.provider(purchaseUpdateHandlerFactory)
        val billingClientFactory: Provider<BillingClient> = BillingClientProvider(contextProvider, purchaseUpdateHandlerProvider)
        // Both loaders and the billingClient field wrap this one memoized provider, so they share
        // a single BillingClient that is created on first use.
        val billingClientProvider = DoubleCheck.provider(billingClientFactory)
        val environmentInfoProvider = ConnectivityProvider(coreComponent)
        googleBilling.billingScope = coreComponent.appScope
        googleBilling.mainDispatcher = Dispatchers.Main
        googleBilling.productDetailsLoader = ProductDetailsLoader(
                DoubleCheck.lazy(billingClientProvider),
                coreComponent.analytics,
                coreComponent.defaultDispatcher
        )
        googleBilling.purchasesLoader = PurchasesLoader(
                DoubleCheck.lazy(billingClientProvider),
                coreComponent.analytics,
                coreComponent.defaultDispatcher
        )
        val verificationRepositoryFactory: Provider<PurchaseVerificationCallback> = RepositoryProvider.Holder.INSTANCE
        googleBilling.verificationRepository = DoubleCheck.lazy(verificationRepositoryFactory)
        googleBilling.billingClient = DoubleCheck.lazy(billingClientProvider)
        // get() creates the handler now; it receives a back reference and billingScope below, so
        // billingScope must already be set, as it is above.
        googleBilling.purchaseUpdateHandler = purchaseUpdateHandlerProvider.get()
        googleBilling.billingAnalytics = coreComponent.analytics
        googleBilling.environmentInfo = DoubleCheck.lazy(environmentInfoProvider)
        val purchaseUpdateHandler = googleBilling.purchaseUpdateHandler
        val billingScope = googleBilling.billingScope
        purchaseUpdateHandler.billingCore = googleBilling
        purchaseUpdateHandler.scope = billingScope

        // Connection events from the billing service are routed to BillingConnector, which holds
        // this core.
        serviceConnection.setConnectionListener(BillingConnector(this))
        // Registers the observer so that each app resume runs onAppResume().
        applicationState.getLifecycle().addObserver(appLifecycleObserver)
        ErrorReporter.leaveTaggedBreadcrumb("BillingCore", "load end")
    }

    final override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.addPurchaseListener(listener)
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        // Removal works directly on the notifier's listener list under synchronization, while
        // adding goes through purchaseNotifier.addPurchaseListener.
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    final override fun addPaidStatusListener(listener: Billing.PaidStatusListener) =
            paidUser.addListener(listener)

    final override fun removePaidStatusListener(listener: Billing.PaidStatusListener) =
            paidUser.removeListener(listener)

    final override fun addProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.productListeners.addSynchronized(listener)
    }

    final override fun removeProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.productListeners.removeSynchronized(listener)
    }

    final override fun setProducts(products: List<InAppProduct>) {
        scope.launch {
            // Runs inside the coroutine, so a second call made while a load is in progress exits
            // without doing anything.
            if (loadProductsTask != null) return@launch
            runCatching {
                val task = component.loadProductsTask
                loadProductsTask = task
                task.execute(products)
            }.onSuccess { result ->
                loadProductsTask = null

                // Marks the list so that the next invalidateProducts call reloads it.
                productsStale = true
                // Listeners receive the loaded list through the notifier's queue, not on this
                // coroutine.
                purchaseNotifier.enqueue(ProductListDispatch(purchaseNotifier, result))
                // Purchase processing is started only once
                val processor = purchaseProcessor
                // The flag is checked and set under the processor's lock, so only the first
                // successful load starts processing; later loads return here.
                synchronized(processor) {
                    if (processor.processingStarted) return@onSuccess
                    processor.processingStarted = true
                }
                // Processing runs on the processor's own scope, not on scope.
                processor.scope.launch { processor.startProcessingPurchases() }
            }.onFailure {
                // Clearing the task after a failure lets a later setProducts call try again.
                loadProductsTask = null
            }
        }
    }

    final override fun consumeProduct(product: InAppProduct) {
        scope.launch {
            runCatching {
                // If no stored purchase matches, or the state update fails, the exception goes to
                // onFailure and no ProvideContentEvent is logged.
                val purchase: Purchase = purchaseRepository.getPurchaseByProductId(product.productId)
                purchaseRepository.updateProcessorState(
                        purchase.id,
                        PurchaseState.ConfirmedByConsumer
                )
                purchase
            }.onSuccess { purchase ->
                analytics.logEventIfActive(
                        ProvideContentEvent(
                                product.productId,
                                purchase.transactionId
                        )
                )
            }.onFailure { ex ->
                if (ex is InAppPurchaseException) {
                    Logs.getLogger()
                    product.productId
                } else {
                    Logs.getLogger()
                    product.productId
                }
            }
        }
    }

    /**
     * Navigation happens only for a ReadyActivity; the stored reference is still refreshed for any
     * activity.
     */
    override fun showSubscriptions(activity: Activity, lifecycle: Lifecycle) {
        if (activity is ReadyActivity) {
            activity.getActivityNavigation().navigateWithArgs(navigator)
        }
        // Calling twice with the same activity keeps the existing reference; a different activity
        // disposes the old one first.
        if (activityReference?.activity?.get() != activity) {
            activityReference?.dispose()
            activityReference = ActivityReference(activity, lifecycle)
        }
    }

    override fun handleDeepLink(intent: Intent) {
        Logs.getLogger()
        // A returning deep link marks the purchase flow as no longer active.
        purchaseFlowActive = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Do nothing...
    }

    /**
     * Only one purchase can be pending. For example, with pendingPurchaseId = "a", a call for "b"
     * returns false. A return of true means the flow was started, not that the purchase succeeded.
     */
    final override fun purchase(activity: Activity, product: InAppProduct, developerPayload: String?): Boolean {
        val started: Boolean
        synchronized(purchaseNotifier.lock) {
            if (purchaseNotifier.pendingPurchaseId != null) {
                started = false
            } else {
                purchaseNotifier.pendingPurchaseId = product.productId
                started = true
            }
        }
        if (!started) {
            Logs.getLogger()
            return false
        }

        purchasing.set(true)
        scope.launch {
            // The product id and payload are saved before the flow starts; onPurchaseError clears
            // them again.
            preferences.savePurchase(product.productId, developerPayload)
            runCatching {
                serviceConnection.execute {
                    Logs.getLogger()
                    product.productId
                    // The coroutine stays suspended until the ContinuationListener completes cont
                    // from the billing flow.
                    suspendCancellableCoroutine<Unit> { cont ->
                        try {
                            purchaseFlowActive = true
                            navigator.navigate(
                                    PurchaseRequest(
                                            activity,
                                            product,
                                            ContinuationListener(cont)
                                    )
                            )
                        } catch (e: Throwable) {
                            // A throw from navigate resumes cont with that exception, so
                            // runCatching catches it and the error path below runs.
                            cont.resumeWithException(e)
                        }
                    }
                }
            }.onFailure { e ->
                Logs.getLogger()
                purchaseFlowActive = false
                // Any failure, including a suspended flow that ends in an exception, goes through
                // the shared error path that frees the pending slot.
                onPurchaseError(PurchaseResult.Error(e))
            }
        }
        return true
    }

    override fun isSubscriptionCenterAvailable() = false

    /**
     * Launched on scope, so the first environmentInfo.get(), which creates the value, does not
     * happen on the caller's stack.
     */
    final override fun openSubscriptionCenter(activity: Activity, sku: String?) {
        scope.launch {
            val googleBilling = this@BillingCore as GoogleBilling
            Logs.getLogger()
            val appId = googleBilling.environmentInfo.get().appId
            // With a non-blank sku, the subscription page is opened with the sku and package as
            // query values, both passed through Uri.encode; otherwise the general subscriptions
            // page opens.
            val url = if (!sku.isNullOrBlank()) {
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"
                        .format(Uri.encode(sku), Uri.encode(appId))
            } else {
                "https://play.google.com/store/account/subscriptions"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // When no installed app can handle the VIEW intent, the exception is caught and
            // logged, and nothing else happens.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logs.getLogger()
            }
        }
    }

    /**
     * purchasing and the timeout task are reset right away, before the coroutine runs; the cleanup
     * that needs the pending id runs inside it.
     */
    fun onPurchaseError(failReason: PurchaseResult) {
        purchasing.set(false)
        pendingCallback?.cancel(mainHandler, null)
        pendingCallback = null
        scope.launch {
            navigator.onClose()
            // The pending id is read inside the coroutine, so it reflects the state when the
            // coroutine runs.
            val productId = purchaseNotifier.pendingPurchaseId
            if (productId != null) {
                if (failReason is PurchaseResult.Empty) {
                    Logs.getLogger()
                } else if (failReason is PurchaseResult.Error) {
                    Logs.getLogger()
                }
                // If the product is no longer in the repository, listeners are not notified, but
                // the saved purchase is still cleared and the failure is still logged.
                productRepository.getProduct(productId)?.let {
                    // Delivery is keyed by product id, so the notifier may hold the failure notice
                    // until it can be delivered.
                    purchaseNotifier.runOrEnqueue(it.productId) {
                        purchaseNotifier.notifyPurchaseFailed(it, failReason)
                    }
                }
                preferences.clearPurchase(productId)
                analytics.logEventIfActive(OnBuyFailedEvent(productId, failReason))
            }
            // This runs even when no id was pending, which frees the slot that purchase() checks.
            purchaseNotifier.clearPendingPurchase(null)
        }
    }

    /**
     * Test hook that consumes the stored purchase of the given product.
     */
    @Keep
    @Suppress("unused")
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        Logs.getLogger()
        product.productId
        scope.launch {
            runCatching {
                val purchase = purchaseRepository.getPurchaseByProductId(product.productId)
                // The stored purchase is confirmed as a Consumable, whatever the product's real
                // type; any failure is only logged.
                val consumable = ProductImpl(product.productId, InAppProduct.InAppProductType.Consumable)
                purchaseProcessor.confirmPurchase(purchase, consumable, 0)
            }.onFailure {
                Logs.getLogger()
            }
        }
    }

    // Reloads the products once they were marked stale
    internal suspend fun invalidateProducts() {
        // The flag is cleared before reloading, and a successful reload in setProducts sets it
        // again. A reload asked for while a load is running is dropped by setProducts' guard.
        if (productsStale) {
            productsStale = false
            setProducts(productRepository.getProducts())
        }
    }

    /**
     * Delegates to onAppResume(BillingCore) on scope, so the lifecycle callback returns at once.
     */
    private fun onAppResume() {
        scope.launch {
            onAppResume(this@BillingCore)
        }
    }

    /**
     * Added to the application lifecycle in load(); it reacts only to resume events.
     */
    val appLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onAppResume()
        }
    }

    /**
     * An inner class, so navigate can reach this core and its billingScope; canNavigate always
     * returns true.
     */
    internal inner class PurchaseNavigator : NavigationHost<PurchaseRequest>() {
        val enabled = true

        override fun canNavigate() = enabled

        override fun navigate(args: PurchaseRequest?) {
            // Null arguments raise IllegalStateException; inside purchase() it ends up in
            // onPurchaseError().
            with(args ?: error("Arguments are missing")) {
                val googleBilling = this@BillingCore as GoogleBilling
                // The flow runs on billingScope, not on the caller's coroutine; listener carries
                // the continuation suspended in purchase().
                googleBilling.billingScope.launch(
                        block = { launchBillingFlow(listener, googleBilling, product, activity) }
                )
            }
        }
    }

    /**
     * Carries what launchBillingFlow needs; purchase() passes a ContinuationListener as listener,
     * so the flow's result resumes the waiting coroutine.
     */
    class PurchaseRequest(
            val activity: Activity,
            val product: InAppProduct,
            val listener: BillingCallback<Unit>
    )
}
