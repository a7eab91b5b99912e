package app.di.providers;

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
import app.CombinedInventory;
import f.e.d.m.inventory.Defaults;
import f.e.d.m.inventory.InventoryFactory;
import f.e.d.m.inventory.InventoryListener;
import f.e.d.m.inventory.MrecInventoryFactory;
import app.zenmevia.ZenmeViaFactory;
import app.zenmevia.ZenmeViaFullScreenInventory;
import app.zenmevia.LastShowTimeStore;
import app.zenmevia.PrefsStoreFactory;
import app.zenmevia.SharedPrefsLastShowTimeStore;
import app.banner.AdjustableBannerFactory;
import app.banner.BannerFactory;
import app.banner.BannerProviderFactory;
import app.banner.FullScreenBanner;
import app.di.inventory.defaults.DefaultInventoryProvider;
import app.dreambubble.DreamBubbleInventory;
import app.di.inventory.interstitial.Interstitial2;
import app.di.inventory.interstitial.TtfTvInterstitialProvider;
import app.interstitial.InterstitialInventory;
import app.di.inventory.manualnews.ManualNewsProvider;
import app.manualnews.RewardedInventory;
import app.di.inventory.banner.BannerInventoryProvider;
import app.mrec.MrecInventory;
import app.di.inventory.nativead.NativeInventoryImpl;
import app.di.inventory.nativead.NativeInventoryProvider;
import app.di.inventory.splash.SplashAdProvider;
import app.splash.SplashInventory;
import app.di.inventory.wrapper.AppInventoryContext;
import app.di.inventory.wrapper.NetworkingServiceImpl;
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

import common.NullChecks;

import app.performance.ComplianceConfig;
import app.di.AppComponent;
import app.di.CoreComponent;
import app.device.info.AppInfo;
import app.device.info.InstalledAppsProviderImpl;
import app.device.info.TimedAppInfo;
import app.cache.ExternalNetworkingService;

import j.p.o_2;

import java.util.List;
import java.util.Set;

import app.device.DisplayObstructions;

import o.a.b0;
import o.a.d0;

/**
 * Wires the inventory graph for one Activity and its o_2 on top of a CoreComponent. Each provider
 * keeps the field values current when it is constructed. A provider built before a field it reads
 * is assigned would therefore hold null, so the constructor order below matters.
 */
public final class InventoryComponent extends app.di.providers.BaseInventory {
    public m.a.a<ComplianceConfig> repository;
    public m.a.a<Context> context;
    public m.a.a<ExternalNetworkingService> cache;
    public m.a.a<NetworkingServiceImpl> storage;
    public m.a.a<NetworkingService> networking;
    public m.a.a<Compliance> compliance;
    public m.a.a<Defaults> appInfo;
    public m.a.a<AdTrackingListener> requestFactory;
    public m.a.a<Analytics> adapter;
    public m.a.a<AdStateListener> bridge;
    public m.a.a<ConnectivityObserver> connectivity;
    public m.a.a<AppInfo> stateManager;
    public m.a.a<InstalledAppsProvider> installedApps;
    public m.a.a<Config> config;
    public m.a.a<Session> session;

    /**
     * Two fields share type d0: dispatcher yields parent.getStorageScope() and dispatcherProvider
     * yields parent.getAppScope(). Passing one for the other still compiles, so check which one
     * each factory expects.
     */
    public m.a.a<d0> dispatcher;
    public m.a.a<b0> scope;
    public m.a.a<d0> dispatcherProvider;

    public final Activity activity;
    public final o_2 lifecycle;
    public final CoreComponent parent;

    public m.a.a<AdMediationAdapter> eventBus;
    public m.a.a<AdErrorListener> gateway;

    public m.a.a<List<AppInventoryContext>> pluginsProvider;
    public m.a.a<AdItemCallback> converter;


    public m.a.a<Activity> activityHolder;
    public m.a.a<DisplayObstructions> profile;
    public m.a.a<o_2> lifecycleProvider;

    public m.a.a<BannerImpl> bannerImpl;
    public m.a.a<Banner> banner;

    public m.a.a<AdjustableBannerImpl> adjustableBannerImpl;
    public m.a.a<AdjustableBanner> adjustableBanner;

    public m.a.a<Interstitial2> bannerPolicy;
    public m.a.a<InterstitialInventory> consentStore;

    public m.a.a<SharedPreferences> preferences;
    public m.a.a<SharedPrefsLastShowTimeStore> storageImpl;
    public m.a.a<LastShowTimeStore> storageProvider;
    public m.a.a<TimedAppInfo> settingsProvider;

    public m.a.a<ZenmeViaImpl> zenmeViaImpl;
    public m.a.a<ZenmeViaFullScreenInventory> zenmeVia;


    public m.a.a<ManualNewsImpl> manualNewsImpl;
    public m.a.a<RewardedInventory> manualNews;

    public m.a.a<DreamBubbleInventory> dreamBubblePolicy;
    public m.a.a<DreamBubble> dreamBubble;

    public m.a.a<SplashAdImpl> splashAdImpl;
    public m.a.a<SplashInventory> splashAd;

    public m.a.a<NativeInventoryImpl> nativeRules;
    public m.a.a<NativeInventory> nativeInventory;

    public m.a.a<FullScreenBanner> bannerProvider;
    public m.a.a<Banner> bannerInstance;

    public m.a.a<TtfTvInterstitial> ttfTvInterstitial;
    public m.a.a<Interstitial2> interstitialPolicy;

    public m.a.a<MrecInventory> mrecPolicy;
    public m.a.a<MediumRectangle> mediumRectangle;

    public m.a.a<AdInventories.AdInventoriesMarker> inventoryRules;
    public m.a.a<CombinedInventory> inventoryFactory;

    public m.a.a<AdInventories> inventory;
    public m.a.a<Set<InventoryListener>> inventoryModules;
    public m.a.a<InventoryImpl> inventoryImpl;

    /**
     * The module is neither stored nor read.
     */
    public InventoryComponent(CoreComponent parent,
                              Activity activity,
                              o_2 lifecycle,
                              InventoryModule module) {
        this.parent = parent;
        this.activity = activity;
        this.lifecycle = lifecycle;
        // Providers backed by parent are not wrapped, so each of their get() calls goes back to
        // parent.
        this.repository = new RepositoryProvider(parent);
        this.context = new ContextProvider(parent);
        this.cache = new CacheProvider(parent);
        // cache must already be assigned here, because WrapperProvider receives the field's
        // current value.
        this.storage = new WrapperProvider(cache);
        this.networking = l.b.b.b(storage);
        this.compliance = new ComplianceProvider(parent);

        // Both Holder instances are static, so every InventoryComponent in the process shares
        // these two factory objects.
        this.appInfo = l.b.b.b(ServiceFactory.Holder.INSTANCE);
        this.requestFactory = l.b.b.b(new CompliancePolicyProvider(compliance, appInfo));
        this.adapter = new AdapterProvider(parent);
        this.bridge = l.b.b.b(new BillingAdapterProvider(adapter));
        this.connectivity = new ConnectivityProvider(parent);
        this.stateManager = new StateProvider(parent);
        this.installedApps = new ManagerProvider(parent);
        this.config = new ConfigProvider(parent);
        this.session = new SessionProvider(parent);

        // Reads seven earlier fields plus StartActivityCoroutine's shared instance, and all seven
        // must be assigned above this line.
        this.gateway = l.b.b.b(new ContextualManagerProvider(connectivity, stateManager, compliance,
                installedApps, context, config, StartActivityCoroutine.Holder.INSTANCE, session));
        this.pluginsProvider = l.b.b.b(new AdUnitListProvider(context));
        this.converter = l.b.b.b(new ConverterFactory(pluginsProvider));

        // Built from seven providers set above. Every banner, news, splash, native and mrec
        // factory below takes eventBus, so this line must stay ahead of them.
        this.eventBus = l.b.b.b(new MediationAdapterFactory(repository, context, networking, requestFactory, bridge, gateway, converter));
        this.dispatcher = new DispatcherProvider(parent);
        this.scope = new ScopeProvider(parent);
        // The Activity and o_2 passed in go through l.b.d.a here so they fit parameters typed
        // m.a.a<Activity> and m.a.a<o_2>.
        this.activityHolder = l.b.d.a(activity);
        this.profile = new ProfileProvider(parent);
        this.lifecycleProvider = l.b.d.a(lifecycle);
        // The d0 from getStorageScope goes first and the b0 from getStorageDispatcher second,
        // matching BannerFactory's constructor by type.
        this.bannerImpl = new BannerFactory(dispatcher, scope, eventBus, activityHolder,
                profile, stateManager, lifecycleProvider);
        // Consumers below are given banner, the l.b.b.b result, never bannerImpl, which builds a
        // new BannerImpl on each get().
        this.banner = l.b.b.b(bannerImpl);

        this.adjustableBannerImpl = new AdjustableBannerFactory(dispatcher, scope,
                eventBus, activityHolder, profile, stateManager, lifecycleProvider);
        this.adjustableBanner = l.b.b.b(adjustableBannerImpl);

        this.bannerPolicy = l.b.b.b(new ContextServiceProvider(context));

        this.consentStore = l.b.b.b(new BannerServiceProvider(context));

        this.preferences = new PreferencesProvider(parent);
        this.storageImpl = new PrefsStoreFactory(preferences);
        this.storageProvider = l.b.b.b(storageImpl);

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
        this.zenmeVia = l.b.b.b(zenmeViaImpl);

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
        this.manualNews = l.b.b.b(manualNewsImpl);


        this.dreamBubblePolicy = new DefaultInventoryProvider(
                dispatcher,
                eventBus,
                activityHolder
        );
        this.dreamBubble = l.b.b.b(dreamBubblePolicy);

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
        this.splashAd = l.b.b.b(splashAdImpl);

        this.nativeRules = new NativeInventoryProvider(
                dispatcher, scope, eventBus, activityHolder);
        this.nativeInventory = l.b.b.b(nativeRules);

        this.bannerProvider = new BannerProviderFactory(dispatcher, scope,
                eventBus, activityHolder, stateManager);
        this.bannerInstance = l.b.b.b(bannerProvider);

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
        this.interstitialPolicy = l.b.b.b(ttfTvInterstitial);

        this.mrecPolicy = new BannerInventoryProvider(dispatcher, scope, eventBus, activityHolder);
        this.mediumRectangle = l.b.b.b(mrecPolicy);

        // Needs bannerInstance, interstitialPolicy and mediumRectangle, so the three blocks above
        // must run first.
        this.inventoryFactory = new MrecInventoryFactory(bannerInstance, interstitialPolicy,
                mediumRectangle);
        this.inventoryRules = l.b.b.b(inventoryFactory);
        // Gets converter, the same provider eventBus was built with, so both draw AdItemCallback
        // from one source.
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
        this.inventory = l.b.b.b(inventoryImpl);

        // Built last. bannerPolicy and interstitialPolicy are both m.a.a<Interstitial2> but come
        // from different factories, so swapping them would compile unnoticed.
        this.inventoryModules = l.b.b.b(new InventorySetProvider(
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
     * Yields parent.getAppScope() and asks parent again on every get().
     */
    public static final class SchedulerProvider implements m.a.a<d0> {

        public final CoreComponent parent;

        public SchedulerProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public d0 get() {
            d0 provider = parent.getAppScope();

            NullChecks.checkNotNullFromComponent(provider);
            return provider;
        }
    }

    /**
     * Supplies TimedAppInfo from getEnvironmentInfo. The news, splash and TtfTv factories receive
     * it as settingsProvider.
     */
    public static final class SettingsProvider implements m.a.a<TimedAppInfo> {

        public final CoreComponent parent;

        public SettingsProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public TimedAppInfo get() {
            TimedAppInfo provider = parent.getEnvironmentInfo();

            NullChecks.checkNotNullFromComponent(provider);
            return provider;
        }
    }

    public static final class PreferencesProvider implements m.a.a<SharedPreferences> {

        public final CoreComponent parent;

        public PreferencesProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public SharedPreferences get() {
            SharedPreferences value = parent.getPreferences();
            NullChecks.checkNotNullFromComponent(value);
            return value;
        }
    }


    /**
     * DisplayObstructions come from getLegacyDependencies and reach only BannerFactory and
     * AdjustableBannerFactory.
     */
    public static final class ProfileProvider implements m.a.a<DisplayObstructions> {

        public final CoreComponent parent;

        public ProfileProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public DisplayObstructions get() {
            DisplayObstructions service = parent.getLegacyDependencies();
            NullChecks.checkNotNullFromComponent(service);

            return service;
        }
    }

    /**
     * Returns the b0 from getStorageDispatcher, which the field named scope holds.
     */
    public static final class ScopeProvider implements m.a.a<b0> {

        public final CoreComponent parent;

        public ScopeProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public b0 get() {
            b0 dispatcher = parent.getStorageDispatcher();
            NullChecks.checkNotNullFromComponent(dispatcher);

            return dispatcher;
        }
    }

    /**
     * Returns the d0 from getStorageScope, which the field named dispatcher holds.
     */
    public static final class DispatcherProvider implements m.a.a<d0> {

        public final CoreComponent parent;

        public DispatcherProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public d0 get() {
            d0 dispatcher = parent.getStorageScope();
            NullChecks.checkNotNullFromComponent(dispatcher);

            return dispatcher;
        }
    }


    public static final class SessionProvider implements m.a.a<Session> {

        public final CoreComponent parent;

        public SessionProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Session get() {
            Session session = parent.getSession();
            NullChecks.checkNotNullFromComponent(session);

            return session;
        }
    }

    public static final class ConfigProvider implements m.a.a<Config> {

        public final CoreComponent parent;
        public ConfigProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Config get() {
            Config config = parent.getConfig();
            NullChecks.checkNotNullFromComponent(config);

            return config;
        }
    }


    public static final class ManagerProvider implements m.a.a<InstalledAppsProvider> {

        public final CoreComponent parent;
        public ManagerProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public InstalledAppsProvider get() {
            // The cast requires parent to be an AppComponent, and any other CoreComponent throws
            // ClassCastException. A new InstalledAppsProviderImpl is built on every get(), reading
            // the four AppComponent providers at that moment.
            AppComponent component = (AppComponent) parent;
            Context context = component.context;
            final m.a.a<AppInfo> appInfo = component.appInfoProvider;
            InstalledAppsProviderImpl impl = new InstalledAppsProviderImpl(

                    context, appInfo.get(), component.complianceProvider.get(),
                    component.backgroundDispatcher.get(), component.mainDispatcher.get()
            );
            NullChecks.checkNotNullFromComponent(impl);

            return impl;
        }
    }

    /**
     * This one AppInfo source feeds all three banner factories and ContextualManagerProvider.
     */
    public static final class StateProvider implements m.a.a<AppInfo> {

        public final CoreComponent parent;
        public StateProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public AppInfo get() {
            AppInfo info = parent.getDeviceInfo();
            NullChecks.checkNotNullFromComponent(info);

            return info;
        }
    }

    public static final class ConnectivityProvider implements m.a.a<ConnectivityObserver> {

        public final CoreComponent parent;
        public ConnectivityProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public ConnectivityObserver get() {
            ConnectivityObserver observer = parent.getConnectivityObserver();
            NullChecks.checkNotNullFromComponent(observer);

            return observer;
        }
    }

    public static final class AdapterProvider implements m.a.a<Analytics> {

        public final CoreComponent parent;
        public AdapterProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Analytics get() {
            Analytics analytics = parent.getAnalytics();
            NullChecks.checkNotNullFromComponent(analytics);

            return analytics;
        }
    }

    public static final class ComplianceProvider implements m.a.a<Compliance> {
        public final CoreComponent parent;

        public ComplianceProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Compliance get() {
            Compliance compliance = parent.getCompliance();
            NullChecks.checkNotNullFromComponent(compliance);

            return compliance;
        }
    }

    public static final class CacheProvider implements m.a.a<ExternalNetworkingService> {
        public final CoreComponent parent;

        public CacheProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public ExternalNetworkingService get() {
            // Also requires parent to be an AppComponent, or the cast throws.
            ExternalNetworkingService networkingService = ((AppComponent)parent).requestClientProvider.get();
            NullChecks.checkNotNullFromComponent(networkingService);

            return networkingService;
        }
    }
    public static final class ContextProvider implements m.a.a<Context> {
        public final CoreComponent parent;

        public ContextProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public Context get() {
            // Same AppComponent cast. Returns the context field as it stands at call time.
            Context context = ((AppComponent)parent).context;

            NullChecks.checkNotNullFromComponent(context);
            return context;
        }
    }


    public static final class RepositoryProvider implements m.a.a<ComplianceConfig> {
        public final CoreComponent parent;

        public RepositoryProvider(CoreComponent parent) {
            this.parent = parent;
        }

        @Override
        public ComplianceConfig get() {
            ComplianceConfig complianceConfig = parent.getPerformanceTracker();
            NullChecks.checkNotNullFromComponent(complianceConfig);

            return complianceConfig;
        }
    }
}
