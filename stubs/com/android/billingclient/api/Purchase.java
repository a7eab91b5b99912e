// Stand-in for the Play Billing client library (com.android.billingclient:billing is not served here).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A purchase read from its JSON form (orderId, packageName, productIds, purchaseToken, purchaseState ...). */
public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject object;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.object = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return object.has("orderId") ? object.optString("orderId") : null;
    }

    public String getPackageName() {
        return object.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = object.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (object.has("productId")) {
            products.add(object.optString("productId"));
        }
        return products;
    }

    public long getPurchaseTime() {
        return object.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return object.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // This stub reads the stored state as the public constant itself: 2 is pending, 1 is
        // purchased and any other value is unspecified. The library instead treats a stored 4 as
        // pending and every other value as purchased.
        int state = object.optInt("purchaseState", PurchaseState.PURCHASED);
        return state == PurchaseState.PENDING ? PurchaseState.PENDING
                : state == PurchaseState.PURCHASED ? PurchaseState.PURCHASED : PurchaseState.UNSPECIFIED_STATE;
    }

    public String getDeveloperPayload() {
        return object.optString("developerPayload");
    }

    public boolean isAcknowledged() {
        return object.optBoolean("acknowledged", false);
    }

    public boolean isAutoRenewing() {
        return object.optBoolean("autoRenewing", false);
    }

    public int getQuantity() {
        return object.optInt("quantity", 1);
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
