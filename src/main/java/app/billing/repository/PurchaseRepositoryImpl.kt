/*
 * Keeps purchases in a lazily obtained DAO and reports row changes on a shared flow. Writes go
 * through store, which inserts or merges by token, or through updated, which rereads the row after
 * an update and fails when nothing matched. refreshPurchases asks the data source for the store's
 * purchases inside the billing connection. It then saves each one with its stored payload and
 * marks stored purchases missing from the result as expired. setDataSource must run before
 * refreshPurchases.
 */
package app.billing.repository

import analytics.core.Analytics
import app.billing.event.RefreshPurchasesEvent
import app.billing.storage.PurchaseDao
import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import app.billing2.BillingConnection
import app.billing2.PurchasePreferences
import billing.iap.mapper.mapToPurchase
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import dagger.Lazy
import f.e.d.g.b.continuation.ContinuationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import android.os.SystemClock
import kotlin.coroutines.resumeWithException

/**
 * [PurchaseRepository] over the purchases table (felis_billing.db). Every change of a stored
 * purchase is emitted on [purchaseUpdates]; refreshes merge the store's purchases into the table.
 */
internal class PurchaseRepositoryImpl(
    private val serviceConnection: BillingConnection,
    val purchaseDaoProvider: Lazy<PurchaseDao>,
    private val preferences: PurchasePreferences,
    private val analytics: Analytics,
    private val scope: CoroutineScope
) : PurchaseRepository {

    /**
     * Set only by setDataSource. If refreshPurchases runs first, the access fails inside the try
     * below, so the call ends with UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: InAppPurchaseDataSource

    /**
     * Unbounded extra buffer, so emitting never suspends however slow the collectors are; with no
     * collectors, updates are simply not delivered.
     */
    override val purchaseUpdates = MutableSharedFlow<Purchase>(extraBufferCapacity = Int.MAX_VALUE)

    override fun setDataSource(dataSource: InAppPurchaseDataSource) {
        this.dataSource = dataSource
    }

    override suspend fun getPurchases(): List<Purchase> = purchaseDaoProvider.get().findAll()

    override suspend fun getPurchasesByProductId(products: List<InAppProduct>): Map<String, Purchase> =
        NonConsumedPurchasesLoader(products, this)()

    override suspend fun savePurchase(
        purchase: InAppPurchase,
        type: InAppProduct.InAppProductType,
        serverOrderId: String?
    ) {
        store(purchase, serverOrderId)
    }

    /**
     * A row in another processor state is reported exactly like a missing id.
     */
    override suspend fun findPurchase(id: Long, processorState: PurchaseState): Purchase =
        purchaseDaoProvider.get().findById(id).takeIf { it?.processorState == processorState }
            ?: throw PurchaseRepository.PurchaseNotFoundException()

    override suspend fun getPurchaseByToken(token: String): Purchase =
        purchaseDaoProvider.get().findByToken(token) ?: throw PurchaseRepository.PurchaseNotFoundException()

    override suspend fun getPurchaseByProductId(productId: String): Purchase =
        purchaseDaoProvider.get().findByProductId(productId) ?: throw PurchaseRepository.PurchaseNotFoundException()

    override suspend fun deletePurchase(id: Long) {
        purchaseDaoProvider.get().deleteById(id)
    }

    override suspend fun verifyPurchase(
        purchaseId: Long,
        callback: VerificationState,
        serverPurchaseInfo: PurchaseVerificationData
    ) {
        // Any other PurchaseVerificationData is rebuilt from its isVerified flag alone, with null
        // as the second value.
        val data = serverPurchaseInfo as? PurchaseVerificationDataImpl
            ?: PurchaseVerificationDataImpl(serverPurchaseInfo.isVerified, null)
        updated(purchaseId, purchaseDaoProvider.get().updateVerificationData(purchaseId, callback, data))
    }

    override suspend fun updatePurchaseState(purchaseId: Long, state: VerificationState) {
        updated(purchaseId, purchaseDaoProvider.get().updateVerificationState(purchaseId, state))
    }

    override suspend fun updateProcessorState(purchaseId: Long, state: PurchaseState) {
        updated(purchaseId, purchaseDaoProvider.get().updateProcessorState(purchaseId, state))
    }

    override suspend fun refreshPurchases(products: List<InAppProduct>) {
        val start = SystemClock.elapsedRealtime()
        val saved = purchaseDaoProvider.get().findAll()
        val storePurchases = serviceConnection.execute {
            // Stays suspended until the callback completes it; a synchronous throw from the data
            // source resumes it with that exception instead.
            suspendCancellableCoroutine<List<InAppPurchase>> {
                try {
                    dataSource(saved, ContinuationListener(it))
                } catch (t: Throwable) {
                    it.resumeWithException(t)
                }
            }
        }
        // Each store purchase is saved with the payload kept in preferences for its product id.
        storePurchases.forEach { store(it, preferences.getPayload(it.productId)) }

        // A stored purchase the store no longer holds is expired
        val tokens = storePurchases.map { it.token }.toSet()
        // Example: stored tokens A, B, C and store tokens A, C mark only B as Expired. Rows
        // already Expired are skipped, so no duplicate update is emitted.
        saved.filter { it.token !in tokens && it.processorState != PurchaseState.Expired }.forEach {
            updateProcessorState(it.id, PurchaseState.Expired)
        }
        // Reached only when the query and every write succeeded; a failure above propagates
        // without this event.
        analytics.logEventIfActive(RefreshPurchasesEvent(SystemClock.elapsedRealtime() - start, true, null))
    }

    /**
     * A null from the DAO counts as no pending purchases.
     */
    override suspend fun hasPendingPurchases(): Boolean = purchaseDaoProvider.get().hasPending() == true

    // Inserts the purchase or merges it into the stored row with the same token; emits what changed.
    private suspend fun store(purchase: InAppPurchase, payload: String?) {
        val dao = purchaseDaoProvider.get()
        val stored = dao.findByToken(purchase.token)
        val merged = purchase.mapToPurchase(payload, stored)
        if (stored == null) {
            // A new row is emitted with the id the insert returned.
            EmitPurchaseUpdate(this, merged.copy(id = dao.insert(merged)))()
        } else if (merged != stored) {
            dao.update(merged)
            EmitPurchaseUpdate(this, merged)()
        }
    }

    private suspend fun updated(purchaseId: Long, rows: Int) {
        val purchase = purchaseDaoProvider.get().findById(purchaseId)
        // Zero updated rows or a vanished row both raise PurchaseNotFoundException, so the update
        // methods fail the same way findPurchase does.
        if (rows == 0 || purchase == null) throw PurchaseRepository.PurchaseNotFoundException()
        EmitPurchaseUpdate(this, purchase)()
    }
}
