package f.e.d.m.inventory;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.inventory.InventoryImpl;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.dreambubble.DreamBubble;
import com.ixtenix.felis.inventory.nat.NativeInventory;

import app.zenmevia.ZenmeViaFullScreenInventory;
import app.performance.ComplianceConfig;
import app.interstitial.InterstitialInventory;
import app.di.inventory.interstitial.Interstitial2;
import app.inventory.nativead.NativeAdInventory;
import app.inventory.rewarded.RewardedInventory;
import ad.core.AdMediationAdapter;
import ad.core.callback.AdItemCallback;

import j.p.o_2;

/**
 * Each provider's declared type, not its field name, shows what it supplies: settingsProvider
 * yields Interstitial2, analyticsProvider InterstitialInventory, adProvider
 * ZenmeViaFullScreenInventory, sessionProvider AdMediationAdapter, eventProvider AdItemCallback,
 * connectionProvider ComplianceConfig.
 */
public final class InventoryFactory implements l.b.c {
  public final m.a.a<Banner> bannerProvider;
  
  public final m.a.a<AdjustableBanner> adjustableBannerProvider;
  
  public final m.a.a<Interstitial2> settingsProvider;
  
  public final m.a.a<InterstitialInventory> analyticsProvider;
  
  public final m.a.a<ZenmeViaFullScreenInventory> adProvider;
  
  public final m.a.a<RewardedInventory> videoProvider;
  
  public final m.a.a<DreamBubble> dreamBubbleProvider;
  
  public final m.a.a<NativeAdInventory> nativeAdProvider;
  
  public final m.a.a<NativeInventory> nativeInventoryProvider;
  
  public final m.a.a<AdInventories.AdInventoriesMarker> fullScreenProvider;
  
  public final m.a.a<AdMediationAdapter> sessionProvider;
  
  public final m.a.a<AdItemCallback> eventProvider;
  
  public final m.a.a<Activity> activityProvider;
  
  public final m.a.a<ComplianceConfig> connectionProvider;
  
  public final m.a.a<o_2> lifecycleProvider;
  
  public final m.a.a<Config> configProvider;
  
  /**
   * Only stores the sixteen providers; nothing is resolved until get runs.
   */
  public InventoryFactory(m.a.a<Banner> bannerProvider, m.a.a<AdjustableBanner> adjustableBannerProvider, m.a.a<Interstitial2> settingsProvider, m.a.a<InterstitialInventory> analyticsProvider, m.a.a<ZenmeViaFullScreenInventory> adProvider, m.a.a<RewardedInventory> videoProvider, m.a.a<DreamBubble> dreamBubbleProvider, m.a.a<NativeAdInventory> nativeAdProvider, m.a.a<NativeInventory> nativeInventoryProvider, m.a.a<AdInventories.AdInventoriesMarker> fullScreenProvider, m.a.a<AdMediationAdapter> sessionProvider, m.a.a<AdItemCallback> eventProvider, m.a.a<Activity> activityProvider, m.a.a<ComplianceConfig> connectionProvider, m.a.a<o_2> lifecycleProvider, m.a.a<Config> configProvider) {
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
    // Arguments reach InventoryImpl's constructor by position alone, so this order must follow
    // that constructor. All sixteen providers are read on every call, and each call builds a new
    // InventoryImpl.
    return new InventoryImpl(this.bannerProvider.get(), this.adjustableBannerProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get(), this.adProvider.get(), this.videoProvider.get(), this.dreamBubbleProvider.get(), this.nativeAdProvider.get(), this.nativeInventoryProvider.get(), this.fullScreenProvider.get(), this.sessionProvider.get(), this.eventProvider.get(), this.activityProvider.get(), this.connectionProvider.get(), this.lifecycleProvider.get(), this.configProvider.get());
  }
}
