/*
 * Confirms a purchase in the background. Alongside the purchase it reads a product type stored as
 * an enum ordinal and builds a ProductImpl from it. It then passes both, with the run attempt
 * count, to billingStore.confirmPurchase.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.WorkerParameters
import felis.billing.impl.ProductImpl
import app.billing.di.BillingComponent
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.database.Purchase

internal class ConfirmationBackgroundWorker(context: Context, workerParams: WorkerParameters) :
    BackgroundWorker(context, workerParams) {

    @Throws(InvalidInputException::class)
    override suspend fun processPurchase(component: BillingComponent, purchase: Purchase) {
        // Get required ProductType
        val product: ProductImpl = try {
            // The -1 default makes a missing key fail the indices check, and a stored 5 is
            // rejected unless the enum has at least six values; either way InvalidInputException
            // stops retries.
            val productTypeOrdinal = inputData.getInt(ARG_PRODUCT_TYPE, -1)
            val productType = when (productTypeOrdinal) {
                in InAppProductType.values().indices -> InAppProductType.values()[productTypeOrdinal]
                else -> throw IllegalArgumentException("Invalid product type")
            }
            ProductImpl(purchase.productId, productType)
        } catch (e: IllegalArgumentException) {
            throw InvalidInputException("Invalid input for ARG_PRODUCT_TYPE", e)
        }

        // Call core layer to process confirmation
        component.billingStore.confirmPurchase(
            purchase,
            product,
            runAttemptCount
        )
    }

    companion object {
        /**
         * Input-data key holding the InAppProductType ordinal as an Int.
         */
        const val ARG_PRODUCT_TYPE = "productType"
    }
}
