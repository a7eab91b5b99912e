package app.billing.google.flow

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import app.billing2.BillingCallback
import app.utils.reportBillingError
import com.android.billingclient.api.ProxyBillingActivity
import f.b.a.a.d
import f.b.a.a.j0
import f.b.a.a.j_2
import f.b.a.a.k_2
import f.b.a.a.o_2
import f.b.a.a.x
import f.b.a.a.y
import f.b.a.a.z
import f.d.a.e.j.i.i_2
import f.d.a.e.j.i.s_2
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Builds purchase params for one product, checks them, starts the purchase activity and reports
 * the outcome to callback once. Exceptions thrown while building params escape to the caller, not
 * to callback.
 */
internal suspend fun launchBillingFlowStep(
    productDetails: o_2,
    billingManager: GoogleBilling,
    activity: Activity,
    callback: BillingCallback<Unit>
) {
    val productDetailsParamsBuilder = j_2.a.a_2()
    productDetailsParamsBuilder.a = productDetails

    // Order matters: the one-time offer token is set first, and for "subs" products it is
    // overwritten below by the first subscription offer's token.
    if (productDetails.a() != null) {
        val oneTimePurchaseOfferDetails = productDetails.a()

        if (oneTimePurchaseOfferDetails != null) {
            productDetailsParamsBuilder.b = oneTimePurchaseOfferDetails.d
        }
    }

    if (productDetails.d == "subs") {
        val subscriptionOfferDetails = productDetails.g
            ?: throw IllegalStateException("Offers for subscriptions are not availabe")
        // An empty offer list makes first() throw NoSuchElementException, so only a null list gets
        // the message above.
        productDetailsParamsBuilder.b = (subscriptionOfferDetails.first() as o_2.d).a
    }

    if (productDetailsParamsBuilder.a == null) {
        throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
    }
    if (productDetailsParamsBuilder.b == null) {
        throw NullPointerException("offerToken is required for constructing ProductDetailsParams.")
    }

    val productParams1 = j_2.a(productDetailsParamsBuilder)

    // The list always holds exactly one entry, so the type and package checks below only compare
    // the first entry with itself and cannot throw.
    val productDetailsParams = listOf(productParams1)

    // Validates the product params and builds the flow params from them
    val productDetailsParamsList = ArrayList(productDetailsParams)
    val hasProductDetails = !productDetailsParamsList.isEmpty()
    if (!hasProductDetails) {
        throw IllegalArgumentException("Details of the products must be provided.")
    }

    val firstParams = productDetailsParamsList[0]
    for (i in 0 until productDetailsParamsList.size) {
        val params: j_2.a? = productDetailsParamsList[i]
        if (params == null) {
            throw IllegalArgumentException("ProductDetailsParams cannot be null.")
        }
        // Entries of type "play_pass_subs" may differ from the first entry's type.
        if (i != 0 && params.a.d != firstParams.a.d && params.a.d != "play_pass_subs") {
            throw IllegalArgumentException("All products should have same ProductType.")
        }
    }

    val packageName = firstParams.a.b()
    for (params in productDetailsParamsList) {
        if (firstParams.a.d != "play_pass_subs" && params.a.d != "play_pass_subs" && packageName != params.a.b()) {
            throw IllegalArgumentException("All products must have the same package name.")
        }
    }

    val flowParams = j_2()
    // This is the only non-default flag set here. It is true whenever the first product's
    // packageName is non-empty, and that alone triggers the extra-params check further down.
    flowParams.a = hasProductDetails && !productDetailsParamsList[0].a.b().isEmpty()
    flowParams.b = null
    flowParams.c = null
    val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
    val hasExternalTransactionId = !TextUtils.isEmpty(null)
    if (hasOldPurchase && hasExternalTransactionId) {
        throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
    }
    val subscriptionUpdateParams = j_2.b()
    subscriptionUpdateParams.a = null
    subscriptionUpdateParams.b = 0
    flowParams.d = subscriptionUpdateParams
    flowParams.f = ArrayList<x>()
    flowParams.g = false
    flowParams.e = s_2.o(productDetailsParamsList)

    val billingClient = billingManager.billingClient.get() as d

    // Launches the billing flow on the client; failures are also reported to the client
    val billingResult = run launch@{
        if (!billingClient.a()) {
            val result = j0.j
            billingClient.c(result)
            return@launch result
        }

        val skuDetailsList = ArrayList<x>()
        skuDetailsList.addAll(flowParams.f)
        val productDetailsList = flowParams.e
        val skuIterator = skuDetailsList.iterator()
        val skuDetails = if (skuIterator.hasNext()) skuIterator.next() else null
        val productIterator = productDetailsList.iterator()
        val firstProductParams = (if (productIterator.hasNext()) productIterator.next() else null) as j_2.a?

        if (skuDetails != null) {
            throw NullPointerException()
        }

        val firstProductDetails = firstProductParams!!.a
        val productId = firstProductDetails.c
        val productType = firstProductDetails.d
        if (productType == "subs" && !billingClient.h) {
            i_2.j(
                "BillingClient",
                "Current client doesn't support subscriptions."
            )
            val result = j0.l
            billingClient.c(result)
            return@launch result
        }
        // Any field away from its default needs billingClient.k. For example, a product with
        // packageName "x" sets flowParams.a, so launching it fails with j0.f when k is false.
        if (!(flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g) &&
            !billingClient.k
        ) {
            i_2.j(
                "BillingClient",
                "Current client doesn't support extra params for buy intent."
            )
            val result = j0.f
            billingClient.c(result)
            return@launch result
        }
        if (skuDetailsList.size > 1 && !billingClient.q) {
            i_2.j(
                "BillingClient",
                "Current client doesn't support multi-item purchases."
            )
            val result = j0.p
            billingClient.c(result)
            return@launch result
        }
        if (!productDetailsList.isEmpty() && !billingClient.r) {
            i_2.j(
                "BillingClient",
                "Current client doesn't support purchases with ProductDetails."
            )
            val result = j0.r
            billingClient.c(result)
            return@launch result
        }

        // With k set, a bundle of extras goes to y; otherwise z gets only the product id and type.
        // Both tasks are scheduled with a 5000 ms limit.
        val future = if (billingClient.k) {
            val bundle =
                i_2.d(
                    flowParams, billingClient.m, billingClient.s,
                    billingClient.t, billingClient.b
                )
            if (!skuDetailsList.isEmpty()) {
                val skuDetailsTokens = ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                ArrayList<String>()
                val iterator = skuDetailsList.iterator()
                if (iterator.hasNext()) {
                    if (iterator.next() != null) {
                        throw NullPointerException()
                    }
                    throw NullPointerException()
                }
                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (skuDetailsList.size > 1) {
                    val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                    val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                    if (1 < skuDetailsList.size) {
                        if (skuDetailsList[1] != null) {
                            throw NullPointerException()
                        }
                        throw NullPointerException()
                    }

                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            } else {
                // Capacity is size - 1 because the first product is passed separately as
                // productId. With one product both lists stay empty and are not put.
                val additionalSkus = ArrayList<String>(productDetailsList.size - 1)
                val additionalSkuTypes = ArrayList<String>(productDetailsList.size - 1)
                val skuDetailsTokens = ArrayList<String>()
                val offerIdTokens = ArrayList<String>()

                for (i in 0 until productDetailsList.size) {
                    val params = productDetailsList[i] as j_2.a
                    val details = params.a
                    // Empty f_4 values are skipped, but every product adds an offer token, so
                    // SKU_OFFER_ID_TOKEN_LIST has one entry per product in list order.
                    if (!details.f_4.isEmpty()) {
                        skuDetailsTokens.add(details.f_4)
                    }

                    offerIdTokens.add(params.b)
                    // With three products, additionalSkus holds the ids of the second and third,
                    // and additionalSkuTypes holds their types at the same indexes.
                    if (i > 0) {
                        additionalSkus.add((productDetailsList[i] as j_2.a).a.c)
                        additionalSkuTypes.add((productDetailsList[i] as j_2.a).a.d)
                    }
                }

                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                if (!additionalSkus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
            }

            // The product-details branch always puts this key, so on that branch a false
            // billingClient.o fails the launch with j0.q.
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.o) {
                val result = j0.q
                billingClient.c(result)
                return@launch result
            }

            if (skuDetails != null) {
                throw NullPointerException()
            }

            val hasPackageName: Boolean
            if (!TextUtils.isEmpty(firstProductParams.a.b())) {
                bundle.putString("skuPackageName", firstProductParams.a.b())
                hasPackageName = true
            } else {
                hasPackageName = false
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null)
            }

            // A PROXY_PACKAGE extra on the launching activity's intent is forwarded. If that
            // package is not installed, the version becomes "package not found" and the launch
            // goes on.
            val intent = activity.intent
            if (intent == null) {
                i_2.j(
                    "BillingClient",
                    "Activity's intent is null."
                )
            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                val stringExtra = intent.getStringExtra("PROXY_PACKAGE")
                bundle.putString("proxyPackage", stringExtra)
                try {
                    bundle.putString(
                        "proxyPackageVersion", billingClient.e
                            .packageManager
                            .getPackageInfo(stringExtra, 0).versionName
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    bundle.putString("proxyPackageVersion", "package not found")
                }
            }

            // The first matching flag wins. For example, r true with products present gives 17
            // even when p and m are also true; no flag gives 6.
            var i2 = 6
            if (billingClient.r && !productDetailsList.isEmpty()) {
                i2 = 17
            } else if (billingClient.p && hasPackageName) {
                i2 = 15
            } else if (billingClient.m) {
                i2 = 9
            }

            billingClient.f(
                y(billingClient, i2, productId, productType, flowParams, bundle),
                5000L,
                null,
                billingClient.c
            )
        } else {
            billingClient.f(
                z(billingClient, productId, productType),
                5000L,
                null,
                billingClient.c
            )
        }

        // get waits at most 5000 ms. A timeout or cancellation maps to j0.k; any other exception
        // maps to j0.j.
        try {
            val bundle12 =
                future.get(
                    5000L, TimeUnit.MILLISECONDS
                ) as Bundle?

            val responseCode2 =
                i_2.b(
                    bundle12,
                    "BillingClient"
                )
            val debugMessage =
                i_2.g(bundle12, "BillingClient")

            // A non-zero code is returned with the service's debug message, so callback sees that
            // code instead of a generic failure.
            if (responseCode2 != 0) {
                i_2.j(
                    "BillingClient",
                    "Unable to buy item, Error response code: $responseCode2"
                )
                val result = k_2()
                result.a = responseCode2
                result.b = debugMessage
                billingClient.c(result)
                return@launch result
            }

            // Success means only that the purchase screen was started through
            // ProxyBillingActivity. The purchase result arrives elsewhere.
            val results = Intent(activity, ProxyBillingActivity::class.java)
            // If bundle12 is null, the NullPointerException is caught by the generic handler below
            // and returned as j0.j.
            results.putExtra("BUY_INTENT", bundle12!!.getParcelable<PendingIntent?>("BUY_INTENT"))
            activity.startActivity(results)
        } catch (e: TimeoutException) {
            i_2.k(
                "BillingClient",
                "Time out while launching billing flow. Try to reconnect",
                e
            )
            val result = j0.k
            billingClient.c(result)
            return@launch result
        } catch (e: CancellationException) {
            i_2.k(
                "BillingClient",
                "Time out while launching billing flow. Try to reconnect",
                e
            )
            val result = j0.k
            billingClient.c(result)
            return@launch result
        } catch (e: Exception) {
            i_2.k(
                "BillingClient",
                "Exception while launching billing flow. Try to reconnect",
                e
            )
            val result = j0.j
            billingClient.c(result)
            return@launch result
        }

        j0.i
    }

    // Only a result whose a is 0 counts as success. Every other result reaches callback as an
    // error and is also reported to analytics.
    if (billingResult.a == 0) {
        callback.onSuccess(Unit)
    } else {
        callback.onError(Exception("couldn't launch billing flow, responseCode: '${billingResult.a}', debugMessage: '${billingResult.b}'"))

        reportBillingError(billingManager.analytics, "launchBillingFlow", billingResult)
    }
}
