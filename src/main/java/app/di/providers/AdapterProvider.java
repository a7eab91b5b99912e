package app.di.providers;

import android.content.Context;

import com.ixtenix.inventory.api.o7.NetworkingService;

import app.performance.ComplianceConfig;

import ad.core.AdMediationAdapter;
import ad.core.callback.AdErrorListener;
import ad.core.callback.AdItemCallback;
import ad.core.callback.AdStateListener;
import ad.core.callback.AdTrackingListener;

import l.b.c;

/**
 * Each listener input has the type built by another provider in this package: AdTrackingListener
 * by CompliancePolicyProvider, AdStateListener by BillingAdapterProvider and AdErrorListener by
 * ContextualManagerProvider.
 */
public final class AdapterProvider implements c {
   public final m.a.a<ComplianceConfig> networkSettingsProvider;
   public final m.a.a<Context> contextProvider;
   public final m.a.a<NetworkingService> networkingServiceProvider;
   public final m.a.a<AdTrackingListener> compliancePolicyProvider;
   public final m.a.a<AdStateListener> inventoryOneProvider;
   public final m.a.a<AdErrorListener> inventoryManagerProvider;
   public final m.a.a<AdItemCallback> adapterSetProvider;

   public AdapterProvider(
           m.a.a<ComplianceConfig> networkSettingsProvider,
           m.a.a<Context> contextProvider,
           m.a.a<NetworkingService> networkingServiceProvider,
           m.a.a<AdTrackingListener> compliancePolicyProvider,
           m.a.a<AdStateListener> inventoryOneProvider,
           m.a.a<AdErrorListener> inventoryManagerProvider,
           m.a.a<AdItemCallback> adapterSetProvider) {
      this.networkSettingsProvider = networkSettingsProvider;
      this.contextProvider = contextProvider;
      this.networkingServiceProvider = networkingServiceProvider;
      this.compliancePolicyProvider = compliancePolicyProvider;
      this.inventoryOneProvider = inventoryOneProvider;
      this.inventoryManagerProvider = inventoryManagerProvider;
      this.adapterSetProvider = adapterSetProvider;
   }

   @Override
   public Object get() {
      return provideAdapter(
              this.networkSettingsProvider.get(),
              this.contextProvider.get(),
              this.networkingServiceProvider.get(),
              this.compliancePolicyProvider.get(),
              this.inventoryOneProvider.get(),
              this.inventoryManagerProvider.get(),
              this.adapterSetProvider.get());
   }

   public static AdMediationAdapter provideAdapter(
           ComplianceConfig networkSettings,
           Context context,
           NetworkingService networkingService,
           AdTrackingListener compliancePolicy,
           AdStateListener inventoryOne,
           AdErrorListener inventoryManager,
           AdItemCallback adapterSet) {
      // The AdMediationAdapter built here is the type that every inventory provider takes as its
      // adapter dependency.
      return ProviderModules.provideMediationAdapter(
              networkSettings,
              context,
              networkingService,
              compliancePolicy,
              inventoryOne,
              inventoryManager,
              adapterSet);
   }
}
