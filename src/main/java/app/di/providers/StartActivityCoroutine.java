/*
 * Supplies the shared BillingDelegate.INSTANCE as Billing, failing with NullPointerException if it
 * is null. Holder keeps one factory instance, which InventoryComponent hands to the gateway
 * provider.
 */
package app.di.providers;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.ixtenix.felis.billing.api.Billing;
import felis.billing.impl.BillingDelegate;

public final class StartActivityCoroutine implements Factory<Billing> {

    public static final class Holder {
        public static final StartActivityCoroutine INSTANCE = new StartActivityCoroutine();
    }

    @Override
    public Billing get() {
        // Unused; reading the field initializes TimeoutModule.
        NavidadModule.Companion companion = NavidadModule.Companion;
        Billing timeoutUtils = BillingDelegate.INSTANCE;
        Preconditions.checkNotNullFromProvides(timeoutUtils);
        return timeoutUtils;
    }
}
