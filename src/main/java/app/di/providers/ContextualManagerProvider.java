package app.di.providers;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import app.device.info.AppInfo;

import app.news.CoroutineUtils;

import ad.core.callback.AdErrorListener;

import l.b.c;

/**
 * Only the providers are stored. Nothing is resolved until get(), and each get() call queries all
 * eight providers again.
 */
public final class ContextualManagerProvider implements c {
   public final m.a.a<ConnectivityObserver> connectivityProvider;
   public final m.a.a<AppInfo> appInfoProvider;
   public final m.a.a<Compliance> complianceProvider;
   public final m.a.a<InstalledAppsProvider> installedAppsProvider;
   public final m.a.a<Context> contextProvider;
   public final m.a.a<Config> configProvider;
   public final m.a.a<Billing> billingProvider;
   public final m.a.a<Session> sessionProvider;

   public ContextualManagerProvider(
           m.a.a<ConnectivityObserver> connectivityProvider,
           m.a.a<AppInfo> appInfoProvider,
           m.a.a<Compliance> complianceProvider,
           m.a.a<InstalledAppsProvider> installedAppsProvider,
           m.a.a<Context> contextProvider,
           m.a.a<Config> configProvider,
           m.a.a<Billing> billingProvider,
           m.a.a<Session> sessionProvider) {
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
      // Java evaluates arguments left to right, so the providers are queried in this order. The
      // order must match the parameter list of provideAdErrorListener.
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

   public static AdErrorListener provideAdErrorListener(
           ConnectivityObserver connectivity,
           AppInfo appInfo,
           Compliance compliance,
           InstalledAppsProvider installedAppsProvider,
           Context context,
           Config config,
           Billing billing,
           Session session) {
      // Every input is forwarded unchanged. This class adds only the null check on the result.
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
      CoroutineUtils.checkNotNull(listener);
      return listener;
   }
}
