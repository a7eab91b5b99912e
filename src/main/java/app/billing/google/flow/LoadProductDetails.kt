/*
 * Fetches store product details for the requested products and turns each into an
 * InAppProductDetails whose amounts are in currency units rather than micros. The product type
 * comes from the request list, matched by productId, not from the store result. Subscriptions take
 * prices from their first offer's pricing phases, and all other types from the one-time offer.
 * PriceData lets both branches share one shape for destructuring.
 */
package app.billing.google.flow

import app.billing2.BillingCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

internal suspend fun GoogleBilling.loadProductDetails(
    products: List<InAppProduct>,
    callback: BillingCallback<List<InAppProductDetails>>
) {
    // Only the fetch runs inside runCatching. The mapping in onSuccess runs outside it, so a
    // failed error() or requireNotNull there is thrown to the caller rather than passed to
    // callback.onError.
    runCatching {
            // A null list from the loader reaches the callback as an empty list.
            productDetailsLoader.getProductDetails(products)
        }
        .onSuccess { productDetailsList ->
            callback.onSuccess(
                productDetailsList?.map { productDetails ->
                    val productType = products.associate { it.productId to it.type }[productDetails.productId]
                        ?: error("Can't find product type for '${productDetails.productId}'")

                    // The values are bound by position in PriceData's order. priceAmountMicros and
                    // billingPeriodMicros already hold values divided by 1,000,000.
                    val (
                        price,
                        priceAmountMicros,
                        priceCurrencyCode,
                        billingPeriod,
                        billingPeriodMicros,
                    ) = if (productType == InAppProduct.InAppProductType.Subscription) {
                        // Only the first offer is used. A null offer list reaches the error below,
                        // while an empty one makes first() throw.
                        productDetails.subscriptionOfferDetails?.first()?.let { offer ->
                            val pricingPhaseList = offer.pricingPhases.pricingPhaseList

                            // The last phase is taken as the full price. The phase before it fills
                            // the billing fields only if it costs more than zero. For phases [0,
                            // 0.99, 4.99] this gives price 4.99 and billing 0.99. For [0, 4.99] it
                            // gives price 4.99 and null billing fields.
                            if (pricingPhaseList.size > 1) {
                                val billingPricingPhase = pricingPhaseList[pricingPhaseList.size - 2].takeIf { billingPeriod ->
                                    billingPeriod.priceAmountMicros > 0
                                }
                                val fullPrice = pricingPhaseList.last()

                                PriceData(
                                    fullPrice.formattedPrice,
                                    fullPrice.priceAmountMicros.toValue(),
                                    fullPrice.priceCurrencyCode,
                                    billingPricingPhase?.formattedPrice,
                                    billingPricingPhase?.priceAmountMicros?.toValue(),
                                )
                            } else {
                                // A single phase is the price, with no billing fields, and an
                                // empty phase list makes first() throw.
                                val pricingPhase = pricingPhaseList.first()
                                PriceData(
                                    pricingPhase.formattedPrice,
                                    pricingPhase.priceAmountMicros.toValue(),
                                    pricingPhase.priceCurrencyCode,
                                    null,
                                    null,
                                )
                            }
                        } ?: error("Subscriptions offers are not available for: '${productDetails.productId}'")
                    } else {
                        // Any non-Subscription type needs a one-time offer, and a null offer
                        // throws IllegalArgumentException.
                        requireNotNull(productDetails.oneTimePurchaseOfferDetails).let { offer ->
                            PriceData(
                                offer.formattedPrice,
                                offer.priceAmountMicros.toValue(),
                                offer.priceCurrencyCode,
                                null,
                                null,
                            )
                        }
                    }

                    // The argument order differs from PriceData: the currency code goes last.
                    InAppProductDetails(
                        productDetails.productId,
                        productType,
                        price,
                        priceAmountMicros,
                        billingPeriod,
                        billingPeriodMicros,
                        priceCurrencyCode
                    )
                } ?: emptyList()
            )
        }
        .onFailure {
            // Only exceptions from getProductDetails arrive here.
            callback.onError(it)
        }
}

private data class PriceData(
    val price: String,
    val priceAmount: Double,
    val priceCurrencyCode: String,
    val billingPrice: String?,
    val billingPriceAmount: Double?,
)

// Billing prices are reported in micro-units.
private fun Long.toValue(): Double = this.toDouble() / 1_000_000
