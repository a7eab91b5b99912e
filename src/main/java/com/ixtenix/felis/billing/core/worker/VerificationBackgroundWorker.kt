/*
 * Verifies a purchase in the background. Besides the purchase, it parses InAppProductDetails JSON
 * from input data and passes both, with the run attempt count, to billingStore.verifyPurchase. The
 * companion can also cancel queued verification work for a given purchase.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.billing.di.BillingComponent
import app.billing2.work.WorkScheduler
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

internal class VerificationBackgroundWorker constructor(context: Context, workerParams: WorkerParameters) : BackgroundWorker(context, workerParams) {

    override suspend fun processPurchase(component: BillingComponent, purchase: Purchase) {
        // Get extra required data
        val productDetails: InAppProductDetails = try {
            val productDetailsJson = inputData.getString(ARG_PRODUCT_DETAILS) ?: throw IllegalStateException(
                "Invalid argument: ARG_PRODUCT_DETAILS'"
            )
            component.jsonParser.fromJson(InAppProductDetails::class.java, productDetailsJson)
                ?: throw IllegalStateException("Invalid json: IapProductDetails")
        } catch (e: Exception) {
            // Every read or parse failure is rethrown as InvalidInputException, so the base worker
            // returns failure rather than scheduling a retry.
            throw InvalidInputException(e.message ?: "Invalid input", e)
        }

        // Call core layer to verify the purchase
        component.billingStore.verifyPurchase(
            productDetails,
            purchase,
            runAttemptCount
        )
    }

    companion object {
        const val ARG_PRODUCT_DETAILS = "productDetails"

        fun cancel(context: Context, purchase: Purchase) {
            // Work is matched by a tag built from the purchase id, so id 42 gives
            // "verification_42"; only work enqueued with that same tag is cancelled.
            val tag = "verification_" + purchase.id
            // Holding WorkScheduler.lock keeps this cancel from interleaving with other code that
            // synchronizes on the same lock.
            synchronized(WorkScheduler.lock) {
                WorkManager.getInstance(context)
                    .cancelAllWorkByTag(tag)
            }

        }
    }
}
