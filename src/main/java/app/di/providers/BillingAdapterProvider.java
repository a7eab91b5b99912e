/*
 * Turns the graph's Analytics instance into an AdStateListener through
 * ProviderModules.createAnalyticsService and rejects a null result.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import analytics.core.Analytics;

import ad.core.callback.AdStateListener;


import dagger.internal.Factory;

public final class BillingAdapterProvider implements Factory {
   public final Provider<Analytics> billingProvider;

   public BillingAdapterProvider(Provider<Analytics> billingProvider) {
      this.billingProvider = billingProvider;
   }

   @Override
   public Object get() {
      return provideAdStateListener(this.billingProvider.get());
   }

   /**
    * A null listener makes checkNotNull throw NullPointerException, so this factory never hands
    * null to the graph.
    */
   public static AdStateListener provideAdStateListener(Analytics billing) {
      AdStateListener listener = ProviderModules.createAnalyticsService(billing);
      // Provided values must not be null
      Preconditions.checkNotNull(listener);
      return listener;
   }
}
