/*
 * Runs one billing step for a purchase as a WorkManager job. doWork parses the purchase passed as
 * JSON input and hands it to the subclass's processPurchase on the billing background dispatcher.
 * It then maps the outcome to a WorkManager Result. Unreadable input, invalid-input errors,
 * cancellation and client HTTP errors end the work for good, while any other exception asks
 * WorkManager to retry.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.billing2.BillingLog
import app.billing.di.BillingComponent
import app.errorreporting.ErrorReporter
import felis.provider.Logs
import app.utils.isClientHttpError
import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal abstract class BackgroundWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        ErrorReporter.leaveTaggedBreadcrumb(
            tag = "BillingBackgroundWorker",
            message = "start: ${this::class.java.simpleName}"
        )

        val component = BillingComponent.get()

        return withContext(component.backgroundDispatcher) {
            // Get purchase json data
            val purchase = try {
                // A missing key and unparseable JSON both land in the catch below and return
                // failure before the inner try starts, so this case leaves no end breadcrumb.
                val purchaseJson = inputData.getString(ARG_PURCHASE) ?: throw IllegalStateException(
                    "Invalid argument"
                )
                component.jsonParser.fromJson(Purchase::class.java, purchaseJson)
                    ?: throw IllegalStateException("Invalid json")
            } catch (e: Exception) {
                Logs.logger().error("Invalid purchase data", e)
                return@withContext Result.failure()
            }

            try {
                processPurchase(component, purchase)

                Result.success()
            } catch (e: InvalidInputException) {
                Logs.logger().error(BillingLog.billingMarker, "Invalid input: ${this@BackgroundWorker::class.simpleName}", e)
                Result.failure()
            } catch (e: CancellationException) {
                Logs.logger().error(BillingLog.billingMarker, "Worker cancelled: ${this@BackgroundWorker::class.simpleName}", e)
                // We don't want to retry cancelled worker
                Result.failure()
            } catch (e: Exception) {
                // A client HTTP error ends the work without retry; every other exception,
                // including ones not related to HTTP, is retried.
                if (e.isClientHttpError()) {
                    Logs.logger().error(BillingLog.billingMarker, "Failed: ${this@BackgroundWorker::class.simpleName}", e)
                    Result.failure()
                } else {
                    Logs.logger().error(BillingLog.billingMarker, "Failed, retrying: ${this@BackgroundWorker::class.simpleName}", e)
                    Result.retry()
                }
            } finally {
                ErrorReporter.leaveTaggedBreadcrumb(
                    tag = "BillingBackgroundWorker",
                    message = "end: ${this@BackgroundWorker::class.java.simpleName}"
                )
            }
        }
    }

    /**
     * Subclasses read their extra input here and throw InvalidInputException when it is unusable,
     * which makes doWork return failure instead of retry.
     */
    @Throws(InvalidInputException::class)
    abstract suspend fun processPurchase(component: BillingComponent, purchase: Purchase)

    // Indicate input data are invalid and worker should not try to run again
    class InvalidInputException(message: String, cause: Throwable) :
        java.lang.Exception(message, cause)

    companion object {
        // Input-data key whose string value is the purchase JSON parsed in doWork.
        const val ARG_PURCHASE = "purchase"
    }
}
