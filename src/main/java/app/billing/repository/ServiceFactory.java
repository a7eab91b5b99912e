/*
 * Builds a new ProductRepositoryImpl on each get() from a BillingConnection, a PurchaseRepository,
 * an Analytics and a CoroutineDispatcher, each resolved from its provider at the time of the call.
 */
package app.billing.repository;

import app.billing2.BillingConnection;

import analytics.core.Analytics;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ServiceFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<BillingConnection> billingConnectionProvider;
    public final javax.inject.Provider<PurchaseRepository> clientProvider;
    public final javax.inject.Provider<Analytics> analyticsProvider;
    public final javax.inject.Provider<CoroutineDispatcher> scheduleProvider;

    public ServiceFactory(
            javax.inject.Provider<BillingConnection> billingConnectionProvider,
            javax.inject.Provider<PurchaseRepository> clientProvider,
            javax.inject.Provider<Analytics> analyticsProvider,
            javax.inject.Provider<CoroutineDispatcher> scheduleProvider) {
        this.billingConnectionProvider = billingConnectionProvider;
        this.clientProvider = clientProvider;
        this.analyticsProvider = analyticsProvider;
        this.scheduleProvider = scheduleProvider;
    }

    @Override
    public Object get() {
        BillingConnection connection = billingConnectionProvider.get();
        PurchaseRepository client = clientProvider.get();
        // The Analytics value is held in a local named dispatcher. It fills the third constructor
        // slot, and the real CoroutineDispatcher fills the fourth, so the two must not be swapped.
        Analytics dispatcher = analyticsProvider.get();
        CoroutineDispatcher schedule = scheduleProvider.get();
        return new ProductRepositoryImpl(connection, client, dispatcher, schedule);
    }
}
