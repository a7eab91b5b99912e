/*
 * Delivers purchase and product events to registered listeners in sequence. Each notification
 * becomes a Runnable on an unlimited channel, and checkQueue drains that channel under a mutex.
 * Draining happens only while no purchase id is pending, so events wait while pendingPurchaseId is
 * set. clearPendingPurchase resets the id and starts draining again, and runOrEnqueue lets work
 * for the pending purchase skip the queue. The lock object guards pendingPurchaseId.
 */
package app.billing2

import app.util.addSynchronized
import app.util.forEachSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.PurchaseEvent
import felis.billing.impl.PurchaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class PurchaseNotifier(private val scope: CoroutineScope) {

    val lock = Any()
    /**
     * While this is non-null, checkQueue leaves queued events undelivered; within this class it is
     * read and written only inside synchronized(lock).
     */
    var pendingPurchaseId: String? = null

    /**
     * Lets only one coroutine drain at a time, so runnables run one after another in the order
     * they reach the channel.
     */
    private val queueMutex = Mutex()
    private val queue = Channel<Runnable>(Channel.UNLIMITED)

    val productListeners = mutableListOf<Billing.ProductsListener>()
    val purchaseListeners = mutableListOf<Billing.PurchaseListener>()

    fun addPurchaseListener(listener: Billing.PurchaseListener) {
        purchaseListeners.addSynchronized(listener)
    }

    fun enqueue(runnable: Runnable) {
        // Send never waits for capacity on an unlimited channel; the following checkQueue delivers
        // the runnable unless a purchase is pending.
        scope.launch {
            queue.send(runnable)
            checkQueue()
        }
    }

    fun clearPendingPurchase(purchaseId: String?) {
        synchronized(lock) {
            // A null id clears unconditionally, while a non-null id clears only on a match, so a
            // stale id cannot release a different purchase.
            if (purchaseId == null || purchaseId == pendingPurchaseId) {
                pendingPurchaseId = null
            }
        }

        // Runnables enqueued while the id was set were skipped by their own checkQueue call, so
        // draining must be started again here.
        scope.launch {
            checkQueue()
        }
    }

    fun runOrEnqueue(purchaseId: String?, runnable: Runnable) {
        // An id equal to the pending one (null equals null) runs at once in a new coroutine,
        // bypassing both the queue and the pending gate.
        if (purchaseId == synchronized(lock) { pendingPurchaseId }) {
            scope.launch { runnable.run() }
        } else {
            enqueue(runnable)
        }
    }

    fun notifyPurchaseCompleted(product: InAppProduct, purchase: Purchase) {
        enqueue {
            purchaseListeners.forEachSynchronized {
                it.onPurchase(PurchaseEvent.Consumed(product, purchase))
            }
        }
    }

    // Drains the queue while no purchase is pending
    private suspend fun checkQueue() {
        queueMutex.withLock {
            if (synchronized(lock) { pendingPurchaseId != null }) {
                return
            }

            // tryReceive fails on an empty channel, which ends the loop; each runnable runs on the
            // draining coroutine while the mutex is held.
            do {
                val runnable: Runnable? = queue.tryReceive().getOrNull()
                runnable?.run()
            } while (runnable != null)
        }
    }

    fun notifyPurchaseSucceeded(product: InAppProduct, purchase: Purchase) {
        enqueue {
            purchaseListeners.forEachSynchronized {
                it.onPurchase(PurchaseEvent.Purchased(product, purchase))
            }
        }
    }

    fun notifyPurchasePending(product: InAppProduct, purchase: Purchase) {
        enqueue {
            purchaseListeners.forEachSynchronized(PurchaseFailedCallback(product, purchase))
        }
    }

    fun notifyPurchaseFailed(product: InAppProduct, failReason: PurchaseResult) {
        enqueue {
            purchaseListeners.forEachSynchronized(ProductEventCallback(product, failReason))
        }
    }

    fun notifyPurchaseAndSaved(
        product: InAppProductDetails,
        purchaseEntity: com.ixtenix.felis.billing.core.database.Purchase,
        purchase: Purchase
    ) {
        enqueue {
            purchaseListeners.forEachSynchronized(PurchaseDetailsLambda(product, purchase))
            // Every listener gets Purchased before any listener gets DetailsLoaded.
            purchaseListeners.forEachSynchronized(PurchaseEventLambda(product, purchaseEntity))
        }
    }
}
