// Stand-in for the Play Billing client library (com.android.billingclient:billing is not served here).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Product details read from their JSON form (productId, type, title, name, description, offers). */
public final class ProductDetails {
    private final String json;
    private final JSONObject object;

    /**
     * This constructor is public so callers can build details from JSON. In the library the
     * constructor is not public, and details come only from a product query.
     */
    public ProductDetails(String json) throws JSONException {
        this.json = json;
        this.object = new JSONObject(json);
    }

    public String getProductId() {
        return object.optString("productId");
    }

    public String getProductType() {
        return object.optString("type");
    }

    public String getTitle() {
        return object.optString("title");
    }

    public String getName() {
        return object.optString("name");
    }

    public String getDescription() {
        return object.optString("description");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject offer = object.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        JSONArray offers = object.optJSONArray("subscriptionOfferDetails");
        if (offers == null) return null;
        List<SubscriptionOfferDetails> list = new ArrayList<>();
        for (int i = 0; i < offers.length(); i++) list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
        return list;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + json + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject object;

        OneTimePurchaseOfferDetails(JSONObject object) {
            this.object = object;
        }

        public String getFormattedPrice() {
            return object.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return object.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return object.optString("priceCurrencyCode");
        }
    }

    public static final class SubscriptionOfferDetails {
        private final JSONObject object;

        SubscriptionOfferDetails(JSONObject object) {
            this.object = object;
        }

        public String getOfferToken() {
            return object.optString("offerToken");
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(object.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list = new ArrayList<>();

        PricingPhases(JSONArray phases) {
            if (phases != null) {
                for (int i = 0; i < phases.length(); i++) list.add(new PricingPhase(phases.optJSONObject(i)));
            }
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final JSONObject object;

        PricingPhase(JSONObject object) {
            this.object = object;
        }

        public String getFormattedPrice() {
            return object.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return object.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return object.optString("priceCurrencyCode");
        }

        public String getBillingPeriod() {
            return object.optString("billingPeriod");
        }
    }
}
