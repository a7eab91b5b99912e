package app.billing.repository

import billing.iap.model.InAppPurchase
import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.flow.SharedFlow

/**
 * Stored purchases plus their verification state, and a stream of purchase changes.
 */
interface PurchaseRepository {

    /**
     * Returns stored purchases from persistent storage
     *
     * @return list of purchases
     */
    suspend fun getPurchases(): List<Purchase>

    /**
     * Setup [dataSource] for [InAppPurchase] related queries
     *
     * @param dataSource
     */
    fun setDataSource(dataSource: InAppPurchaseDataSource)

    /**
     * The result is keyed by productId, so it holds at most one purchase per product.
     * ProductRepositoryImpl looks up each loaded detail's purchase here.
     */
    suspend fun getPurchasesByProductId(products: List<InAppProduct>): Map<String, Purchase>

    /**
     * Stores [purchase] of given [type].
     */
    suspend fun savePurchase(
        purchase: InAppPurchase,
        type: InAppProduct.InAppProductType,
        serverOrderId: String?
    )

    suspend fun findPurchase(id: Long, processorState: PurchaseState): Purchase

    /**
     * Returns stored [Purchase] object for given [token]
     *
     * @param token
     * @return stored [Purchase] for given [token]
     */
    suspend fun getPurchaseByToken(token: String): Purchase

    suspend fun getPurchaseByProductId(productId: String): Purchase

    /**
     * Deletes stored [Purchase] with given [id]
     *
     * @param id
     */
    suspend fun deletePurchase(id: Long)

    suspend fun verifyPurchase(
        purchaseId: Long,
        callback: VerificationState,
        serverPurchaseInfo: PurchaseVerificationData
    )

    /**
     * Updates verification state for [Purchase] with [purchaseId]
     * @param purchaseId
     * @param state to be saved
     *
     */
    suspend fun updatePurchaseState(
        purchaseId: Long,
        state: VerificationState
    )

    /**
     * Updates processor state for [Purchase] with [purchaseId]
     */
    suspend fun updateProcessorState(purchaseId: Long, state: PurchaseState)

    /**
     * Refreshes stored purchases for the given product definitions.
     */
    suspend fun refreshPurchases(products: List<InAppProduct>)

    /**
     * EmitPurchaseUpdate pushes purchases into this flow. Collectors see only updates emitted
     * after they subscribe, unless the flow replays.
     */
    val purchaseUpdates: SharedFlow<Purchase>

    /**
     * The message covers both a missing purchase and one that was not updated.
     */
    class PurchaseNotFoundException : Exception("Purchase is not updated or does not exists")

    suspend fun hasPendingPurchases(): Boolean


}
