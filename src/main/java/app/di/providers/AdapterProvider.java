/*
 * Produces the AdMediationAdapter by resolving seven dependencies and forwarding them to
 * ProviderModules.provideMediationAdapter: a PerformanceTracker, a Context, a NetworkingService
 * and four ad callback listeners. get performs the resolution, and the static provideAdapter only
 * forwards, so it can also be called with values already in hand. Other factories in this package
 * produce three of the listener types it takes: AdTrackingListener, AdStateListener and
 * AdErrorListener.
 */
package app.di.providers;

import javax.inject.Provider;

import android.content.Context;

import com.ixtenix.inventory.api.o7.NetworkingService;

import app.performance.PerformanceTracker;

import ad.core.AdMediationAdapter;
import ad.core.callback.AdErrorListener;
import ad.core.callback.AdItemCallback;
import ad.core.callback.AdStateListener;
import ad.core.callback.AdTrackingListener;

import dagger.internal.Factory;

public final class AdapterProvider implements Factory {
   public final Provider<PerformanceTracker> networkSettingsProvider;
   public final Provider<Context> contextProvider;
   public final Provider<NetworkingService> networkingServiceProvider;
   public final Provider<AdTrackingListener> compliancePolicyProvider;
   public final Provider<AdStateListener> inventoryOneProvider;
   public final Provider<AdErrorListener> inventoryManagerProvider;
   public final Provider<AdItemCallback> adapterSetProvider;

   /**
    * Each of the seven providers has a distinct type. Passing them in the wrong order therefore
    * fails to compile instead of wiring the wrong dependency.
    */
   public AdapterProvider(
           Provider<PerformanceTracker> networkSettingsProvider,
           Provider<Context> contextProvider,
           Provider<NetworkingService> networkingServiceProvider,
           Provider<AdTrackingListener> compliancePolicyProvider,
           Provider<AdStateListener> inventoryOneProvider,
           Provider<AdErrorListener> inventoryManagerProvider,
           Provider<AdItemCallback> adapterSetProvider) {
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
      // Each provider is queried once per call, in the order of provideAdapter's parameters.
      return provideAdapter(
              this.networkSettingsProvider.get(),
              this.contextProvider.get(),
              this.networkingServiceProvider.get(),
              this.compliancePolicyProvider.get(),
              this.inventoryOneProvider.get(),
              this.inventoryManagerProvider.get(),
              this.adapterSetProvider.get());
   }

   /**
    * A pure pass-through: the arguments go to provideMediationAdapter one for one, in the same
    * order, and its result is returned as is.
    */
   public static AdMediationAdapter provideAdapter(
           PerformanceTracker networkSettings,
           Context context,
           NetworkingService networkingService,
           AdTrackingListener compliancePolicy,
           AdStateListener inventoryOne,
           AdErrorListener inventoryManager,
           AdItemCallback adapterSet) {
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
