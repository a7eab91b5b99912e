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
import app.billing.repository.PurchaseVerifier;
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
import app.billing2.ServiceConnectionImplFactory;
import app.billing2.SingletonFactory;
import app.billing2.StoreManagerFactory;

import app.cache.log.JsonParser;
import app.context.wiring.ActivityGate;
import app.device.info.AppInfo;
import app.di.AppComponent;
import app.di.CoreComponent;
import app.news.CoroutineUtils;

import com.ixtenix.felis.billing.core.LoadProductsTask;
import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import o.a.b0;
import o.a.d0;

import s.c0;

/**
 * Builds the billing object graph from a CoreComponent. Each field holds a provider of the type in
 * its type parameter, whatever the field is named. For example, productRepository yields a
 * PurchaseNotifier and purchaseCache yields a PurchaseDao.
 */
public final class BillingComponent2 extends BillingComponent {
    public m.a.a<Analytics> store;
    public m.a.a<ServiceConnectionImpl> productTracker;
    public m.a.a<BillingConnection> billingStateHolder;
    public m.a.a<BillingDatabase> billingDatabase;
    public m.a.a<PurchaseDao> purchaseCache;
    public m.a.a<SharedPreferences> sharedPreferences;
    public m.a.a<PrefsStore> purchaseQueries;
    public m.a.a<PurchasePreferences> purchaseInserter;
    public m.a.a<PurchaseVerifier> purchaseVerifier;
    public m.a.a<PurchaseRepository> purchaseUseCase;
    public m.a.a<ProductRepositoryImpl> productUseCase;
    public m.a.a<ProductRepository> productCache;
    public m.a.a<PurchaseNotifier> productRepository;
    public m.a.a<c0> httpClient;
    public m.a.a<AppInfo> dataSourceProvider;
    public m.a.a<CommonQueryParamsProvider> queryParamsProvider;
    public m.a.a<PaidUserImpl> restoreLoader;
    public m.a.a<PaidUser> restoreSource;
    public m.a.a<PurchaseCallback> purchaseStore;
    public m.a.a<PurchaseGuard> cacheCleaner;
    public m.a.a<VerificationApi> purchaseSource;
    public m.a.a<VerificationRepositoryImpl> productLoader;
    public m.a.a<PurchaseVerificationCallback> productLoaderProvider;
    public m.a.a<PurchaseProcessor> billingService;
    public m.a.a<JsonParser> productSourceProvider;
    public m.a.a<d0> ioScheduler;
    public m.a.a<d0> executor;
    public m.a.a<b0> mainScheduler;
    public m.a.a<Config> config;
    public m.a.a<b0> observerScheduler;
    public m.a.a<Context> context;

    public final CoreComponent component;

    /**
     * Order matters here. Each factory receives the current value of the provider fields passed to
     * it, so a field assigned later would be passed as null. params is not used.
     */
    public BillingComponent2(CoreComponent component, BillingParams params){
        this.component = component;
         this.productSourceProvider = new ProductSourceProvider(component);
         this.ioScheduler = new IoSchedulerProvider(component);
         StoreProvider storeProvider = new StoreProvider(component);
         this.store = storeProvider;
         // Sets two fields. productTracker keeps the bare ServiceConnectionImplFactory, and
         // billingStateHolder keeps the l.b.b.b result, which is what later factories are given.
         this.billingStateHolder = l.b.b.b(this.productTracker = new ServiceConnectionImplFactory(this.ioScheduler, storeProvider));
         this.context = new ContextProvider(component);
         this.billingDatabase = l.b.b.b(new BillingDatabaseFactory(this.context));
         this.purchaseCache = new BillingDaoFactory(this.billingDatabase);
         // SharedPreferences is built from the context provider, so this must come after
         // this.context is assigned.
         this.sharedPreferences = l.b.b.b(new SharedPreferencesFactory(this.context, SingletonFactory.Holder.instance));
         this.purchaseInserter = l.b.b.b(this.purchaseQueries = new PrefsStoreFactory(this.sharedPreferences));
         ExecutorProvider executorProvider = new ExecutorProvider(component);
         this.executor = executorProvider;
         // purchaseUseCase must exist before ServiceFactory, RepositoryFactory and
         // StoreManagerFactory, which all take it.
         this.purchaseUseCase = l.b.b.b(this.purchaseVerifier = new ClientFactory(this.billingStateHolder, this.purchaseCache, this.purchaseInserter, this.store, executorProvider));
         MainSchedulerProvider mainSchedulerProvider = new MainSchedulerProvider(component);
         this.mainScheduler = mainSchedulerProvider;
         this.productCache = l.b.b.b(this.productUseCase = new ServiceFactory(this.billingStateHolder, this.purchaseUseCase, this.store, mainSchedulerProvider));
         this.config = new ConfigProvider(component);
         // productRepository is passed to RepositoryFactory, StoreManagerFactory and
         // AccountStoreFactory below, so it must be assigned before them.
         this.productRepository = l.b.b.b(new CoreServiceFactory(this.ioScheduler));
         this.billingService = l.b.b.b(new RepositoryFactory(this.context, this.config, this.productCache, this.purchaseUseCase, this.productRepository, this.productSourceProvider, this.billingStateHolder, this.executor));
         ObservableProvider observableProvider = new ObservableProvider(component);
         this.observerScheduler = observableProvider;
         this.restoreSource = l.b.b.b(this.restoreLoader = new StoreManagerFactory(this.productRepository, this.config, this.purchaseUseCase, this.sharedPreferences, this.executor, observableProvider));
         this.purchaseStore = l.b.b.b(this.cacheCleaner = new AccountStoreFactory(this.productRepository, this.sharedPreferences));
         HttpClientProvider httpClientProvider = new HttpClientProvider(component);
         this.httpClient = httpClientProvider;
         this.purchaseSource = new VerificationApiFactory(httpClientProvider);
         this.queryParamsProvider = new QueryParamsProvider(component);
         DataSourceProvider dataSourceProvider = new DataSourceProvider(component);
         this.dataSourceProvider = dataSourceProvider;
         // productSourceProvider, assigned first in the constructor, is reused here and in
         // RepositoryFactory.
         this.productLoaderProvider = l.b.b.b(this.productLoader = new QueryParamsFactory(this.productSourceProvider, this.purchaseSource, this.queryParamsProvider, dataSourceProvider, this.executor));

    }

     /**
      * Every provider below stores only the component and reads the value from it again on each
      * get(). Nothing is kept between calls.
      */
     public final static class ConfigProvider implements m.a.a {
         public final CoreComponent component;

         public ConfigProvider(CoreComponent component) {
             this.component = component;
         }

         @Override
         public Object get(){
             Config config = this.component.getConfig();
             CoroutineUtils.checkNotNull(config);
             return config;
         }
     }

    public final static class ContextProvider implements m.a.a {
        public final CoreComponent component;

        public ContextProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            // The cast throws ClassCastException when the component is not an AppComponent.
            // HttpClientProvider and QueryParamsProvider depend on the same cast.
            Context context = ((AppComponent) this.component).context;
            CoroutineUtils.checkNotNull(context);
            return context;
        }
    }

    public final static class DataSourceProvider implements m.a.a {
        public final CoreComponent component;

        public DataSourceProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            AppInfo appInfo = this.component.getDeviceInfo();
            CoroutineUtils.checkNotNull(appInfo);
            return appInfo;
        }
    }

    /**
     * Yields the app scope. IoSchedulerProvider yields the storage scope instead, though both are
     * typed d0, so the two are easy to swap by mistake.
     */
    public final static class ExecutorProvider implements m.a.a {
        public final CoreComponent component;

        public ExecutorProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            d0 scope = this.component.getAppScope();
            CoroutineUtils.checkNotNull(scope);
            return scope;
        }
    }
    public final static class HttpClientProvider implements m.a.a {
        public final CoreComponent component;

        public HttpClientProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            c0 client = ((AppComponent) this.component).httpClientProvider.get();
            CoroutineUtils.checkNotNull(client);
            return client;
        }
    }

    public final static class IoSchedulerProvider implements m.a.a {
        public final CoreComponent component;

        public IoSchedulerProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            d0 scope = this.component.getStorageScope();
            CoroutineUtils.checkNotNull(scope);
            return scope;
        }
    }

    /**
     * Yields the default dispatcher, while ObservableProvider yields the storage dispatcher. Both
     * are typed b0.
     */
    public final static class MainSchedulerProvider implements m.a.a {
        public final CoreComponent component;

        public MainSchedulerProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            b0 dispatcher = this.component.getDefaultDispatcher();
            CoroutineUtils.checkNotNull(dispatcher);
            return dispatcher;
        }
    }

    public final static class ObservableProvider implements m.a.a {
        public final CoreComponent component;

        public ObservableProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            b0 dispatcher = this.component.getStorageDispatcher();
            CoroutineUtils.checkNotNull(dispatcher);
            return dispatcher;
        }
    }

    public final static class ProductSourceProvider implements m.a.a {
        public final CoreComponent component;

        public ProductSourceProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            JsonParser parser = this.component.getRemoteConfigStorage();
            CoroutineUtils.checkNotNull(parser);
            return parser;
        }
    }

    public final static class QueryParamsProvider implements m.a.a {
        public final CoreComponent component;

        public QueryParamsProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            CommonQueryParamsProvider provider = ((AppComponent) this.component).commonQueryParamsProvider.get();
            CoroutineUtils.checkNotNull(provider);
            return provider;
        }
    }
    public final static class StoreProvider implements m.a.a {
        public final CoreComponent component;

        public StoreProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object get(){
            Analytics analytics = this.component.getAnalytics();
            CoroutineUtils.checkNotNull(analytics);
            return analytics;
        }
    }

    /**
     * Builds a new LoadProductsTask on every call. Scope, connectivity observer, application state
     * and analytics come straight from the component rather than through the provider fields.
     */
    @Override
    public LoadProductsTask loadProductsTask(){
         d0 scope = this.component.getStorageScope();
         CoroutineUtils.checkNotNull(scope);
         // Repositories are taken from the provider fields, so they are the same instances the
         // rest of the graph receives through those providers.
         PurchaseRepository purchases = this.purchaseUseCase.get();
         ProductRepository products = this.productCache.get();

         ConnectivityObserver connectivityObserver = this.component.getConnectivityObserver();
         CoroutineUtils.checkNotNull(connectivityObserver);

         ActivityGate applicationState = this.component.getApplicationState();
         CoroutineUtils.checkNotNull(applicationState);

         Analytics analytics = this.component.getAnalytics();
         CoroutineUtils.checkNotNull(analytics);

        return new LoadProductsTask(scope, purchases, products, connectivityObserver, applicationState, analytics);
    }

    @Override
    public PurchaseProcessor billingStore(){
        // Returns whatever the billingService provider yields, which is built by
        // RepositoryFactory.
        return billingService.get();
    }
}
