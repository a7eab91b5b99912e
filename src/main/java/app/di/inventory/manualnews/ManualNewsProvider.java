/*
 * Produces a ManualNewsImpl for the graph the same way the interstitial factory does. get creates
 * the object with no constructor arguments and resolves the ten stored providers one after
 * another. It then assigns nine of the results onto fields inherited from FullScreenInventoryBase
 * before returning the object. Every call yields a new ManualNewsImpl, and the factory keeps no
 * state beyond the providers.
 */
package app.di.inventory.manualnews;

import javax.inject.Provider;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.manualnews.ManualNewsImpl;

import app.device.info.TimedAppInfo;

import ad.core.AdMediationAdapter;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ManualNewsProvider implements Factory {
   public final Provider<Activity> activityProvider;
   public final Provider<Config> configProvider;
   public final Provider<TimedAppInfo> timedAppInfoProvider;
   /**
    * The defaultScope and mainScope providers share the type CoroutineScope, so the compiler
    * cannot catch them being passed in the wrong order. Their position in the constructor alone
    * decides which field each one fills.
    */
   public final Provider<CoroutineScope> defaultScopeProvider;
   public final Provider<CoroutineScope> mainScopeProvider;
   public final Provider<CoroutineDispatcher> mainDispatcherProvider;
   public final Provider<Lifecycle> lifecycleProvider;
   public final Provider<Session> sessionProvider;
   public final Provider<ConnectivityObserver> connectivityProvider;
   public final Provider<AdMediationAdapter> adapterProvider;

   public ManualNewsProvider(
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
      // Construction and injection are separate steps. Code in the ManualNewsImpl constructor
      // cannot see the activity, scopes or adapter, because they are written only after it
      // returns.
      FullScreenInventoryBase instance = new ManualNewsImpl();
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
      // Callers get the object only once every assignment above has completed. A provider that
      // throws partway through leaves the partly filled instance unreturned.
      return instance;
   }
}
