/*
 * Combines a Compliance instance and a Defaults instance into an AdTrackingListener through
 * ProviderModules.createLegislationService. get resolves the two providers in that order. The
 * static method can be called directly when both values are already available.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.ixtenix.compliance.api.Compliance;

import f.e.d.m.inventory.Defaults;

import ad.core.callback.AdTrackingListener;


import dagger.internal.Factory;

public final class CompliancePolicyProvider implements Factory {
   public final Provider<Compliance> complianceProvider;
   public final Provider<Defaults> settingsProvider;

   public CompliancePolicyProvider(
           Provider<Compliance> complianceProvider, Provider<Defaults> settingsProvider) {
      this.complianceProvider = complianceProvider;
      this.settingsProvider = settingsProvider;
   }

   @Override
   public Object get() {
      return provideAdTrackingListener(this.complianceProvider.get(), this.settingsProvider.get());
   }

   /**
    * checkNotNull throws NullPointerException if createLegislationService returns null. Otherwise
    * the listener is returned unchanged.
    */
   public static AdTrackingListener provideAdTrackingListener(
           Compliance compliance, Defaults settings) {
      AdTrackingListener listener = ProviderModules.createLegislationService(compliance, settings);
      // Provided values must not be null
      Preconditions.checkNotNull(listener);
      return listener;
   }
}
