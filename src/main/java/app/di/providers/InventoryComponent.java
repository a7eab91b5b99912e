/*
 * Builds the graph of ad inventory objects for one Activity and its Lifecycle on top of a
 * CoreComponent. The constructor creates every provider in dependency order: nested providers that
 * read single values from the parent, then memoized shared services such as the mediation adapter
 * in eventBus, then one provider per inventory type, and finally the AdInventories aggregate and
 * the set of InventoryListener modules. DoubleCheck wrappers make each wrapped object a single
 * instance within this component. As a result, the same banner, interstitial or news object
 * reaches both the aggregate and the listener set.
 */
package app.di.providers;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ad.core.AdMediationAdapter;
import ad.core.callback.AdErrorListener;
import ad.core.callback.AdItemCallback;
import ad.core.callback.AdStateListener;
import ad.core.callback.AdTrackingListener;

import analytics.core.Analytics;

import f.e.d.m.inventory.AdInventories;
import f.e.d.m.inventory.AdInventoryHolder;
import f.e.d.m.inventory.Defaults;
import f.e.d.m.inventory.InventoryFactory;
import f.e.d.m.inventory.InventoryListener;
import f.e.d.m.inventory.MrecInventoryFactory;
import app.zenmevia.ZenmeViaFactory;
import app.zenmevia.ZenmeViaFullScreenInventory;
import app.zenmevia.LastShowTimeStore;
import app.zenmevia.LastShowTimeStoreFactory;
import app.zenmevia.SharedPrefsLastShowTimeStore;
import app.banner.AdjustableBannerFactory;
import app.banner.BannerFactory;
import app.banner.BannerProviderFactory;
import app.banner.FullScreenBanner;
import app.di.inventory.defaults.DefaultInventoryProvider;
import app.di.inventory.defaults.DreamBubbleImpl;
import app.di.inventory.interstitial.Interstitial2;
import app.di.inventory.interstitial.TtfTvInterstitialProvider;
import app.interstitial.InterstitialInventory;
import app.di.inventory.manualnews.ManualNewsProvider;
import app.di.inventory.manualnews.RewardedInventory;
import app.di.inventory.banner.BannerInventoryProvider;
import app.di.inventory.banner.MediumRectangleImpl;
import app.di.inventory.nativead.NativeInventoryImpl;
import app.di.inventory.nativead.NativeInventoryProvider;
import app.di.inventory.splash.SplashAdProvider;
import app.context.wiring.ActivityGate;
import app.di.inventory.wrapper.AppInventoryContext;
import app.di.inventory.wrapper.InventoryNetworkingService;
import app.di.inventory.wrapper.WrapperProvider;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.InventoryImpl;
import com.ixtenix.felis.inventory.zenmevia.ZenmeViaImpl;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.banner.BannerImpl;
import com.ixtenix.felis.inventory.dreambubble.DreamBubble;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial;
import com.ixtenix.felis.inventory.manualnews.ManualNewsImpl;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;
import com.ixtenix.felis.inventory.nat.NativeInventory;
import com.ixtenix.felis.inventory.splash.SplashAdImpl;
import com.ixtenix.inventory.api.o7.NetworkingService;

import dagger.internal.Preconditions;

import app.performance.PerformanceTracker;
import app.di.AppComponent;
import app.di.CoreComponent;
import app.device.info.AppInfo;
import app.device.info.InstalledAppsProviderImpl;
import app.device.info.TimedAppInfo;
import app.cache.ExternalNetworkingService;

import androidx.lifecycle.Lifecycle;

import java.util.List;
import java.util.Set;

import app.device.DisplayObstructions;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Implements the four BaseInventory accessors below; every other provider is a public field that
 * callers may read directly once construction is done.
 */
public final class InventoryComponent extends app.di.providers.BaseInventory {
    /**
     * Fields in this group are filled in one of two ways. Some use the nested classes at the
     * bottom, which query the parent on every get(). The rest are DoubleCheck wrappers that keep
     * their first result.
     */
    public Provider<PerformanceTracker> repository;
    public Provider<Context> context;
    public Provider<ExternalNetworkingService> cache;
    public Provider<InventoryNetworkingService> storage;
    public Provider<NetworkingService> networking;
    public Provider<Compliance> compliance;
    public Provider<Defaults> appInfo;
    public Provider<AdTrackingListener> requestFactory;
    public Provider<Analytics> adapter;
    public Provider<AdStateListener> bridge;
    public Provider<ConnectivityObserver> connectivity;
    public Provider<AppInfo> stateManager;
    public Provider<InstalledAppsProvider> installedApps;
    public Provider<Config> config;
    public Provider<Session> session;

    /**
     * dispatcher holds the CoroutineScope from the parent's getStorageScope, scope holds the
     * CoroutineDispatcher from getMainDispatcher, and dispatcherProvider holds the CoroutineScope
     * from getAppScope. The types, not the names, decide which slot each fills in the factory
     * calls below.
     */
    public Provider<CoroutineScope> dispatcher;
    public Provider<CoroutineDispatcher> scope;
    public Provider<CoroutineScope> dispatcherProvider;

    /**
     * Kept as plain values for the accessors; the graph itself reaches them through activityHolder
     * and lifecycleProvider.
     */
    public final Activity activity;
    public final Lifecycle lifecycle;
    public final CoreComponent parent;

    public Provider<AdMediationAdapter> eventBus;
    public Provider<AdErrorListener> gateway;

    public Provider<List<AppInventoryContext>> pluginsProvider;
    public Provider<AdItemCallback> converter;


    public Provider<Activity> activityHolder;
    public Provider<DisplayObstructions> profile;
    public Provider<Lifecycle> lifecycleProvider;

    /**
     * From here on most inventories come as a pair: an unmemoized factory typed by its concrete
     * class, and a DoubleCheck wrapper typed by the wider type the aggregate consumes.
     */
    public Provider<BannerImpl> bannerImpl;
    public Provider<Banner> banner;

    public Provider<AdjustableBannerImpl> adjustableBannerImpl;
    public Provider<AdjustableBanner> adjustableBanner;

    /**
     * bannerPolicy and consentStore have no separate factory field; each is built directly inside
     * DoubleCheck from the Context alone.
     */
    public Provider<Interstitial2> bannerPolicy;
    public Provider<InterstitialInventory> consentStore;

    public Provider<SharedPreferences> preferences;
    /**
     * Raw type holding the LastShowTimeStoreFactory. storageProvider wraps it to give the one
     * LastShowTimeStore that ZenmeViaFactory receives.
     */
    public Provider storageImpl;
    public Provider<LastShowTimeStore> storageProvider;
    public Provider<TimedAppInfo> settingsProvider;

    public Provider<ZenmeViaImpl> zenmeViaImpl;
    public Provider<ZenmeViaFullScreenInventory> zenmeVia;


    public Provider<ManualNewsImpl> manualNewsImpl;
    public Provider<RewardedInventory> manualNews;

    public Provider<DreamBubbleImpl> dreamBubblePolicy;
    public Provider<DreamBubble> dreamBubble;

    public Provider<SplashAdImpl> splashAdImpl;
    /**
     * Fully qualified because the simple name RewardedInventory is already imported from the
     * manualnews package for manualNews.
     */
    public Provider<app.di.inventory.splash.RewardedInventory> splashAd;

    public Provider<NativeInventoryImpl> nativeRules;
    public Provider<NativeInventory> nativeInventory;

    public Provider<FullScreenBanner> bannerProvider;
    public Provider<Banner> bannerInstance;

    public Provider<TtfTvInterstitial> ttfTvInterstitial;
    public Provider<Interstitial2> interstitialPolicy;

    public Provider<MediumRectangleImpl> mrecPolicy;
    public Provider<MediumRectangle> mediumRectangle;

    /**
     * inventoryRules is the memoized wrapper around inventoryFactory, retyped as
     * AdInventories.AdInventoriesMarker.
     */
    public Provider<AdInventories.AdInventoriesMarker> inventoryRules;
    public Provider<AdInventoryHolder> inventoryFactory;

    /**
     * inventory is the single AdInventories for this component, built through inventoryImpl.
     * inventoryModules is the listener set built from seven memoized providers.
     */
    public Provider<AdInventories> inventory;
    public Provider<Set<InventoryListener>> inventoryModules;
    public Provider<InventoryImpl> inventoryImpl;

    public InventoryComponent(CoreComponent parent,
                              Activity activity,
                              Lifecycle lifecycle,
                              InventoryModule module) {
        this.parent = parent;
        this.activity = activity;
        this.lifecycle = lifecycle;
        // Order in this constructor matters: every provider passed into a factory must already be
        // assigned. A field read before its assignment is still null and would be captured as
        // null.
        this.repository = new RepositoryProvider(parent);
        this.context = new ContextProvider(parent);
        this.cache = new CacheProvider(parent);
        // storage wraps cache, and networking memoizes storage under the NetworkingService type,
        // giving one networking service per component.
        this.storage = new WrapperProvider(cache);
        this.networking = DoubleCheck.provider((Provider) storage);
        this.compliance = new ComplianceProvider(parent);

        // Holder.INSTANCE is one ServiceFactory shared across components, but each component's own
        // DoubleCheck still yields one Defaults per component.
        this.appInfo = DoubleCheck.provider(ServiceFactory.Holder.INSTANCE);
        // requestFactory needs compliance and appInfo, so both are assigned above it.
        this.requestFactory = DoubleCheck.provider(new CompliancePolicyProvider(compliance, appInfo));
        // Inside this class the simple name AdapterProvider means the nested class that reads
        // Analytics from the parent. bridge memoizes BillingAdapterProvider over it.
        this.adapter = new AdapterProvider(parent);
        this.bridge = DoubleCheck.provider(new BillingAdapterProvider(adapter));
        this.connectivity = new ConnectivityProvider(parent);
        this.stateManager = new StateProvider(parent);
        this.installedApps = new ManagerProvider(parent);
        this.config = new ConfigProvider(parent);
        this.session = new SessionProvider(parent);

        // gateway collects the connectivity, device info, compliance, installed apps, context,
        // config, billing and session providers. StartActivityCoroutine.Holder.INSTANCE supplies
        // the Billing.
        this.gateway = DoubleCheck.provider(new ContextualManagerProvider(connectivity, stateManager, compliance,
                installedApps, context, config, StartActivityCoroutine.Holder.INSTANCE, session));
        // pluginsProvider and converter are both memoized, so the one AdItemCallback built from
        // one plugin list is shared by eventBus and the inventory aggregate.
        this.pluginsProvider = DoubleCheck.provider(new AdUnitListProvider(context));
        this.converter = DoubleCheck.provider(new ConverterFactory(pluginsProvider));

        // Fully qualified because the simple name would pick the nested Analytics provider, whose
        // constructor takes only a CoreComponent. The memoized eventBus is the one mediation
        // adapter handed to the inventories and returned by getEventBus.
        this.eventBus = DoubleCheck.provider(new app.di.providers.AdapterProvider(repository, context, networking, requestFactory, bridge, gateway, converter));
        this.dispatcher = new DispatcherProvider(parent);
        this.scope = new ScopeProvider(parent);
        // InstanceFactory.create throws NullPointerException for a null activity, and likewise for
        // a null lifecycle below, so both fail here at construction.
        this.activityHolder = InstanceFactory.create(activity);
        this.profile = new ProfileProvider(parent);
        this.lifecycleProvider = InstanceFactory.create(lifecycle);
        // BannerFactory's first parameter is the CoroutineScope and its second the
        // CoroutineDispatcher, so dispatcher goes first and scope second. The adjustable banner,
        // native, banner-provider and mrec factories receive them in the same order.
        this.bannerImpl = new BannerFactory(dispatcher, scope, eventBus, activityHolder,
                profile, stateManager, lifecycleProvider);
        // The raw cast lets DoubleCheck return the BannerImpl provider as Provider<Banner>.
        // Generics are not checked here, so the built object must really be a Banner, or a
        // ClassCastException appears where it is used.
        this.banner = DoubleCheck.provider((Provider) bannerImpl);

        this.adjustableBannerImpl = new AdjustableBannerFactory(dispatcher, scope,
                eventBus, activityHolder, profile, stateManager, lifecycleProvider);
        // Same raw-cast pattern: one AdjustableBannerImpl per component, exposed as
        // AdjustableBanner.
        this.adjustableBanner = DoubleCheck.provider((Provider) adjustableBannerImpl);

        // Two Interstitial2 values exist: this one from ContextServiceProvider, and
        // interstitialPolicy from the TtfTv factory below. They feed different inputs of the
        // aggregate and the listener set.
        this.bannerPolicy = DoubleCheck.provider(new ContextServiceProvider(context));

        this.consentStore = DoubleCheck.provider(new BannerServiceProvider(context));

        // preferences feeds LastShowTimeStoreFactory, and storageProvider memoizes it so a single
        // store exists. In this graph only ZenmeViaFactory receives that store.
        this.preferences = new PreferencesProvider(parent);
        this.storageImpl = new LastShowTimeStoreFactory(preferences);
        this.storageProvider = DoubleCheck.provider(storageImpl);

        // settingsProvider is not memoized; it asks the parent for getEnvironmentInfo on each
        // get().
        this.settingsProvider = new SettingsProvider(parent);

        // Assigned only here, just before its first use. Moving it below zenmeViaImpl would pass
        // null into that factory.
        this.dispatcherProvider = new SchedulerProvider(parent);
        // The auto news, manual news, splash and TtfTv factories take the same ten inputs in the
        // same order. Only ZenmeViaFactory also takes storageProvider first. The two d0 providers
        // sit side by side, dispatcherProvider then dispatcher.
        this.zenmeViaImpl = new ZenmeViaFactory(
                storageProvider,
                activityHolder,
                config,
                settingsProvider,
                dispatcherProvider,
                dispatcher,
                scope,
                lifecycleProvider,
                session,
                connectivity,
                eventBus
        );
        // zenmeVia keeps the first ZenmeViaImpl, so the aggregate and the listener set receive the
        // same object.
        this.zenmeVia = DoubleCheck.provider((Provider) zenmeViaImpl);

        this.manualNewsImpl = new ManualNewsProvider(
                activityHolder,
                config,
                settingsProvider,
                dispatcherProvider,
                dispatcher,
                scope,
                lifecycleProvider,
                session,
                connectivity,
                eventBus
        );
        // manualNews likewise reaches both the aggregate and the listener set as one instance.
        this.manualNews = DoubleCheck.provider((Provider) manualNewsImpl);


        // Takes three inputs: dispatcher (the CoroutineScope), eventBus and activityHolder.
        this.dreamBubblePolicy = new DefaultInventoryProvider(
                dispatcher,
                eventBus,
                activityHolder
        );
        // dreamBubble goes to the aggregate but not to the listener set.
        this.dreamBubble = DoubleCheck.provider((Provider) dreamBubblePolicy);

        this.splashAdImpl = new SplashAdProvider(
                activityHolder,
                config,
                settingsProvider,
                dispatcherProvider,
                dispatcher,
                scope,
                lifecycleProvider,
                session,
                connectivity,
                eventBus
        );
        // splashAd goes to both the aggregate and the listener set.
        this.splashAd = DoubleCheck.provider((Provider) splashAdImpl);

        this.nativeRules = new NativeInventoryProvider(
                dispatcher, scope, eventBus, activityHolder);
        // nativeInventory goes only to the aggregate.
        this.nativeInventory = DoubleCheck.provider((Provider) nativeRules);

        // Builds a FullScreenBanner. bannerInstance keeps one and passes it as Banner to
        // MrecInventoryFactory; this is separate from the banner field given to InventoryFactory.
        this.bannerProvider = new BannerProviderFactory(dispatcher, scope,
                eventBus, activityHolder, stateManager);
        this.bannerInstance = DoubleCheck.provider((Provider) bannerProvider);

        this.ttfTvInterstitial = new TtfTvInterstitialProvider(
                activityHolder,
                config,
                settingsProvider,
                dispatcherProvider,
                dispatcher,
                scope,
                lifecycleProvider,
                session,
                connectivity,
                eventBus
        );
        // interstitialPolicy keeps one TtfTvInterstitial typed as Interstitial2, and passes it to
        // MrecInventoryFactory and to the listener set.
        this.interstitialPolicy = DoubleCheck.provider((Provider) ttfTvInterstitial);

        this.mrecPolicy = new BannerInventoryProvider(dispatcher, scope, eventBus, activityHolder);
        // mediumRectangle goes only to MrecInventoryFactory.
        this.mediumRectangle = DoubleCheck.provider((Provider) mrecPolicy);

        // Combines the full-screen banner, the TtfTv interstitial and the medium rectangle.
        // inventoryRules memoizes the result for the aggregate.
        this.inventoryFactory = new MrecInventoryFactory(bannerInstance, interstitialPolicy,
                mediumRectangle);
        this.inventoryRules = DoubleCheck.provider((Provider) inventoryFactory);
        // Takes sixteen providers: ten memoized inventory providers, then the adapter and
        // converter, then the activity, performance tracker, lifecycle and config. Every inventory
        // argument is a DoubleCheck wrapper, so the aggregate shares instances with the rest of
        // the graph.
        this.inventoryImpl = new InventoryFactory(
                banner,
                adjustableBanner,
                bannerPolicy,
                consentStore,
                zenmeVia,
                manualNews,
                dreamBubble,
                splashAd,
                nativeInventory,
                inventoryRules,
                eventBus,
                converter,

                activityHolder,
                repository,
                lifecycleProvider,
                config
        );
        // inventory keeps the first object inventoryImpl builds and exposes it as AdInventories.
        this.inventory = DoubleCheck.provider((Provider) inventoryImpl);

        // The listener set is built once from seven memoized providers. Its members are the same
        // instances that appear elsewhere in this graph.
        this.inventoryModules = DoubleCheck.provider((Provider) new InventorySetProvider(
                bannerPolicy,
                interstitialPolicy,
                consentStore,
                eventBus,
                zenmeVia,
                manualNews,
                splashAd
        ));
    }

    /**
     * Returns the activity given to the constructor, the same object activityHolder supplies.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public CoreComponent getParent() {
        return parent;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Returns the memoized provider itself, so every caller's get() yields the same adapter the
     * inventories were built with.
     */
    @Override
    public Provider<AdMediationAdapter> getEventBus() {
        return eventBus;
    }

    /**
     * Each nested provider below reads one value from the parent on every get() and caches
     * nothing. Preconditions.checkNotNullFromComponent turns a null into a NullPointerException
     * right here, so null does not flow into the graph.
     */
    public static final class SchedulerProvider implements Provider<CoroutineScope> {

        public final CoreComponent parent;

        public SchedulerProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public CoroutineScope get() {
            // Feeds dispatcherProvider, the CoroutineScope handed to the zenmeVia, manual news,
            // splash and TtfTv factories.
            CoroutineScope provider = parent.getAppScope();

            Preconditions.checkNotNullFromComponent(provider);
            return provider;
        }
    }

    public static final class SettingsProvider implements Provider<TimedAppInfo> {

        public final CoreComponent parent;

        public SettingsProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public TimedAppInfo get() {
            TimedAppInfo provider = parent.getEnvironmentInfo();

            Preconditions.checkNotNullFromComponent(provider);
            return provider;
        }
    }

    public static final class PreferencesProvider implements Provider<SharedPreferences> {

        public final CoreComponent parent;

        public PreferencesProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public SharedPreferences get() {
            SharedPreferences value = parent.getPreferences();
            Preconditions.checkNotNullFromComponent(value);
            return value;
        }
    }


    public static final class ProfileProvider implements Provider<DisplayObstructions> {

        public final CoreComponent parent;

        public ProfileProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public DisplayObstructions get() {
            // Feeds profile, the DisplayObstructions input of both banner factories.
            DisplayObstructions service = parent.getLegacyDependencies();
            Preconditions.checkNotNullFromComponent(service);

            return service;
        }
    }

    /**
     * Returns the main dispatcher, which the field named scope holds: the banners, news and native ads change views on it.
     */
    public static final class ScopeProvider implements Provider<CoroutineDispatcher> {

        public final CoreComponent parent;

        public ScopeProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public CoroutineDispatcher get() {
            CoroutineDispatcher dispatcher = parent.getMainDispatcher();
            Preconditions.checkNotNullFromComponent(dispatcher);

            return dispatcher;
        }
    }

    public static final class DispatcherProvider implements Provider<CoroutineScope> {

        public final CoreComponent parent;

        public DispatcherProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public CoroutineScope get() {
            // Feeds the field named dispatcher, the CoroutineScope passed first to the banner,
            // native, banner-provider and mrec factories.
            CoroutineScope dispatcher = parent.getStorageScope();
            Preconditions.checkNotNullFromComponent(dispatcher);

            return dispatcher;
        }
    }


    public static final class SessionProvider implements Provider<Session> {

        public final CoreComponent parent;

        public SessionProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Session get() {
            Session session = parent.getSession();
            Preconditions.checkNotNullFromComponent(session);

            return session;
        }
    }

    public static final class ConfigProvider implements Provider<Config> {

        public final CoreComponent parent;
        public ConfigProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Config get() {
            Config config = parent.getConfig();
            Preconditions.checkNotNullFromComponent(config);

            return config;
        }
    }


    public static final class ManagerProvider implements Provider<InstalledAppsProvider> {

        public final CoreComponent parent;
        public ManagerProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public InstalledAppsProvider get() {
            // Casts parent to AppComponent, so this throws ClassCastException for a CoreComponent
            // of another class. CacheProvider and ContextProvider cast the same way.
            AppComponent component = (AppComponent) parent;
            Context context = component.context;
            final Provider<ActivityGate> appInfo = component.applicationStateProvider;
            // Builds a new InstalledAppsProviderImpl on every get(), reading the gate, compliance
            // and both dispatchers from AppComponent at that moment. installedApps is not
            // memoized, so each get() gets its own instance.
            InstalledAppsProviderImpl impl = new InstalledAppsProviderImpl(

                    context, appInfo.get(), component.complianceProvider.get(),
                    component.getDefaultDispatcherProvider().get(), component.mainDispatcherProvider.get()
            );
            Preconditions.checkNotNullFromComponent(impl);

            return impl;
        }
    }

    public static final class StateProvider implements Provider<AppInfo> {

        public final CoreComponent parent;
        public StateProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public AppInfo get() {
            // Feeds stateManager, the AppInfo that both banner factories, BannerProviderFactory
            // and gateway receive.
            AppInfo info = parent.getDeviceInfo();
            Preconditions.checkNotNullFromComponent(info);

            return info;
        }
    }

    public static final class ConnectivityProvider implements Provider<ConnectivityObserver> {

        public final CoreComponent parent;
        public ConnectivityProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public ConnectivityObserver get() {
            ConnectivityObserver observer = parent.getConnectivityObserver();
            Preconditions.checkNotNullFromComponent(observer);

            return observer;
        }
    }

    public static final class AdapterProvider implements Provider<Analytics> {

        public final CoreComponent parent;
        public AdapterProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Analytics get() {
            Analytics analytics = parent.getAnalytics();
            Preconditions.checkNotNullFromComponent(analytics);

            return analytics;
        }
    }

    public static final class ComplianceProvider implements Provider<Compliance> {
        public final CoreComponent parent;

        public ComplianceProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Compliance get() {
            Compliance compliance = parent.getCompliance();
            Preconditions.checkNotNullFromComponent(compliance);

            return compliance;
        }
    }

    public static final class CacheProvider implements Provider<ExternalNetworkingService> {
        public final CoreComponent parent;

        public CacheProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public ExternalNetworkingService get() {
            // cache itself is not memoized; networking, built on top of it through storage, is.
            ExternalNetworkingService networkingService = ((AppComponent)parent).externalNetworkingServiceProvider.get();
            Preconditions.checkNotNullFromComponent(networkingService);

            return networkingService;
        }
    }
    public static final class ContextProvider implements Provider<Context> {
        public final CoreComponent parent;

        public ContextProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Context get() {
            // Reads the context field directly rather than a provider, returning whatever
            // AppComponent holds at that moment.
            Context context = ((AppComponent)parent).context;

            Preconditions.checkNotNullFromComponent(context);
            return context;
        }
    }


    public static final class RepositoryProvider implements Provider<PerformanceTracker> {
        public final CoreComponent parent;

        public RepositoryProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public PerformanceTracker get() {
            PerformanceTracker complianceConfig = parent.getPerformanceTracker();
            Preconditions.checkNotNullFromComponent(complianceConfig);

            return complianceConfig;
        }
    }
}
