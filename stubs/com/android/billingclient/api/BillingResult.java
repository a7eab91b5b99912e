// Stand-in for the Play Billing client library (com.android.billingclient:billing is not served here).
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            result.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            BillingResult copy = new BillingResult();
            copy.responseCode = result.responseCode;
            copy.debugMessage = result.debugMessage;
            return copy;
        }
    }

    static BillingResult of(int responseCode, String debugMessage) {
        return newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
