/*
 * Assembles a FelisInventoryBinding from eleven providers: an activity, ad inventories, a layout,
 * the engine messenger, billing, analytics, an app state tracker, an interstitial adapter factory,
 * a context and promo news and dream bubble bindings. Each get() call builds a new binding, and
 * ten providers are resolved at once in constructor-argument order.
 */
package app.felis.inventory;

import android.content.Context;
import android.widget.RelativeLayout;

import ads.interstitial.InterstitialAdapterFactory;

import analytics.core.Analytics;

import app.performance.AppStateMetadataTracker;

import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.messaging.EngineMessenger;

import f.e.d.m.inventory.AdInventories;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

public final class MainScreenFactory implements Factory {
    /**
     * Supplies the FragmentActivity that becomes the binding's first constructor argument.
     */
    public final Provider<FragmentActivity> configProvider;
    public final Provider<AdInventories> eventsProvider;
    public final Provider<RelativeLayout> layoutProvider;
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<BillingBinding> billingProvider;
    /**
     * Supplies the Analytics instance, which is passed sixth.
     */
    public final Provider<Analytics> settingsProvider;
    public final Provider<AppStateMetadataTracker> statsProvider;
    public final Provider<InterstitialAdapterFactory> cacheProvider;
    public final Provider<Context> contextProvider;
    public final Provider<InventoryBinding.PromoNewsBinding> promoProvider;
    public final Provider<InventoryBinding.DreamBubbleBinding> dreamProvider;

    @Override
    public Object get() {
        // Only dreamProvider is wrapped in DoubleCheck.lazy, so the DreamBubbleBinding is fetched
        // the first time the binding asks for it and is then reused. An exception from any of the
        // other providers stops construction.
        return new FelisInventoryBinding(this.configProvider.get(), this.eventsProvider.get(), this.layoutProvider.get(), this.messengerProvider.get(), this.billingProvider.get(), this.settingsProvider.get(), this.statsProvider.get(), this.cacheProvider.get(), this.contextProvider.get(), this.promoProvider.get(), DoubleCheck.lazy(this.dreamProvider));
    }

    /**
     * Each parameter is stored in the field of the same name and read only in get().
     */
    public MainScreenFactory(Provider<FragmentActivity> configProvider, Provider<AdInventories> eventsProvider, Provider<RelativeLayout> layoutProvider, Provider<EngineMessenger> messengerProvider, Provider<BillingBinding> billingProvider, Provider<Analytics> settingsProvider, Provider<AppStateMetadataTracker> statsProvider, Provider<InterstitialAdapterFactory> cacheProvider, Provider<Context> contextProvider, Provider<InventoryBinding.PromoNewsBinding> promoProvider, Provider<InventoryBinding.DreamBubbleBinding> dreamProvider) {
        this.configProvider = configProvider;
        this.eventsProvider = eventsProvider;
        this.layoutProvider = layoutProvider;
        this.messengerProvider = messengerProvider;
        this.billingProvider = billingProvider;
        this.settingsProvider = settingsProvider;
        this.statsProvider = statsProvider;
        this.cacheProvider = cacheProvider;
        this.contextProvider = contextProvider;
        this.promoProvider = promoProvider;
        this.dreamProvider = dreamProvider;
    }
}
