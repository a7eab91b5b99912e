package app.di.providers;

import analytics.core.Analytics;

import ad.core.callback.AdStateListener;

import app.news.CoroutineUtils;

import l.b.c;

public final class BillingAdapterProvider implements c {
   public final m.a.a<Analytics> billingProvider;

   public BillingAdapterProvider(m.a.a<Analytics> billingProvider) {
      this.billingProvider = billingProvider;
   }

   @Override
   public Object get() {
      return provideAdStateListener(this.billingProvider.get());
   }

   /**
    * Static so callers that already hold an Analytics instance can build the listener directly,
    * without going through the provider.
    */
   public static AdStateListener provideAdStateListener(Analytics billing) {
      AdStateListener listener = ProviderModules.createAnalyticsService(billing);
      // Provided values must not be null
      CoroutineUtils.checkNotNull(listener);
      return listener;
   }
}
