package app.billing.google.repository

import android.os.SystemClock
import analytics.core.Analytics
import app.billing.event.SdkQueryPurchasesEvent
import app.utils.reportBillingError
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Locale

/**
 * Wraps the billing client's callback APIs as suspend calls. The client is fetched through
 * dagger.Lazy on each call, so it is not created until first use.
 */
class PurchaseRepositoryImpl(
    private val billingClient: dagger.Lazy<BillingClient>,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : PurchaseService {
    /**
     * Runs the two product-type queries one after the other on the injected dispatcher and returns
     * in-app purchases followed by subscriptions. If the in-app query throws, the subscription
     * query never runs and no list is returned.
     */
    override suspend fun queryPurchases(): List<Purchase> {
        return withContext(dispatcher) {
            val inAppPurchases = queryPurchases("inapp")
            val subsPurchases = queryPurchases("subs")
            ArrayList<Purchase>().apply {
                addAll(inAppPurchases)
                addAll(subsPurchases)
            }
        }
    }

    /**
     * Turns the callback into a suspend result: the callback completes a CompletableDeferred with
     * the result pair, and the caller suspends on await until it fires. Both the success and
     * failure events carry the elapsed time since startTime, so a callback arriving 120 ms later
     * is logged with a duration of 120.
     */
    private suspend fun queryPurchases(productType: String): List<Purchase> {
        val startTime = SystemClock.elapsedRealtime()
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        val deferred = CompletableDeferred<Pair<BillingResult, List<Purchase>>>()
        billingClient.get().queryPurchasesAsync(params) { billingResult, purchases ->
            deferred.complete(billingResult to purchases)
        }
        val result = deferred.await()
        val billingResult = result.first
        // Any nonzero code counts as failure. The error is reported, a failed event is logged with
        // the message, and then the exception is thrown, so callers never receive a partial list.
        if (billingResult.responseCode != 0) {
            val errorMessage = "Querying purchases failed (code: '${billingResult.responseCode}', " +
                    "message: '${billingResult.debugMessage}')"
            analytics.reportBillingError("queryPurchases", billingResult)
            analytics.logEventIfActive(
                SdkQueryPurchasesEvent(
                    SystemClock.elapsedRealtime() - startTime,
                    productType,
                    false,
                    errorMessage
                )
            )
            throw Exception("$errorMessage (debugMessage: ${billingResult.debugMessage})")
        }

        // Logged only after a zero response code, marked successful with no error message.
        analytics.logEventIfActive(
            SdkQueryPurchasesEvent(
                SystemClock.elapsedRealtime() - startTime,
                productType,
                true,
                null
            )
        )

        return result.second
    }

    override suspend fun acknowledgePurchase(token: String) {
        withContext(dispatcher) {
            if (token == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
            // Retries once when the billing service reports an internal error
            (0 until 2).forEach {
                val deferred = CompletableDeferred<BillingResult>()
                billingClient.get().acknowledgePurchase(params) { deferred.complete(it) }
                val result = deferred.await()
                if (result.responseCode == 8) return@withContext
                else if (result.responseCode == 2 &&
                        result.debugMessage.lowercase(Locale.US).contains("internal error") &&
                        it != 1
                ) {
                    return@forEach
                } else if (result.responseCode != 0) {
                    val errorMessage = "Acknowledging purchase failed with code: ${result.responseCode}"
                    throw Exception("$errorMessage (debugMessage: ${result.debugMessage})")
                }
                // Reached on code 0. It leaves withContext so that a successful first call never
                // triggers a second one.
                return@withContext
            }
        }
    }

    override suspend fun consumePurchase(token: String) {
        withContext(dispatcher) {
            if (token == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val params = ConsumeParams.newBuilder().setPurchaseToken(token).build()
            // Retries once when the billing service reports an internal error
            (0 until 2).forEach {
                val deferred = CompletableDeferred<BillingResult>()
                billingClient.get().consumeAsync(params) { billingResult, _ -> deferred.complete(billingResult) }
                val billingResult = deferred.await()
                if (billingResult.responseCode == 8) return@withContext
                else if (billingResult.responseCode == 2 &&
                        billingResult.debugMessage.lowercase(Locale.US).contains("internal error") &&
                        it != 1
                ) {
                    return@forEach
                } else if (billingResult.responseCode != 0) {
                    val errorMessage = "Confirming purchase failed with code: ${billingResult.responseCode}"
                    throw Exception("$errorMessage (debugMessage: ${billingResult.debugMessage})")
                }
                // Reached only on code 0; it ends the loop after a successful consume.
                return@withContext
            }
        }
    }
}
