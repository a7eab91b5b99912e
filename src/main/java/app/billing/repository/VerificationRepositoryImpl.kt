/*
 * Sends a purchase to a server for verification and turns the reply into verification data with a
 * price. requestVerification launches a coroutine on the injected scope, builds signed query
 * parameters and a JSON body from the request and app info, and posts them through
 * VerificationApi. The result, or any error thrown while building the body or making the call,
 * goes to the caller's BillingCallback. The price comes from the locally known product details
 * first, with the server's receipt as the fallback.
 */
package app.billing.repository

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.verification.VerificationBody
import com.ixtenix.felis.billing.core.verification.VerificationResponse
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import app.billing2.BillingCallback
import app.billing2.BillingLog
import app.cache.info.CommonQueryParams
import app.cache.log.JsonParser
import app.device.info.AppInfo
import app.utils.toStringMap
import f.e.d.g.b.network.VerificationApi
import f.e.d.g.b.network.VerificationRequest
import felis.provider.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class VerificationRepositoryImpl(
    private val jsonParser: JsonParser,
    private val api: VerificationApi,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: AppInfo,
    private val scope: CoroutineScope
) : PurchaseVerificationCallback {

    /**
     * Serialises a VerificationBody through jsonParser and reparses it as a JSONObject, so that
     * extra raw JSON fields can be merged in before sending. The price is the regular price when
     * present, else the introductory price, else null.
     */
    private fun createRequestBody(request: VerificationRequest): RequestBody {
        val bodyData = VerificationBody(
            applicationId = environmentInfo.appId,
            isTestSandbox = request.transaction.isPromotional,
            connectionTimestamp = System.currentTimeMillis(),
            token = request.transaction.token,
            productId = request.transaction.productId,
            orderId = request.orderId,
            price = request.productDetails.price?.toString()
                ?: request.productDetails.introductoryPrice?.toString(),
            priceCurrencyCode = request.productDetails.priceCurrencyCode,
            currency = request.productDetails.currencyId,
            purchaseToken = request.purchaseToken,
            packageName = request.packageName
        )

        val json = JSONObject(jsonParser.toJson(VerificationBody::class.java, bodyData))

        // Add optional parameters only if not null; a value that is not valid JSON is left out
        request.dataJson?.let { data ->
            runCatching {
                json.put("d", JSONObject(data))
            }.onFailure {
                Logs.logger()
                BillingLog.billingMarker
            }
        }

        request.stateDataJson?.let { stateData ->
            runCatching {
                json.put("stD", JSONObject(stateData))
            }.onFailure {
                Logs.logger()
                BillingLog.billingMarker
            }
        }

        // The JSON is sent as a raw application/json RequestBody, so Retrofit passes it through
        // without converting it again.
        return json.toString().toRequestBody("application/json".toMediaType())
    }

    /**
     * Returns a price only when the amount and the currency come from the same source. For
     * example, a local price of 4.99 with a null currencyId is ignored, and the receipt's price
     * and currency are used instead. If the receipt lacks either value, the result is null.
     */
    private fun getPurchasePrice(
        verificationRequest: VerificationRequest,
        verificationResponse: VerificationResponse
    ): PurchasePriceImpl? {
        val price =
            verificationRequest.productDetails.price
                ?: verificationRequest.productDetails.introductoryPrice

        val currency = verificationRequest.productDetails.currencyId

        return if (price != null && currency != null) {
            PurchasePriceImpl(price = price, currency = currency)
        } else {
            val receiptData = verificationResponse.verificationData?.receipt
            val receiptCurrency = receiptData?.currency
            val receiptPrice = receiptData?.price

            if (receiptCurrency != null && receiptPrice != null) {
                PurchasePriceImpl(price = receiptPrice, currency = receiptCurrency)
            } else {
                null
            }
        }
    }

    override fun requestVerification(
        request: VerificationRequest,
        listener: BillingCallback<Purchase.PurchaseVerificationData>
    ) {
        // Returns at once. The listener is called later from the coroutine, on whatever dispatcher
        // the scope uses.
        scope.launch {
            // The signature params are built before runCatching, so only failures from building
            // the body and from the network call reach onError.
            val queryParams =
                commonQueryParamsProvider.generateSignatureParams(CommonQueryParams.Default).toStringMap()
            // A response counts as verified only when its responseCode field is 200. Any other
            // code still goes to onSuccess, with isVerified set to false.
            runCatching {
                api.postVerification(
                    requestBody = createRequestBody(request),
                    queryParams = queryParams
                )
            }.onSuccess { response ->
                listener.onSuccess(
                    PurchaseVerificationDataImpl(
                        isVerified = response.responseCode == 200,
                        price = getPurchasePrice(request, response)
                    )
                )
            }.onFailure { error ->
                listener.onError(error)
            }
        }
    }
}
