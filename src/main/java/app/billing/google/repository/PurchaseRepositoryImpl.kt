package app.billing.google.repository

import android.os.SystemClock
import android.text.TextUtils
import analytics.core.Analytics
import app.billing.event.SdkQueryPurchasesEvent
import app.utils.reportBillingError
import f.b.a.a.a
import f.b.a.a.a0
import f.b.a.a.c
import f.b.a.a.d
import f.b.a.a.d0
import f.b.a.a.e
import f.b.a.a.f_2
import f.b.a.a.h
import f.b.a.a.j0
import f.b.a.a.k_2
import f.b.a.a.l_2
import f.b.a.a.n_2
import f.b.a.a.r_2
import f.b.a.a.t
import f.b.a.a.t0
import f.b.a.a.u0
import f.b.a.a.v0
import f.b.a.a.w
import f.b.a.a.w0
import f.d.a.e.j.i.i_2
import f.d.a.e.j.i.s_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Locale

class PurchaseRepositoryImpl(
    private val billingClient: l.a<c>,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : PurchaseService {
    override suspend fun getPurchases(): List<r_2> {
        return withContext(dispatcher) {
            // The two queries run one after the other, in-app first. If either throws, no partial
            // list is returned.
            val inAppPurchases = queryPurchases("inapp")
            val subsPurchases = queryPurchases("subs")
            ArrayList<r_2>().apply {
                addAll(inAppPurchases)
                addAll(subsPurchases)
            }
        }
    }

    private suspend fun queryPurchases(productType: String): List<r_2> {
        // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
        // changes.
        val startTime = SystemClock.elapsedRealtime()
        val paramsBuilder = w.a()
        paramsBuilder.a = productType
        if (productType == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        val params = w(paramsBuilder)
        val deferred = CompletableDeferred<t>()
        val listener = h(deferred)
        val client = billingClient.get() as d
        val requestedType = params.a
        // Every branch completes the deferred through the listener, so the await below cannot wait
        // on a path that never scheduled the query.
        if (!client.a()) {
            listener.a(j0.j, s_2.p())
        } else if (TextUtils.isEmpty(requestedType)) {
            i_2.j("BillingClient", "Please provide a valid product type.")
            listener.a(j0.e, s_2.p())
        } else if (client.f(d0(client, requestedType, listener), 30000L, a0(listener), client.b()) == null) {
            listener.a(client.d(), s_2.p())
        }
        val result = deferred.await()
        val billingResult = result.a_4
        // The failure event is logged before throwing. The success event below is only reached on
        // code 0.
        if (billingResult.a != 0) {
            val errorMessage = "Querying purchases failed (code: '${billingResult.a}', " +
                    "message: '${billingResult.b}')"
            analytics.reportBillingError("queryPurchases", result.a_4)
            analytics.logEventIfActive(
                SdkQueryPurchasesEvent(
                    duration = SystemClock.elapsedRealtime() - startTime,
                    type = productType,
                    success = false,
                    errorMessage = errorMessage
                )
            )
            throw Exception("$errorMessage (debugMessage: ${billingResult.b})")
        }

        analytics.logEventIfActive(
            SdkQueryPurchasesEvent(
                duration = SystemClock.elapsedRealtime() - startTime,
                type = productType,
                success = true,
                errorMessage = null
            )
        )

        return result.b
    }

    override suspend fun acknowledgePurchase(token: String) {
        withContext(dispatcher) {
            if (token == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val params = a(null).apply {
                a = token
            }
            // Retries once when the billing service reports an internal error
            (0 until 2).forEach {
                val deferred = CompletableDeferred<k_2>()
                val listener = e(deferred)
                // The client is fetched again on each attempt, not cached across retries.
                val client = billingClient.get() as d
                if (!client.a()) {
                    listener.a.complete(j0.j)
                } else if (TextUtils.isEmpty(params.a)) {
                    i_2.j("BillingClient", "Please provide a valid purchase token.")
                    listener.a.complete(j0.g)
                } else if (!client.m) {
                    listener.a.complete(j0.b)
                } else if (client.f(v0(client, params, listener), 30000L, w0(listener), client.b()) == null) {
                    listener.a.complete(client.d())
                }
                val result = deferred.await()
                // Code 8 ends without error. Code 2 whose message contains "internal error" starts
                // a second attempt, but only on the first pass (it == 0). Any other non-zero code
                // throws.
                if (result.a == 8) return@withContext
                else if (result.a == 2 &&
                        result.b.lowercase(Locale.US).contains("internal error") &&
                        it != 1
                ) {
                    // Acts as a continue. The range holds two values, so there are at most two
                    // attempts, and a repeat internal error on the last one falls through and
                    // throws.
                    return@forEach
                } else if (result.a != 0) {
                    val errorMessage = "Acknowledging purchase failed with code: ${result.a}"
                    throw Exception("$errorMessage (debugMessage: ${result.b})")
                }
                // A zero code ends here, so a successful first attempt never runs a second.
                return@withContext
            }
        }
    }

    override suspend fun consumePurchase(token: String) {
        withContext(dispatcher) {
            if (token == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val params = l_2(null).apply {
                a = token
            }
            // Retries once when the billing service reports an internal error
            (0 until 2).forEach {
                val deferred = CompletableDeferred<n_2>()
                val listener = f_2(deferred)
                val client = billingClient.get() as d
                if (!client.a()) {
                    listener.a(j0.j, params.a)
                } else if (client.f(t0(client, params, listener), 30000L, u0(listener, params), client.b()) == null) {
                    listener.a(client.d(), params.a)
                }
                val result = deferred.await()
                val billingResult = result.a_4
                // Same outcome rules as acknowledgePurchase: 8 returns, a first-pass internal
                // error retries, and any other non-zero code throws.
                if (billingResult.a == 8) return@withContext
                else if (billingResult.a == 2 &&
                        billingResult.b.lowercase(Locale.US).contains("internal error") &&
                        it != 1
                ) {
                    return@forEach
                } else if (billingResult.a != 0) {
                    val errorMessage = "Confirming purchase failed with code: ${result.a_4.a}"
                    throw Exception("$errorMessage (debugMessage: ${billingResult.b})")
                }
                return@withContext
            }
        }
    }
}
