/*
 * Assembles an AdErrorListener from eight app-wide dependencies: a connectivity observer, AppInfo,
 * Compliance, an installed-apps provider, a Context, Config, Billing and Session. get resolves all
 * eight on every call and passes them to the static provideAdErrorListener. That method forwards
 * them in the same order to ProviderModules.createAppContextService and refuses a null result. The
 * factory holds no state beyond the eight providers.
 */
package app.di.providers;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import app.device.info.AppInfo;


import ad.core.callback.AdErrorListener;

import dagger.internal.Factory;

public final class ContextualManagerProvider implements Factory {
   public final Provider<ConnectivityObserver> connectivityProvider;
   public final Provider<AppInfo> appInfoProvider;
   public final Provider<Compliance> complianceProvider;
   public final Provider<InstalledAppsProvider> installedAppsProvider;
   public final Provider<Context> contextProvider;
   public final Provider<Config> configProvider;
   public final Provider<Billing> billingProvider;
   public final Provider<Session> sessionProvider;

   /**
    * Each argument is stored in the field of the same type, and all eight types are distinct. A
    * misordered call site would therefore fail to compile rather than mix up dependencies.
    */
   public ContextualManagerProvider(
           Provider<ConnectivityObserver> connectivityProvider,
           Provider<AppInfo> appInfoProvider,
           Provider<Compliance> complianceProvider,
           Provider<InstalledAppsProvider> installedAppsProvider,
           Provider<Context> contextProvider,
           Provider<Config> configProvider,
           Provider<Billing> billingProvider,
           Provider<Session> sessionProvider) {
      this.connectivityProvider = connectivityProvider;
      this.appInfoProvider = appInfoProvider;
      this.complianceProvider = complianceProvider;
      this.installedAppsProvider = installedAppsProvider;
      this.contextProvider = contextProvider;
      this.configProvider = configProvider;
      this.billingProvider = billingProvider;
      this.sessionProvider = sessionProvider;
   }

   @Override
   public Object get() {
      // The eight get calls run left to right before createAppContextService is reached. An
      // exception from any provider stops the call before a listener is built.
      return provideAdErrorListener(
              this.connectivityProvider.get(),
              this.appInfoProvider.get(),
              this.complianceProvider.get(),
              this.installedAppsProvider.get(),
              this.contextProvider.get(),
              this.configProvider.get(),
              this.billingProvider.get(),
              this.sessionProvider.get());
   }

   /**
    * Static, so callers that already hold the values can build the listener without a factory. A
    * null from createAppContextService makes checkNotNull throw NullPointerException.
    */
   public static AdErrorListener provideAdErrorListener(
           ConnectivityObserver connectivity,
           AppInfo appInfo,
           Compliance compliance,
           InstalledAppsProvider installedAppsProvider,
           Context context,
           Config config,
           Billing billing,
           Session session) {
      AdErrorListener listener =
              ProviderModules.createAppContextService(
                      connectivity,
                      appInfo,
                      compliance,
                      installedAppsProvider,
                      context,
                      config,
                      billing,
                      session);
      // Provided values must not be null
      Preconditions.checkNotNull(listener);
      return listener;
   }
}
