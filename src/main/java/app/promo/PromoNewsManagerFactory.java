/*
 * Creates a PromoNewsManager on each get() call from five providers: activity, engine messenger,
 * engine binding, config and ad inventories. The factory keeps no instance itself, so how often a
 * manager is built depends on the scoping around this factory.
 */
package app.promo;

import android.app.Activity;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.engine.promo.PromoNewsManager;
import com.ixtenix.felis.core.config.Config;

import f.e.d.m.inventory.AdInventories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoNewsManagerFactory implements Factory {
    public final Provider<Activity> activityProvider;
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<EngineBinding> bindingProvider;
    public final Provider<Config> configProvider;
    public final Provider<AdInventories> feedProvider;

    @Override
    public Object get() {
        // The providers are resolved left to right for each call, so an exception from an earlier
        // one prevents the later ones from being queried and no manager is created.
        return new PromoNewsManager(this.activityProvider.get(), this.messengerProvider.get(), this.bindingProvider.get(), this.configProvider.get(), this.feedProvider.get());
    }

    public PromoNewsManagerFactory(Provider<Activity> activityProvider, Provider<EngineMessenger> messengerProvider, Provider<EngineBinding> bindingProvider, Provider<Config> configProvider, Provider<AdInventories> feedProvider) {
        this.activityProvider = activityProvider;
        this.messengerProvider = messengerProvider;
        this.bindingProvider = bindingProvider;
        this.configProvider = configProvider;
        this.feedProvider = feedProvider;
    }
}
