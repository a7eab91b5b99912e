/*
 * Supplies a DreamBubbleImpl to the dependency graph, built from a coroutine scope, an
 * AdMediationAdapter and an Activity taken from the stored providers. Unlike the banner and native
 * factories, it passes no dispatcher. Each get call resolves the three providers again and
 * constructs a new instance.
 */
package app.di.inventory.defaults;

import javax.inject.Provider;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

public final class DefaultInventoryProvider implements Factory {
   public final Provider<CoroutineScope> scopeProvider;
   public final Provider<AdMediationAdapter> adapterProvider;
   public final Provider<Activity> activityProvider;

   public DefaultInventoryProvider(
           Provider<CoroutineScope> scopeProvider,
           Provider<AdMediationAdapter> adapterProvider,
           Provider<Activity> activityProvider) {
      this.scopeProvider = scopeProvider;
      this.adapterProvider = adapterProvider;
      this.activityProvider = activityProvider;
   }

   @Override
   public Object get() {
      return new DreamBubbleImpl(
              this.scopeProvider.get(), this.adapterProvider.get(), this.activityProvider.get());
   }
}
