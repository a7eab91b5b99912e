package app.billing.repository;

import app.billing2.BillingConnection;

import app.billing.storage.PurchaseDao;

import app.billing2.PurchasePreferences;

import analytics.core.Analytics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new PurchaseRepositoryImpl on every get(). The type parameters show what each field holds: PurchaseDao,
 * PurchasePreferences, Analytics, then d0.
 */
public final class ClientFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<BillingConnection> billingConnectionProvider;
    public final javax.inject.Provider<PurchaseDao> taskProvider;
    public final javax.inject.Provider<PurchasePreferences> queryParamsProvider;
    public final javax.inject.Provider<Analytics> storeProvider;
    public final javax.inject.Provider<CoroutineScope> schedulerProvider;

    public ClientFactory(
            javax.inject.Provider<BillingConnection> billingConnectionProvider,
            javax.inject.Provider<PurchaseDao> taskProvider,
            javax.inject.Provider<PurchasePreferences> queryParamsProvider,
            javax.inject.Provider<Analytics> storeProvider,
            javax.inject.Provider<CoroutineScope> schedulerProvider) {
        this.billingConnectionProvider = billingConnectionProvider;
        this.taskProvider = taskProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        BillingConnection connection = billingConnectionProvider.get();
        // Unlike the other sources, the PurchaseDao provider is not resolved with get(). It is
        // passed to DoubleCheck.lazy, and PurchaseRepositoryImpl receives the resulting Lazy.
        dagger.Lazy schedule = dagger.internal.DoubleCheck.lazy(taskProvider);
        PurchasePreferences storage = queryParamsProvider.get();
        Analytics analytics = storeProvider.get();
        CoroutineScope scope = schedulerProvider.get();
        // Arguments are positional and must match the order of PurchaseRepositoryImpl's constructor.
        return new PurchaseRepositoryImpl(connection, schedule, storage, analytics, scope);
    }
}
