package app.di.inventory.interstitial;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial;

import app.device.info.TimedAppInfo;

import ad.core.AdMediationAdapter;

import j.p.o_2;

import l.b.c;

import o.a.b0;
import o.a.d0;

public final class TtfTvInterstitialProvider implements c {
   public final m.a.a<Activity> activityProvider;
   public final m.a.a<Config> configProvider;
   public final m.a.a<TimedAppInfo> timedAppInfoProvider;
   public final m.a.a<d0> defaultScopeProvider;
   /**
    * This has the same type as defaultScopeProvider, so the compiler cannot catch the two being
    * swapped. Keep the constructor parameters and the field assignments in the same order.
    */
   public final m.a.a<d0> mainScopeProvider;
   public final m.a.a<b0> mainDispatcherProvider;
   public final m.a.a<o_2> lifecycleProvider;
   public final m.a.a<Session> sessionProvider;
   public final m.a.a<ConnectivityObserver> connectivityProvider;
   public final m.a.a<AdMediationAdapter> adapterProvider;

   public TtfTvInterstitialProvider(
           m.a.a<Activity> activityProvider,
           m.a.a<Config> configProvider,
           m.a.a<TimedAppInfo> timedAppInfoProvider,
           m.a.a<d0> defaultScopeProvider,
           m.a.a<d0> mainScopeProvider,
           m.a.a<b0> mainDispatcherProvider,
           m.a.a<o_2> lifecycleProvider,
           m.a.a<Session> sessionProvider,
           m.a.a<ConnectivityObserver> connectivityProvider,
           m.a.a<AdMediationAdapter> adapterProvider) {
      this.activityProvider = activityProvider;
      this.configProvider = configProvider;
      this.timedAppInfoProvider = timedAppInfoProvider;
      this.defaultScopeProvider = defaultScopeProvider;
      this.mainScopeProvider = mainScopeProvider;
      this.mainDispatcherProvider = mainDispatcherProvider;
      this.lifecycleProvider = lifecycleProvider;
      this.sessionProvider = sessionProvider;
      this.connectivityProvider = connectivityProvider;
      this.adapterProvider = adapterProvider;
   }

   @Override
   public Object get() {
      // Dependencies are assigned as fields after construction, so the TtfTvInterstitial
      // constructor cannot use them. The instance is complete only once get() returns.
      FullScreenInventoryBase instance = new TtfTvInterstitial();
      instance.activity = this.activityProvider.get();
      instance.config = this.configProvider.get();
      TimedAppInfo timedAppInfo = this.timedAppInfoProvider.get();
      instance.defaultScope = this.defaultScopeProvider.get();
      instance.mainScope = this.mainScopeProvider.get();
      instance.mainDispatcher = this.mainDispatcherProvider.get();
      instance.lifecycle = this.lifecycleProvider.get();
      instance.session = this.sessionProvider.get();
      instance.connectivityObserver = this.connectivityProvider.get();
      instance.adapter = this.adapterProvider.get();
      return instance;
   }
}
