// Stand-in for the Play Billing client library (com.android.billingclient:billing is not served here).
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The client the builder hands out; it connects at once and serves StandInStore. */
final class StandInBillingClient extends BillingClient {
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    StandInBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // The library binds to the Play service and reports setup later; this stub reports OK at
        // once, on the calling thread, before startConnection returns.
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return disconnected();
        return BillingResult.of(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK
                : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        ProductDetails details = params.getProductDetailsParamsList().get(0).productDetails;
        Purchase purchase;
        synchronized (StandInStore.class) {
            StandInStore.Checkout checkout = StandInStore.checkout;
            purchase = checkout == null ? null : checkout.buy(details);
            if (purchase != null) StandInStore.purchases.add(purchase);
        }
        // The library shows the purchase screen and reports through the listener later. Here the
        // listener hears the outcome before launchBillingFlow returns, and with no checkout set
        // every launch reports BILLING_UNAVAILABLE.
        if (purchase == null) {
            listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.BILLING_UNAVAILABLE,
                    "Purchases are not available"), null);
        } else {
            listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (StandInStore.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : StandInStore.products) {
                    if (details.getProductId().equals(product.productId)
                            && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        // The library answers later on another call. Here the listener runs synchronously, and
        // only products added to StandInStore can be found.
        responseListener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), found);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (StandInStore.class) {
            for (Purchase purchase : StandInStore.purchases) {
                if (params.productType.equals(typeOf(purchase))) found.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), found);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!ready) {
            responseListener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        responseListener.onAcknowledgePurchaseResponse(update(params.purchaseToken, false));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (!ready) {
            responseListener.onConsumeResponse(disconnected(), params.purchaseToken);
            return;
        }
        responseListener.onConsumeResponse(update(params.purchaseToken, true), params.purchaseToken);
    }

    // Acknowledges (or, consuming, removes) the held purchase with the token.
    private BillingResult update(String token, boolean consume) {
        synchronized (StandInStore.class) {
            for (int i = 0; i < StandInStore.purchases.size(); i++) {
                Purchase purchase = StandInStore.purchases.get(i);
                if (!purchase.getPurchaseToken().equals(token)) continue;
                if (consume) {
                    StandInStore.purchases.remove(i);
                } else {
                    try {
                        JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                        StandInStore.purchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                    } catch (JSONException e) {
                        return BillingResult.of(BillingResponseCode.ERROR, e.getMessage());
                    }
                }
                return BillingResult.of(BillingResponseCode.OK, "");
            }
        }
        return BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
    }

    // The type of the first listed product the store knows, else a one-time product.
    private static String typeOf(Purchase purchase) {
        for (ProductDetails details : StandInStore.products) {
            if (purchase.getProducts().contains(details.getProductId())) return details.getProductType();
        }
        return ProductType.INAPP;
    }

    private static BillingResult disconnected() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected");
    }
}
