/*
 * Moves each stored purchase through its processor states. processPurchase dispatches on the
 * state's ordinal to notify the consumer, clear a pending buy or enqueue confirmation work, then
 * reports verification state and launches verification scheduling on the given scope.
 * verifyPurchase and confirmPurchase turn the callback-style provider lambdas into suspend calls
 * run through the billing connection, then record the outcome in the purchase repository. Four
 * synchronized id lists are shared across these paths so that a purchase is not notified or
 * scheduled twice by this instance. Both provider lambdas are lateinit and must be assigned before
 * verification or confirmation runs.
 */
package app.billing2

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import f.e.d.g.b.continuation.ContinuationListener
import billing.iap.model.InAppPurchase
import app.billing.repository.ProductRepository
import app.billing.repository.PurchaseRepository
import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import app.billing2.work.WorkScheduler
import app.cache.log.JsonParser
import app.config.model.AppEvent
import app.util.addSynchronized
import app.util.removeSynchronized
import app.utils.awaitConfigReady
import app.utils.toApiPurchase
import app.utils.toPurchaseRecord
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException

/**
 * The constructor only stores collaborators. The scope given here runs the verification scheduling
 * that processPurchase launches.
 */
internal class PurchaseProcessor(
    val context: Context,
    val config: Config,
    val productRepository: ProductRepository,
    val purchaseRepository: PurchaseRepository,
    val purchaseNotifier: PurchaseNotifier,
    val jsonParser: JsonParser,
    val serviceConnection: BillingConnection,
    val scope: CoroutineScope
) {

    /**
     * Receives the product details, the purchase record, a payload that is non-null only when no
     * verification data is stored yet, and the callback that completes the waiting coroutine.
     */
    lateinit var purchaseVerificationProvider: (InAppProductDetails, InAppPurchase, String?, BillingCallback<PurchaseVerificationData>) -> Unit
    lateinit var purchaseConfirmationProvider: (InAppProduct, InAppPurchase, BillingCallback<Unit>) -> Unit

    private var processing = false

    var processingStarted = false

    /**
     * Holds the ids whose verification work has been enqueued, so that
     * schedulePurchaseVerification enqueues each purchase at most once.
     */
    private val verificationScheduledIds = mutableListOf<Long>()
    /**
     * Ids are added when confirmation work is enqueued and removed on success, on a missing
     * purchase, or on cancellation. After any other failure the id stays, so processPurchase does
     * not enqueue that purchase again.
     */
    private val confirmationScheduledIds = mutableListOf<Long>()
    private val buyPendingIds = mutableListOf<Long>()
    private val buyCompletedIds = mutableListOf<Long>()

    /**
     * Suspends until the provider reports verification data. It stores that data only when it
     * differs from what is saved, then refreshes config. On failure it notifies the consumer
     * before rethrowing.
     */
    suspend fun verifyPurchase(productDetails: InAppProductDetails, purchase: Purchase, attemptCount: Int) {
        try {
            val data = serviceConnection.execute {
                suspendCancellableCoroutine<PurchaseVerificationData> { continuation ->
                    try {
                        val payload = if (purchase.verificationData == null)
                            purchase.payload
                        else
                            null

                        // If the provider lambda is unassigned, the lateinit access throws here,
                        // and the catch below turns that into a failed resume.
                        purchaseVerificationProvider(productDetails, purchase.toPurchaseRecord(), payload, ContinuationListener(continuation))
                    } catch (e: Throwable) {
                        // Sends synchronous throws through the continuation so that they reach the
                        // outer catch blocks, the same as callback failures.
                        continuation.resumeWithException(e)
                    }
                }
            }

            // A purchase with no stored data compares null against the new value, so the write
            // only happens when the two differ. For example, stored true and new true returns here
            // with no repository write and no config refresh.
            if (purchase.verificationData?.isVerified == data.isVerified) {
                return
            }

            // The state becomes Verified whatever value data.isVerified holds.
            purchaseRepository.verifyPurchase(purchase.id, VerificationState.Verified, data)

            config.refresh(AppEvent.IapVerify)

        } catch (e: PurchaseRepository.PurchaseNotFoundException) {
            // This catch is checked before the generic one, so a deleted purchase raises no refund
            // notification.
            throw BackgroundWorker.InvalidInputException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                // The last flag is true only on retries. For example, attemptCount 0 gives false
                // and attemptCount 2 gives true.
                purchaseNotifier.enqueue(
                    RefundedPurchaseRunnable(purchaseNotifier, productDetails, purchase.toApiPurchase(), attemptCount > 0)
                )
            }
            throw e

        }
    }

    /**
     * Suspends until the store confirms the purchase. It then advances the stored state, clears
     * the scheduling guard and notifies completion. Failures other than cancellation enqueue a
     * notification before rethrowing.
     */
    suspend fun confirmPurchase(purchase: Purchase, product: InAppProduct, attemptCount: Int) {
        try {
            serviceConnection.execute {
                suspendCancellableCoroutine<Unit> { continuation ->
                    try {
                        purchaseConfirmationProvider(product, purchase.toPurchaseRecord(), ContinuationListener(continuation))
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
            }

            // The first confirmation only records ConfirmedOnStore. When the purchase already held
            // that state, the consumable cleanup in onConfirmedOnStore runs instead.
            if (purchase.processorState != PurchaseState.ConfirmedOnStore) {
                purchaseRepository.updateProcessorState(purchase.id, PurchaseState.ConfirmedOnStore)
            } else {
                onConfirmedOnStore(purchase, product)
            }

            // Removing the id lets a later processPurchase enqueue confirmation for this purchase
            // again.
            confirmationScheduledIds.removeSynchronized(purchase.id)

            purchaseNotifier.notifyPurchaseCompleted(product, purchase.toApiPurchase())

        } catch (e: PurchaseRepository.PurchaseNotFoundException) {
            confirmationScheduledIds.removeSynchronized(purchase.id)
            throw BackgroundWorker.InvalidInputException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                purchaseNotifier.enqueue(
                    ConfirmedPurchaseRunnable(purchaseNotifier, product, purchase.toApiPurchase(), attemptCount > 0)
                )
            } else {
                confirmationScheduledIds.removeSynchronized(purchase.id)
            }

            throw e
        }
    }

    /**
     * The flag named isVerificationDone is true for Unverified or ConsumerNotified. The consumer
     * is notified only when the product is known, the purchase is not expired, and neither of
     * those states holds.
     */
    suspend fun notifyPurchaseVerificationState(purchase: Purchase, product: InAppProduct?) {
        val isExpired = purchase.processorState == PurchaseState.Expired
        val verificationState = purchase.verificationState
        val isVerificationDone = verificationState == VerificationState.Unverified
                || verificationState == VerificationState.ConsumerNotified

        if (product != null && !isExpired && !isVerificationDone) {
            val consumerPurchase = purchase.toApiPurchase()
            purchaseNotifier.enqueue(ProductNotifyRunnable(purchaseNotifier, product, consumerPurchase))

            try {
                // Marking ConsumerNotified makes the next call skip this purchase. If the write
                // fails, the consumer may be notified again.
                purchaseRepository.updatePurchaseState(purchase.id, VerificationState.ConsumerNotified)
            } catch (e: Throwable) {
                // a failed state update is ignored
            }
        }
    }

    /**
     * Notifies about a completed buy once per id. The pending-purchase entry for the product is
     * cleared even when notification is skipped by an error.
     */
    private suspend fun onBuyCompleted(purchase: Purchase) {
        if (synchronized(buyCompletedIds) { buyCompletedIds.contains(purchase.id) }) {
            return
        }

        try {
            // Without product details the id is not recorded, so a later call tries again.
            productRepository.getProductDetails(purchase.productId)?.let { productDetails ->
                val apiPurchase = purchase.toApiPurchase()
                purchaseNotifier.runOrEnqueue(productDetails.productId) {
                    purchaseNotifier.notifyPurchaseAndSaved(productDetails, purchase, apiPurchase)
                }

                buyCompletedIds.addSynchronized(purchase.id)
            }

        } catch (e: Throwable) {
            // a failure here does not stop clearing the pending purchase
        }

        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    /**
     * Deletes a consumable purchase once the consumer has been notified. Other product types and
     * states are kept.
     */
    private suspend fun onConfirmedOnStore(purchase: Purchase, product: InAppProduct?) {
        if (product == null) {
            return
        }

        try {
            val state = purchase.verificationState
            if (product.type == InAppProduct.InAppProductType.Consumable && state == VerificationState.ConsumerNotified) {
                purchaseRepository.deletePurchase(purchase.id)
            }
        } catch (t: Throwable) {
            // a failed delete is ignored
        }
    }

    /**
     * Seeds the guard lists from the stored state, so that processPurchase skips the pending or
     * completed notification for these purchases.
     */
    fun initPurchase(purchase: Purchase) {
        val state = purchase.processorState
        if (state == PurchaseState.BuyPending) {
            synchronized(buyPendingIds) {
                buyPendingIds.add(purchase.id)
            }
        } else if (state == PurchaseState.BuyCompleted) {
            buyCompletedIds.addSynchronized(purchase.id)
        }
    }

    suspend fun processPurchase(purchase: Purchase) {
        val product = productRepository.getProduct(purchase.productId)

        // states are matched by their position in PurchaseState
        when (purchase.processorState.ordinal) {
            0 -> {
                // WorkScheduler.lock serializes this cancel with the enqueue calls below, which
                // take the same lock.
                synchronized(WorkScheduler.lock) {
                    WorkManager.getInstance(context).cancelUniqueWork("confirmation_${purchase.productId}")
                }
                VerificationBackgroundWorker.cancel(context, purchase)

                // Only subscription and non-consumable products are notified in this state.
                if (product != null && (product.type == InAppProduct.InAppProductType.Subscription
                            || product.type == InAppProduct.InAppProductType.NonConsumable)
                ) {
                    purchaseNotifier.enqueue(PurchaseRunnable(purchaseNotifier, product, purchase.toApiPurchase()))
                }
            }
            1 -> {
                // The check and the later add are separate locked steps, so two concurrent calls
                // could both notify.
                val alreadyNotified = synchronized(buyPendingIds) { buyPendingIds.contains(purchase.id) }
                if (!alreadyNotified) {
                    if (product != null) {
                        val apiPurchase = purchase.toApiPurchase()
                        purchaseNotifier.runOrEnqueue(product.productId) {
                            purchaseNotifier.notifyPurchasePending(product, apiPurchase)
                        }
                        // When the product is unknown the id is not recorded, but the pending
                        // entry is still cleared.
                        buyPendingIds.addSynchronized(purchase.id)
                    }
                    purchaseNotifier.clearPendingPurchase(purchase.productId)
                }
            }
            2 -> onBuyCompleted(purchase)
            3 -> {
                // Checking and adding in one locked block means only one of several concurrent
                // callers sees false and enqueues work.
                val alreadyScheduled = synchronized(confirmationScheduledIds) {
                    if (confirmationScheduledIds.contains(purchase.id)) {
                        true
                    } else {
                        confirmationScheduledIds.add(purchase.id)
                        false
                    }
                }
                if (!alreadyScheduled && product != null) {
                    // The product type is sent as its ordinal, so the reader must use the same
                    // enum order.
                    val input = workDataOf(
                        "purchase" to jsonParser.toJson(Purchase::class.java, purchase),
                        "productType" to product.type.ordinal
                    )
                    // The work name is unique per product, and REPLACE cancels an earlier
                    // unfinished confirmation for the same product.
                    val uniqueWorkName = "confirmation_${purchase.productId}"
                    synchronized(WorkScheduler.lock) {
                        val constraints = Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                        val request = OneTimeWorkRequestBuilder<ConfirmationBackgroundWorker>()
                            .setConstraints(constraints)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000L, TimeUnit.MILLISECONDS)
                            .setInputData(input)
                            .build()
                        WorkManager.getInstance(context)
                            .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request)
                    }
                }
            }
            4 -> onConfirmedOnStore(purchase, product)
        }

        // This runs for every state, including ordinals that no branch above matches.
        notifyPurchaseVerificationState(purchase, product)

        // The scheduling is launched on the scope, so processPurchase does not wait on
        // awaitConfigReady.
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    suspend fun schedulePurchaseVerification(purchase: Purchase, product: InAppProduct?) {
        if (product == null) {
            return
        }
        val state = purchase.processorState
        // Because && binds tighter than ||, a subscription passes whatever its verification state
        // is, while other products pass only while still Unverified.
        if (state == PurchaseState.Expired || state == PurchaseState.BuyPending
            || product.type != InAppProduct.InAppProductType.Subscription && purchase.verificationState != VerificationState.Unverified
        ) {
            return
        }

        val productDetails = productRepository.getProductDetails(purchase.productId) ?: return

        // The return inside the lock exits the whole function when the id is already recorded.
        synchronized(verificationScheduledIds) {
            if (verificationScheduledIds.contains(purchase.id)) {
                return
            }
            verificationScheduledIds.add(purchase.id)
        }

        // The id is recorded before this suspension, so concurrent callers for the same purchase
        // skip scheduling while this one waits.
        config.awaitConfigReady()

        // Any earlier verification work for this purchase is cancelled before the new request is
        // built.
        VerificationBackgroundWorker.cancel(context, purchase)
        val input = workDataOf(
            "productDetails" to jsonParser.toJson(InAppProductDetails::class.java, productDetails),
            "purchase" to jsonParser.toJson(Purchase::class.java, purchase)
        )
        // The tag identifies this purchase's request inside the shared work chain.
        val tag = "verification_${purchase.id}"
        synchronized(WorkScheduler.lock) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<VerificationBackgroundWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 11_000L, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .addTag(tag)
                .build()
            // Every verification shares the one unique name, so APPEND_OR_REPLACE queues requests
            // to run one after another. If the existing chain has failed or been cancelled,
            // WorkManager starts a new chain instead.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("verification", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }
    }
}
