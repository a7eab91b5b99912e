/*
 * Fetches purchases and then product details for one product list, falling back to lifecycle- and
 * network-driven retries when the first attempt fails. On failure, execute registers the task as a
 * lifecycle observer. After that, each resume adds a network listener and each pause removes it. A
 * successful load unregisters both triggers and completes the deferred that execute awaits.
 */
package com.ixtenix.felis.billing.core

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import felis.provider.Logs
import felis.billing.impl.ProductDetails
import app.billing2.BillingLog.billingMarker
import app.billing.event.LoadProductsFinishedEvent
import app.billing.event.LoadProductsStartEvent
import app.billing.repository.ProductRepository
import app.billing.repository.PurchaseRepository
import analytics.core.Analytics
import app.context.wiring.ActivityGate
import org.slf4j.Marker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads product details and keeps retrying on each resume and each time the network becomes
 * available. execute suspends until one load succeeds.
 */
internal class LoadProductsTask(
    private val scope: CoroutineScope,
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val applicationState: ActivityGate,
    private val analytics: Analytics
) : DefaultLifecycleObserver,
    ConnectivityObserver.OnNetworkAvailableListener {

    private lateinit var products: List<InAppProduct>
    /**
     * Set by compareAndSet on entry and cleared in finally, so a trigger that arrives mid-load is
     * dropped rather than queued.
     */
    private val loading = AtomicBoolean(false)
    private val result: CompletableDeferred<List<ProductDetails>> = CompletableDeferred()
    /**
     * The first resume comes right after the failed load in execute, so it is skipped to avoid an
     * immediate repeat.
     */
    private var firstResume: Boolean = true

    suspend fun execute(products: List<InAppProduct>): List<ProductDetails> {
        this.products = products

        try {
            load()
        } catch (e: Throwable) {
            // A cancelled deferred can never be completed, so retries are armed only while it can
            // still receive a result.
            if (!result.isCancelled) {
                // Lifecycle observers are added and removed on the main thread only.
                withContext(Dispatchers.Main) { applicationState.getLifecycle().addObserver(this@LoadProductsTask) }
            }
        }

        // Returns at once when the first load succeeded. Otherwise it waits, with no timeout, for
        // a retry to succeed.
        return result.await()
    }

    suspend fun load() {
        if (!loading.compareAndSet(false, true)) {
            return
        }

        Logs.getLogger()
        val startMarker: Marker = billingMarker
        val startMessage = "Start loading products '${products.map { "${it.productId}/${it.type}" }}'..."
        analytics.logEventIfActive(LoadProductsStartEvent())

        val startTime = SystemClock.elapsedRealtime()

        try {
            // Purchases are refreshed before details are requested. If either call throws, the
            // catch records a failed finish event and nothing is completed.
            purchaseRepository.refreshPurchases(products)
            val productDetails = productRepository.loadProductDetails(products)

            // The duration comes from the monotonic clock: a load started at 10000 ms and finished
            // at 12500 ms reports 2500.
            analytics.logEventIfActive(
                LoadProductsFinishedEvent(
                    SystemClock.elapsedRealtime() - startTime,
                    true,
                    null
                )
            )

            Logs.getLogger()
            val successMarker: Marker = billingMarker
            val successMessage = "Products loaded successfully: `${productDetails.map { it.productId }}`"

            // Both retry triggers are unregistered before completing, so no further resumes or
            // network events start loads.
            connectivityObserver.removeListener(this)
            withContext(Dispatchers.Main) { applicationState.getLifecycle().removeObserver(this@LoadProductsTask) }

            result.complete(productDetails)
        } catch (e: Throwable) {
            Logs.getLogger()
            val errorMarker: Marker = billingMarker

            analytics.logEventIfActive(
                LoadProductsFinishedEvent(
                    SystemClock.elapsedRealtime() - startTime,
                    false,
                    e.message
                )
            )

            // Rethrown so that execute's catch can arm the retries. In a launched retry, the
            // exception propagates to that coroutine in scope.
            throw e
        } finally {
            loading.set(false)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)

        if (!firstResume) {
            scope.launch {
                load()
            }
        }
        // addObserver replays events up to the lifecycle's current state, so an already resumed
        // lifecycle delivers onResume during registration. Only the first call, however it
        // arrives, skips loading.
        firstResume = false
    }

    /**
     * Launches a load on each network-available event. The loading flag drops it if a load is
     * already running.
     */
    override fun onNetworkAvailable() {
        scope.launch {
            load()
        }
    }


    override fun onPause(owner: LifecycleOwner) {
        // Network retries run only between a resume and this call.
        connectivityObserver.removeListener(this)
    }
}
