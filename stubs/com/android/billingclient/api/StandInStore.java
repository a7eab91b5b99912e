// Stand-in for the Play Billing client library (com.android.billingclient:billing is not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The store behind the stand-in client: the products it lists and the purchases it holds.
 * It answers unpaid: with no checkout set, no purchase succeeds. Only a test sets a checkout.
 */
public final class StandInStore {

    /** Completes a purchase of the given product, or returns null when it fails. */
    public interface Checkout {
        Purchase buy(ProductDetails productDetails);
    }

    public static final List<ProductDetails> products = new ArrayList<>();
    static final List<Purchase> purchases = new ArrayList<>();
    public static Checkout checkout = null;

    private StandInStore() {
    }

    /** Forgets the products, the purchases and the checkout. */
    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        checkout = null;
    }

    public static synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }
}
