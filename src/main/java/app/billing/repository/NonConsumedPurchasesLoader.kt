/*
 * Builds a map from product id to stored purchase from every record the repository's DAO returns,
 * skipping consumable purchases that are already confirmed on store or expired.
 */
package app.billing.repository

import app.billing.storage.PurchaseState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase

internal class NonConsumedPurchasesLoader(
    private val products: List<InAppProduct>,
    private val repository: PurchaseRepositoryImpl
) {

    suspend operator fun invoke(): Map<String, Purchase> {

        // <ProductId, Type>
        val purchasesByProductType = products.map {
            it.productId to it.type
        }.toMap()

        // Remove consumed purchases
        return repository.purchaseDaoProvider.get().findAll().fold(HashMap<String, Purchase>()) { purchases, purchase ->

            if(purchasesByProductType[purchase.productId] == InAppProduct.InAppProductType.Consumable) {
                val state = purchase.processorState
                if(state !== PurchaseState.ConfirmedOnStore && state !== PurchaseState.Expired) {

                    purchases[purchase.productId] = purchase
                    return@fold purchases

                }
            } else {

                // Entries are keyed by product id, so a later purchase for the same product
                // replaces an earlier one in findAll order.
                purchases[purchase.productId] = purchase

            }
            purchases
        }
    }
}
