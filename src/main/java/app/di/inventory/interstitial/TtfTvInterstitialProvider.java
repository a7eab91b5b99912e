/*
 * Creates a TtfTvInterstitial for the dependency graph by field injection rather than constructor
 * arguments. get builds the object with its no-argument constructor, then resolves each stored
 * provider in turn. It writes the results onto fields declared by FullScreenInventoryBase: the
 * activity, config, two coroutine scopes, main dispatcher, lifecycle, session, connectivity
 * observer and mediation adapter. ManualNewsProvider and SplashAdProvider follow the same sequence
 * with a different concrete class.
 */
package app.di.inventory.interstitial;

import javax.inject.Provider;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.interstitial.TtfTvInterstitial;

import app.device.info.TimedAppInfo;

import ad.core.AdMediationAdapter;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TtfTvInterstitialProvider implements Factory {
   public final Provider<Activity> activityProvider;
   public final Provider<Config> configProvider;
   public final Provider<TimedAppInfo> timedAppInfoProvider;
   /**
    * This provider and the next have the same type, CoroutineScope, and only their position in the
    * constructor tells them apart. Swapping the two arguments would compile and would silently
    * exchange defaultScope and mainScope.
    */
   public final Provider<CoroutineScope> defaultScopeProvider;
   public final Provider<CoroutineScope> mainScopeProvider;
   public final Provider<CoroutineDispatcher> mainDispatcherProvider;
   public final Provider<Lifecycle> lifecycleProvider;
   public final Provider<Session> sessionProvider;
   public final Provider<ConnectivityObserver> connectivityProvider;
   public final Provider<AdMediationAdapter> adapterProvider;

   public TtfTvInterstitialProvider(
           Provider<Activity> activityProvider,
           Provider<Config> configProvider,
           Provider<TimedAppInfo> timedAppInfoProvider,
           Provider<CoroutineScope> defaultScopeProvider,
           Provider<CoroutineScope> mainScopeProvider,
           Provider<CoroutineDispatcher> mainDispatcherProvider,
           Provider<Lifecycle> lifecycleProvider,
           Provider<Session> sessionProvider,
           Provider<ConnectivityObserver> connectivityProvider,
           Provider<AdMediationAdapter> adapterProvider) {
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
      // The variable is typed as FullScreenInventoryBase so that the shared fields can be assigned
      // through it. Any code in the TtfTvInterstitial constructor runs before these assignments,
      // so it sees every field at its initial value.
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
      instance.loadedAd = this.adapterProvider.get();
      // The instance is returned only after all nine assignments above, so the caller receives an
      // object whose injected fields are already set.
      return instance;
   }
}
