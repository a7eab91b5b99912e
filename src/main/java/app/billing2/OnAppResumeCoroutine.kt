/*
 * Handles billing work when the app resumes. It logs the flow state, may refresh purchases from
 * the current product list and may schedule a purchase timeout check on the main handler. It also
 * clears the purchase-flow flag on each path except the early return after invalidating products.
 */
package app.billing2

import f.e.d.g.b.continuation.ContinuationListener
import com.ixtenix.felis.billing.core.BillingCore
import felis.provider.Logs
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun onAppResume(
        billingCore: BillingCore
) {
    Logs.getLogger().debug(
            BillingLog.billingMarker,
            "onResume: purchaseFlowActive: {}, productsStale: {}, purchasing: {}",
            billingCore.purchaseFlowActive,
            billingCore.productsStale,
            billingCore.purchasing.get()
    )

    // Any failure in the product refresh is swallowed here, so the timeout scheduling below still
    // runs.
    runCatching {
        if (!billingCore.purchaseFlowActive && billingCore.productsStale) {
            // Asks through a callback whether the cached products must be invalidated
            val productsMustBeInvalidated = suspendCancellableCoroutine<Boolean> { continuation ->
                val callback: BillingCallback<Boolean> = ContinuationListener(continuation)
                try {
                    callback.onSuccess(false)
                } catch (e: Throwable) {
                    // A throw from onSuccess becomes a failure of the suspend call, which the
                    // enclosing runCatching absorbs.
                    continuation.resumeWith(Result.failure(e))
                }
            }

            when (productsMustBeInvalidated) {
                true -> {
                    billingCore.invalidateProducts()
                    // runCatching is inline, so this returns from onAppResume itself. That skips
                    // the timeout scheduling and leaves purchaseFlowActive unchanged.
                    return
                }
                false -> {
                    val products = billingCore.productRepository.getProducts()
                    billingCore.purchaseRepository.refreshPurchases(products)
                }
            }
        }
    }

    // Schedules only when a purchase is in progress and no timeout task is already pending. This
    // keeps repeated resumes from stacking tasks.
    if (billingCore.purchasing.get() && billingCore.pendingCallback == null) {
        val purchaseNotifier = billingCore.purchaseNotifier
        val pendingInAppProductPurchaseId = purchaseNotifier.pendingPurchaseId

        if (pendingInAppProductPurchaseId != null) {
            val purchaseTimeoutTask = PurchaseTimeoutTask(
                billing = billingCore,
                purchaseNotifier = billingCore.purchaseNotifier,
                productId = pendingInAppProductPurchaseId
            )

            // A flow still marked active gets a 10 000 ms delay, otherwise 1 000 ms.
            val delay = if (billingCore.purchaseFlowActive) {
                10_000L
            } else {
                1_000L
            }

            billingCore.mainHandler.postDelayed(
                    purchaseTimeoutTask,
                    delay
            )

            // Storing the task makes the check above skip scheduling on later resumes while it is
            // pending.
            billingCore.pendingCallback = purchaseTimeoutTask
        }
    }

    billingCore.purchaseFlowActive = false
}
