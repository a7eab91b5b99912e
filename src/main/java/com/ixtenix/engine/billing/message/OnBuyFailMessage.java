package com.ixtenix.engine.billing.message;

import androidx.annotation.Keep;

/**
 * Sent to the engine as _OnBuyFail; canceled is true when the user cancelled the purchase.
 */
@Keep
public class OnBuyFailMessage {

    public final String id;
    public final boolean canceled;

    public OnBuyFailMessage(String id, boolean canceled) {
        this.id = id;
        this.canceled = canceled;
    }
}
