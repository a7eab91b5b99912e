package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

/**
 * Sent to the engine as _OnBuyComplete; price and currency are present only as a pair.
 */
@Keep
public class OnBuyCompleteMessage {

    public final String id;
    public final String transactionId;
    public final Float price;
    public final String currency;

    public OnBuyCompleteMessage(String id, String transactionId, Float price, String currency) {
        this.id = id;
        this.transactionId = transactionId;
        this.price = price;
        this.currency = currency;
    }
}
