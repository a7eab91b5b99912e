/*
 * Assembles an InventoryImpl from sixteen providers covering banner, interstitial, full-screen,
 * rewarded, bubble and native inventories, plus the activity, lifecycle, config, mediation adapter
 * and item callback. The constructor only stores the providers. get resolves each one once per
 * call, in declaration order, and passes the results by position to the InventoryImpl constructor.
 * A new InventoryImpl is therefore built every call, and any instance sharing is left to the
 * providers.
 */
package f.e.d.m.inventory;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.inventory.InventoryImpl;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.dreambubble.DreamBubble;
import com.ixtenix.felis.inventory.nat.NativeInventory;

import app.zenmevia.ZenmeViaFullScreenInventory;
import app.interstitial.InterstitialInventory;
import app.di.inventory.interstitial.Interstitial2;
import app.performance.PerformanceTracker;
import app.di.inventory.manualnews.RewardedInventory;
import ad.core.AdMediationAdapter;
import ad.core.callback.AdItemCallback;

import androidx.lifecycle.Lifecycle;

/**
 * Each provider's declared type, not its field name, shows what it supplies: settingsProvider
 * yields Interstitial2, analyticsProvider InterstitialInventory, adProvider
 * ZenmeViaFullScreenInventory, sessionProvider AdMediationAdapter, eventProvider AdItemCallback,
 * connectionProvider ComplianceConfig.
 */
public final class InventoryFactory implements Factory {
  public final Provider<Banner> bannerProvider;
  
  public final Provider<AdjustableBanner> adjustableBannerProvider;
  
  public final Provider<Interstitial2> settingsProvider;
  
  public final Provider<InterstitialInventory> analyticsProvider;
  
  public final Provider<ZenmeViaFullScreenInventory> adProvider;
  
  /**
   * Supplies the RewardedInventory from the manualnews package. A different class with the same
   * simple name arrives through nativeAdProvider.
   */
  public final Provider<RewardedInventory> videoProvider;
  
  public final Provider<DreamBubble> dreamBubbleProvider;
  
  /**
   * Fully qualified because its simple name clashes with the imported manualnews
   * RewardedInventory. This one comes from the splash package.
   */
  public final Provider<app.di.inventory.splash.RewardedInventory> nativeAdProvider;
  
  public final Provider<NativeInventory> nativeInventoryProvider;
  
  /**
   * Supplies the nested AdInventoriesMarker type, passed tenth to InventoryImpl.
   */
  public final Provider<AdInventories.AdInventoriesMarker> fullScreenProvider;
  
  public final Provider<AdMediationAdapter> sessionProvider;
  
  public final Provider<AdItemCallback> eventProvider;
  
  public final Provider<Activity> activityProvider;
  
  /**
   * Declared as a PerformanceTracker provider, and that is the value InventoryImpl receives
   * fourteenth.
   */
  public final Provider<PerformanceTracker> connectionProvider;
  
  public final Provider<Lifecycle> lifecycleProvider;
  
  public final Provider<Config> configProvider;
  
  /**
   * Parameters are stored unchanged and no provider is called here, so building the factory
   * creates no inventory.
   */
  public InventoryFactory(Provider<Banner> bannerProvider, Provider<AdjustableBanner> adjustableBannerProvider, Provider<Interstitial2> settingsProvider, Provider<InterstitialInventory> analyticsProvider, Provider<ZenmeViaFullScreenInventory> adProvider, Provider<RewardedInventory> videoProvider, Provider<DreamBubble> dreamBubbleProvider, Provider<app.di.inventory.splash.RewardedInventory> nativeAdProvider, Provider<NativeInventory> nativeInventoryProvider, Provider<AdInventories.AdInventoriesMarker> fullScreenProvider, Provider<AdMediationAdapter> sessionProvider, Provider<AdItemCallback> eventProvider, Provider<Activity> activityProvider, Provider<PerformanceTracker> connectionProvider, Provider<Lifecycle> lifecycleProvider, Provider<Config> configProvider) {
    this.bannerProvider = bannerProvider;
    this.adjustableBannerProvider = adjustableBannerProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.adProvider = adProvider;
    this.videoProvider = videoProvider;
    this.dreamBubbleProvider = dreamBubbleProvider;
    this.nativeAdProvider = nativeAdProvider;
    this.nativeInventoryProvider = nativeInventoryProvider;
    this.fullScreenProvider = fullScreenProvider;
    this.sessionProvider = sessionProvider;
    this.eventProvider = eventProvider;
    this.activityProvider = activityProvider;
    this.connectionProvider = connectionProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.configProvider = configProvider;
  }
  
  @Override
  public Object get() {
    // Every get calls all sixteen providers and passes their values in field order. Position, not
    // the provider's name, decides which InventoryImpl parameter each value fills.
    return new InventoryImpl(this.bannerProvider.get(), this.adjustableBannerProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get(), this.adProvider.get(), this.videoProvider.get(), this.dreamBubbleProvider.get(), this.nativeAdProvider.get(), this.nativeInventoryProvider.get(), this.fullScreenProvider.get(), this.sessionProvider.get(), this.eventProvider.get(), this.activityProvider.get(), this.connectionProvider.get(), this.lifecycleProvider.get(), this.configProvider.get());
  }
}
