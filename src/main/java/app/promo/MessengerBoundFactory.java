/*
 * Builds a new PromoNewsPlugin on every get() call, passing it the current messenger, legacy promo
 * news manager and ad inventories from their providers.
 */
package app.promo;

import com.ixtenix.engine.messaging.EngineMessenger;

import f.e.d.m.inventory.AdInventories;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessengerBoundFactory implements Factory {
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<LegacyPromoNewsManager> eventsProvider;
    public final Provider<AdInventories> feedProvider;

    @Override
    public Object get() {
        // The providers are resolved in argument order, and an exception from any of them
        // propagates before the plugin is created.
        return new PromoNewsPlugin(this.messengerProvider.get(), this.eventsProvider.get(), this.feedProvider.get());
    }

    public MessengerBoundFactory(Provider<EngineMessenger> messengerProvider, Provider<LegacyPromoNewsManager> eventsProvider, Provider<AdInventories> feedProvider) {
        this.messengerProvider = messengerProvider;
        this.eventsProvider = eventsProvider;
        this.feedProvider = feedProvider;
    }
}
