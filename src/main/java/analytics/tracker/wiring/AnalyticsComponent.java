/*
 * Wires the analytics tracker's dependencies from a CoreComponent: the constructor builds one
 * supplier per dependency, each holding the component and reading the value from it whenever get()
 * is called. None of these suppliers caches, so repeated get() calls go back to the component
 * every time. Retrofit reaches the analytics API through StoreSessionProvider, and getStore builds
 * the legacy event database from the component's Context. HandleProvider, StoreSessionProvider and
 * getStore cast the component to AppComponent, so they need an AppComponent at run time;
 * ConfigProvider and RepositoryProvider use CoreComponent methods only.
 */
package analytics.tracker.wiring;

import android.content.Context;

import dagger.internal.Preconditions;
import f.e.d.h.i.k.c.eventstore.EventDatabase;
import app.cache.log.JsonParser;
import app.cache.prefs.ServiceDiscovery;
import app.di.AppComponent;
import app.di.CoreComponent;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;
import com.ixtenix.felis.core.config.Config;

import retrofit2.Retrofit;

public final class AnalyticsComponent {

    /**
     * Read by getStore; each nested supplier keeps its own reference to the same component object.
     */
    public final CoreComponent component;
    public javax.inject.Provider<JsonParser> repositoryProvider;
    public javax.inject.Provider<Retrofit> sessionProvider;
    public javax.inject.Provider<O7AnalyticsApi> analyticsApiProvider;
    public javax.inject.Provider<Config> configProvider;
    public javax.inject.Provider<ServiceDiscovery> handleProvider;

    public AnalyticsComponent(
            CoreComponent coreComponent,
            AnalyticsModuleKey _moduleKey
    ) {
        component = coreComponent;
        repositoryProvider = new RepositoryProvider(coreComponent);
        // One StoreSessionProvider serves both sessionProvider and the API factory, so both read
        // Retrofit through the same object. It must be created before AnalyticsApiFactory.
        StoreSessionProvider repositoryProviderProvider = new StoreSessionProvider(coreComponent);
        sessionProvider = repositoryProviderProvider;
        analyticsApiProvider = new AnalyticsApiFactory(repositoryProviderProvider);
        configProvider = new ConfigProvider(coreComponent);
        handleProvider = new HandleProvider(coreComponent);
    }

    public final EventDatabase getStore() {
        // Throws ClassCastException if the component is a CoreComponent but not an AppComponent.
        Context i = ((AppComponent) component).context;
        // A null context fails here with a NullPointerException, before the module is ever called.
        Preconditions.checkNotNullFromComponent(i);
        return AnalyticsModule.INSTANCE.provideLegacyDatabase(i);
    }

    public static final class HandleProvider implements javax.inject.Provider<ServiceDiscovery> {

        public final CoreComponent component;

        public HandleProvider(CoreComponent coreComponent) {
            component = coreComponent;
        }

        @Override
        public ServiceDiscovery get() {
            // The value comes from the AppComponent's own supplier on each call, so whether
            // callers share one ServiceDiscovery is decided by that supplier, not here.
            ServiceDiscovery i = ((AppComponent) component).serviceDiscoveryProvider.get();
            Preconditions.checkNotNullFromComponent(i);
            return i;
        }
    }

    public static final class ConfigProvider implements javax.inject.Provider<Config> {

        public final CoreComponent component;

        public ConfigProvider(CoreComponent coreComponent) {
            component = coreComponent;
        }

        @Override
        public Config get() {
            // Reads the config through the CoreComponent interface, so unlike HandleProvider no
            // cast is needed.
            Config i = component.getConfig();
            Preconditions.checkNotNullFromComponent(i);
            return i;
        }
    }

    public static final class StoreSessionProvider implements javax.inject.Provider<Retrofit> {

        public final CoreComponent component;

        public StoreSessionProvider(CoreComponent coreComponent) {
            component = coreComponent;
        }

        @Override
        public Retrofit get() {
            Retrofit i = ((AppComponent) component).restAdapterProvider.get();
            Preconditions.checkNotNullFromComponent(i);
            return i;
        }
    }

    public static final class RepositoryProvider implements javax.inject.Provider<JsonParser> {

        public final CoreComponent component;

        public RepositoryProvider(CoreComponent coreComponent) {
            component = coreComponent;
        }

        @Override
        public JsonParser get() {
            JsonParser i = component.getRemoteConfigStorage();
            Preconditions.checkNotNullFromComponent(i);
            return i;
        }
    }
}
