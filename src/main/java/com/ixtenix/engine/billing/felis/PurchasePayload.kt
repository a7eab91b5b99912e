package com.ixtenix.engine.billing.felis

/**
 * The two payload values the engine gives a purchase, written as one JSON payload string.
 */
internal class PurchasePayload(
    val firstPayloadValue: String,
    val secondPayloadValue: String,
)
