package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

/**
 * Sent to the engine as _OnBuyPending when a purchase of the product waits for payment.
 */
@Keep
public class OnBuyPendingMessage {

    public final String id;

    public OnBuyPendingMessage(String id) {
        this.id = id;
    }
}
