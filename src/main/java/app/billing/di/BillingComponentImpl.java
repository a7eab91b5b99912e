/*
 * Assembles the billing dependency graph as a chain of javax.inject providers built from a
 * CoreComponent. The constructor creates component-backed providers first, then wraps the
 * repository, store and processor factories in DoubleCheck, so each of those yields one shared
 * instance per component. Most getters just call get() on the matching field. Values the core
 * component already owns, such as scopes, dispatchers, config and analytics, are read from it on
 * every get() rather than cached. getLoadProductsTask mixes both, taking memoized repositories
 * from the fields and fresh values straight from the component.
 */
package app.billing.di;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.core.Analytics;

import f.e.d.g.b.network.VerificationApi;

import app.billing.repository.ClientFactory;
import app.billing.repository.ProductRepository;
import app.billing.repository.ProductRepositoryImpl;
import app.billing.repository.PurchaseRepository;
import app.billing.repository.PurchaseVerificationCallback;
import app.billing.repository.QueryParamsFactory;
import app.billing.repository.ServiceFactory;
import app.billing.repository.VerificationRepositoryImpl;

import app.billing.storage.PurchaseDao;

import app.billing2.AccountStoreFactory;
import app.billing2.BillingConnection;
import app.billing2.CoreServiceFactory;
import app.billing2.PaidUser;
import app.billing2.PaidUserImpl;
import app.billing2.PrefsStore;
import app.billing2.PrefsStoreFactory;
import app.billing2.PurchaseCallback;
import app.billing2.PurchaseGuard;
import app.billing2.PurchaseNotifier;
import app.billing2.PurchasePreferences;
import app.billing2.PurchaseProcessor;
import app.billing2.RepositoryFactory;
import app.billing2.ServiceConnectionImpl;
import app.billing2.SessionManagerFactory;
import app.billing2.SingletonFactory;
import app.billing2.StoreManagerFactory;

import app.cache.log.JsonParser;
import app.context.wiring.ActivityGate;
import app.device.info.AppInfo;
import app.di.AppComponent;
import app.di.CoreComponent;
import dagger.internal.Preconditions;

import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

/**
 * Builds the billing object graph from a CoreComponent. Each field holds a provider of the type in
 * its type parameter, whatever the field is named. For example, productRepository yields a
 * PurchaseNotifier and purchaseCache yields a PurchaseDao.
 */
public final class BillingComponentImpl extends BillingComponent {
    public javax.inject.Provider<Analytics> store;
    public javax.inject.Provider<ServiceConnectionImpl> productTracker;
    /**
     * Memoized: every consumer and getConnectionService share the first BillingConnection built.
     */
    public javax.inject.Provider<BillingConnection> billingStateHolder;
    public javax.inject.Provider<BillingDatabase> billingDatabase;
    /**
     * Not wrapped in DoubleCheck, unlike the billingDatabase provider it draws on.
     */
    public javax.inject.Provider<PurchaseDao> purchaseCache;
    public javax.inject.Provider<SharedPreferences> sharedPreferences;
    public javax.inject.Provider<PrefsStore> purchaseQueries;
    /**
     * Several fields come in pairs like purchaseQueries and purchaseInserter: one holds the bare
     * factory and the other its DoubleCheck wrapper. After the constructor line that builds a
     * pair, only the wrapper is read.
     */
    public javax.inject.Provider<PurchasePreferences> purchaseInserter;
    public javax.inject.Provider<PurchaseRepository> purchaseVerifier;
    public javax.inject.Provider<PurchaseRepository> purchaseUseCase;
    public javax.inject.Provider<ProductRepositoryImpl> productUseCase;
    public javax.inject.Provider<ProductRepository> productCache;
    public javax.inject.Provider<PurchaseNotifier> productRepository;
    public javax.inject.Provider<Retrofit> httpClient;
    public javax.inject.Provider<AppInfo> dataSourceProvider;
    public javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider;
    public javax.inject.Provider<PaidUserImpl> restoreLoader;
    public javax.inject.Provider<PaidUser> restoreSource;
    public javax.inject.Provider<PurchaseCallback> purchaseStore;
    public javax.inject.Provider<PurchaseGuard> cacheCleaner;
    /**
     * Built from the Retrofit provider and left unmemoized; QueryParamsFactory is its only
     * consumer here.
     */
    public javax.inject.Provider<VerificationApi> purchaseSource;
    public javax.inject.Provider<VerificationRepositoryImpl> productLoader;
    public javax.inject.Provider<PurchaseVerificationCallback> productLoaderProvider;
    public javax.inject.Provider<PurchaseProcessor> billingService;
    public javax.inject.Provider<JsonParser> productSourceProvider;
    public javax.inject.Provider<CoroutineScope> ioScheduler;
    public javax.inject.Provider<CoroutineScope> executor;
    public javax.inject.Provider<CoroutineDispatcher> mainScheduler;
    public javax.inject.Provider<Config> config;
    public javax.inject.Provider<CoroutineDispatcher> observerScheduler;
    public javax.inject.Provider<Context> context;

    /**
     * Kept so getLoadProductsTask and getApplicationState can read the core component directly,
     * bypassing the provider fields.
     */
    public final CoreComponent component;

    /**
     * Order matters here. Each factory receives the current value of the provider fields passed to
     * it, so a field assigned later would be passed as null. params is not used.
     */
    public BillingComponentImpl(CoreComponent component, BillingParams params){
        this.component = component;
         this.productSourceProvider = new ProductSourceProvider(component);
         // Must precede SessionManagerFactory and CoreServiceFactory, which both receive this
         // provider.
         this.ioScheduler = new IoSchedulerProvider(component);
         // The local is what SessionManagerFactory, ClientFactory and ServiceFactory get;
         // this.store holds the same object for getAnalytics.
         StoreProvider storeProvider = new StoreProvider(component);
         this.store = storeProvider;
         // Sets two fields. productTracker keeps the bare ServiceConnectionImplFactory, and
         // billingStateHolder keeps the l.b.b.b result, which is what later factories are given.
         this.billingStateHolder = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.productTracker = new SessionManagerFactory(this.ioScheduler, storeProvider)));
         // BillingDatabaseFactory and RepositoryFactory read this field too, so it is assigned
         // before either.
         this.context = new ContextProvider(component);
         // Memoized, so every get() on it returns the first database built; purchaseCache reads
         // through it.
         this.billingDatabase = dagger.internal.DoubleCheck.provider(new BillingDatabaseFactory(this.context));
         // Handed straight to ClientFactory; the database ordering above matters because this
         // factory takes billingDatabase.
         this.purchaseCache = new BillingDaoFactory(this.billingDatabase);
         // SharedPreferences is built from the context provider, so this must come after
         // this.context is assigned.
         this.sharedPreferences = dagger.internal.DoubleCheck.provider(new SharedPreferencesFactory(this.context, SingletonFactory.Holder.instance));
         // PrefsStoreFactory reads sharedPreferences, so this follows it; ClientFactory below
         // receives purchaseInserter.
         this.purchaseInserter = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.purchaseQueries = new PrefsStoreFactory(this.sharedPreferences)));
         // executorProvider and this.executor are one object. ClientFactory gets the local, while
         // RepositoryFactory, StoreManagerFactory and QueryParamsFactory read the field.
         ExecutorProvider executorProvider = new ExecutorProvider(component);
         this.executor = executorProvider;
         // purchaseUseCase must exist before ServiceFactory, RepositoryFactory and
         // StoreManagerFactory, which all take it.
         this.purchaseUseCase = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.purchaseVerifier = new ClientFactory(this.billingStateHolder, this.purchaseCache, this.purchaseInserter, this.store, executorProvider)));
         // Passed as a local to ServiceFactory; getDefaultDispatcher reads the same object through
         // mainScheduler.
         MainSchedulerProvider mainSchedulerProvider = new MainSchedulerProvider(component);
         this.mainScheduler = mainSchedulerProvider;
         // ServiceFactory takes purchaseUseCase, so the product repository provider can only be
         // built once the purchase one exists. productCache is what RepositoryFactory,
         // getProductRepository and getLoadProductsTask read.
         this.productCache = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.productUseCase = new ServiceFactory(this.billingStateHolder, this.purchaseUseCase, this.store, mainSchedulerProvider)));
         // Read by RepositoryFactory and StoreManagerFactory below, so it is assigned before them.
         this.config = new ConfigProvider(component);
         // productRepository is passed to RepositoryFactory, StoreManagerFactory and
         // AccountStoreFactory below, so it must be assigned before them.
         this.productRepository = dagger.internal.DoubleCheck.provider(new CoreServiceFactory(this.ioScheduler));
         // Every one of its eight provider arguments is assigned above; getBillingStore and
         // getPurchaseProcessor both read this one memoized provider.
         this.billingService = dagger.internal.DoubleCheck.provider(new RepositoryFactory(this.context, this.config, this.productCache, this.purchaseUseCase, this.productRepository, this.productSourceProvider, this.billingStateHolder, this.executor));
         // StoreManagerFactory receives this storage dispatcher provider as a local;
         // getBackgroundDispatcher reads it through observerScheduler.
         ObservableProvider observableProvider = new ObservableProvider(component);
         this.observerScheduler = observableProvider;
         // StoreManagerFactory is the only factory here given the storage dispatcher. It shares
         // sharedPreferences with AccountStoreFactory below.
         this.restoreSource = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.restoreLoader = new StoreManagerFactory(this.productRepository, this.config, this.purchaseUseCase, this.sharedPreferences, this.executor, observableProvider)));
         // Needs productRepository and sharedPreferences, both assigned above; getPurchaseObserver
         // reads the wrapper purchaseStore.
         this.purchaseStore = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.cacheCleaner = new AccountStoreFactory(this.productRepository, this.sharedPreferences)));
         HttpClientProvider httpClientProvider = new HttpClientProvider(component);
         this.httpClient = httpClientProvider;
         this.purchaseSource = new VerificationApiFactory(httpClientProvider);
         // Both this and the device info provider go only to QueryParamsFactory.
         this.queryParamsProvider = new QueryParamsProvider(component);
         DataSourceProvider dataSourceProvider = new DataSourceProvider(component);
         this.dataSourceProvider = dataSourceProvider;
         // productSourceProvider, assigned first in the constructor, is reused here and in
         // RepositoryFactory.
         this.productLoaderProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) (this.productLoader = new QueryParamsFactory(this.productSourceProvider, this.purchaseSource, this.queryParamsProvider, dataSourceProvider, this.executor)));

    }

     /**
      * Every provider below stores only the component and reads the value from it again on each
      * get(). Nothing is kept between calls.
      */
     public final static class ConfigProvider implements javax.inject.Provider {
         public final CoreComponent component;

         public ConfigProvider(CoreComponent component) {
             this.component = component;
         }

         @Override
         public Object get(){
             Config config = this.component.getConfig();
             // Dagger's checkNotNull throws NullPointerException on null, so a missing value fails
             // at get() instead of reaching a factory; each provider below does the same.
             Preconditions.checkNotNull(config);
             return config;
         }
     }

    public final static class ContextProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public ContextProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // The cast throws ClassCastException when the component is not an AppComponent.
            // HttpClientProvider and QueryParamsProvider depend on the same cast.
            Context context = ((AppComponent) this.component).getContext();
            Preconditions.checkNotNull(context);
            return context;
        }
    }

    public final static class DataSourceProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public DataSourceProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // Device info typed as AppInfo; QueryParamsFactory is its only consumer here.
            AppInfo appInfo = this.component.getDeviceInfo();
            Preconditions.checkNotNull(appInfo);
            return appInfo;
        }
    }

    /**
     * Yields the app scope. IoSchedulerProvider yields the storage scope instead, though both are
     * typed d0, so the two are easy to swap by mistake.
     */
    public final static class ExecutorProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public ExecutorProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            CoroutineScope scope = this.component.getAppScope();
            Preconditions.checkNotNull(scope);
            return scope;
        }
    }
    public final static class HttpClientProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public HttpClientProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // Goes through the AppComponent's own Retrofit provider on every get(), so this class
            // holds no Retrofit of its own.
            Retrofit client = ((AppComponent) this.component).getRestAdapterProvider().get();
            Preconditions.checkNotNull(client);
            return client;
        }
    }

    public final static class IoSchedulerProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public IoSchedulerProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // Also reached by getStorageScope; getLoadProductsTask calls the same component method
            // without this provider.
            CoroutineScope scope = this.component.getStorageScope();
            Preconditions.checkNotNull(scope);
            return scope;
        }
    }

    /**
     * Yields the default dispatcher, while ObservableProvider yields the storage dispatcher. Both
     * are typed b0.
     */
    public final static class MainSchedulerProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public MainSchedulerProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            CoroutineDispatcher dispatcher = this.component.getDefaultDispatcher();
            Preconditions.checkNotNull(dispatcher);
            return dispatcher;
        }
    }

    public final static class ObservableProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public ObservableProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            CoroutineDispatcher dispatcher = this.component.getStorageDispatcher();
            Preconditions.checkNotNull(dispatcher);
            return dispatcher;
        }
    }

    public final static class ProductSourceProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public ProductSourceProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // The remote config storage, typed as JsonParser; RepositoryFactory,
            // QueryParamsFactory and getJsonParser all receive it from this provider.
            JsonParser parser = this.component.getRemoteConfigStorage();
            Preconditions.checkNotNull(parser);
            return parser;
        }
    }

    public final static class QueryParamsProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public QueryParamsProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // Like HttpClientProvider, unwraps a provider held by the AppComponent on each get().
            CommonQueryParamsProvider provider = ((AppComponent) this.component).getCommonQueryParamsProvider().get();
            Preconditions.checkNotNull(provider);
            return provider;
        }
    }
    public final static class StoreProvider implements javax.inject.Provider {
        public final CoreComponent component;

        public StoreProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // SessionManagerFactory, ClientFactory and ServiceFactory receive analytics through
            // this provider, as does getAnalytics.
            Analytics analytics = this.component.getAnalytics();
            Preconditions.checkNotNull(analytics);
            return analytics;
        }
    }

    /**
     * Builds a new LoadProductsTask on every call. Scope, connectivity observer, application state
     * and analytics come straight from the component rather than through the provider fields.
     */
    @Override
    public LoadProductsTask getLoadProductsTask(){
         CoroutineScope scope = this.component.getStorageScope();
         Preconditions.checkNotNull(scope);
         // Repositories are taken from the provider fields, so they are the same instances the
         // rest of the graph receives through those providers.
         PurchaseRepository purchases = this.purchaseUseCase.get();
         ProductRepository products = this.productCache.get();

         // Each of these values has its own null check, so a missing dependency fails before the
         // task is built.
         ConnectivityObserver connectivityObserver = this.component.getConnectivityObserver();
         Preconditions.checkNotNull(connectivityObserver);

         ActivityGate applicationState = this.component.getApplicationState();
         Preconditions.checkNotNull(applicationState);

         Analytics analytics = this.component.getAnalytics();
         Preconditions.checkNotNull(analytics);

        return new LoadProductsTask(scope, purchases, products, connectivityObserver, applicationState, analytics);
    }

    @Override
    public PurchaseProcessor getBillingStore(){
        // Returns whatever the billingService provider yields, which is built by
        // RepositoryFactory.
        return billingService.get();
    }

    /**
     * Returned straight from the component with no null check, unlike getLoadProductsTask.
     */
    @Override
    public ActivityGate getApplicationState() {
        return this.component.getApplicationState();
    }

    /**
     * Goes through ioScheduler, so a null storage scope throws in IoSchedulerProvider.
     */
    @Override
    public CoroutineScope getStorageScope() {
        return ioScheduler.get();
    }

    /**
     * The default dispatcher, via MainSchedulerProvider.
     */
    @Override
    public CoroutineDispatcher getDefaultDispatcher() {
        return mainScheduler.get();
    }

    /**
     * The component's storage dispatcher, via ObservableProvider.
     */
    @Override
    public CoroutineDispatcher getBackgroundDispatcher() {
        return observerScheduler.get();
    }

    /**
     * Memoized, so repeated calls return the same connection.
     */
    @Override
    public BillingConnection getConnectionService() {
        return billingStateHolder.get();
    }

    /**
     * The same memoized instance that RepositoryFactory and getLoadProductsTask receive.
     */
    @Override
    public ProductRepository getProductRepository() {
        return productCache.get();
    }

    /**
     * The memoized ClientFactory result, shared with every factory given purchaseUseCase.
     */
    @Override
    public PurchaseRepository getPurchaseRepository() {
        return purchaseUseCase.get();
    }

    /**
     * Same provider as getBillingStore, so both return one shared processor.
     */
    @Override
    public PurchaseProcessor getPurchaseProcessor() {
        return billingService.get();
    }

    /**
     * The memoized CoreServiceFactory result, built from the storage scope provider.
     */
    @Override
    public PurchaseNotifier getPurchaseNotifier() {
        return productRepository.get();
    }

    /**
     * The memoized StoreManagerFactory result.
     */
    @Override
    public PaidUser getPaidUser() {
        return restoreSource.get();
    }

    /**
     * The memoized AccountStoreFactory result.
     */
    @Override
    public PurchaseCallback getPurchaseObserver() {
        return purchaseStore.get();
    }

    /**
     * The memoized PrefsStoreFactory result over the shared SharedPreferences.
     */
    @Override
    public PurchasePreferences getPreferences() {
        return purchaseInserter.get();
    }

    /**
     * Not memoized here; each call asks the component again.
     */
    @Override
    public Analytics getAnalytics() {
        return store.get();
    }

    @Override
    public JsonParser getJsonParser() {
        // The remote config storage via ProductSourceProvider.
        return productSourceProvider.get();
    }

    @Override
    public PurchaseVerificationCallback getVerificationRepository() {
        // The memoized QueryParamsFactory result.
        return productLoaderProvider.get();
    }
}
