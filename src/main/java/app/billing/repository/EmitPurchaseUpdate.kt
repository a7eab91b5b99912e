/*
 * Wraps one stored purchase and, when invoked, emits it on the repository's purchaseUpdates flow.
 */
package app.billing.repository

import com.ixtenix.felis.billing.core.database.Purchase

internal class EmitPurchaseUpdate(
    private val repository: PurchaseRepositoryImpl,
    private val purchase: Purchase
) {

    suspend operator fun invoke() {
        repository.purchaseUpdates.emit(purchase)
    }
}
