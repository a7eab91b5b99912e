/*
 * Creates a ZenmeViaImpl around a LastShowTimeStore, then sets the public fields it inherits from
 * FullScreenInventoryBase one at a time from the stored providers. The constructor only keeps the
 * providers. All resolution happens in get, which asks every provider anew on each call. Nothing
 * is shared between returned objects unless a provider itself shares it.
 */
package app.zenmevia;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.zenmevia.ZenmeViaImpl;

import app.device.info.TimedAppInfo;
import ad.core.AdMediationAdapter;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ZenmeViaFactory implements Factory {
  public final Provider<LastShowTimeStore> stateProvider;
  
  public final Provider<Activity> activityProvider;
  
  public final Provider<Config> configProvider;
  
  /**
   * Yields TimedAppInfo despite its name.
   */
  public final Provider<TimedAppInfo> storageProvider;
  
  /**
   * Its CoroutineScope is assigned to defaultScope.
   */
  public final Provider<CoroutineScope> ioDispatcherProvider;
  
  /**
   * Its CoroutineScope is assigned to mainScope.
   */
  public final Provider<CoroutineScope> uiDispatcherProvider;
  
  /**
   * Yields the CoroutineDispatcher stored as mainDispatcher.
   */
  public final Provider<CoroutineDispatcher> scheduleProvider;
  
  public final Provider<Lifecycle> lifecycleProvider;
  
  public final Provider<Session> sessionProvider;
  
  public final Provider<ConnectivityObserver> connectivityProvider;
  
  /**
   * Yields the AdMediationAdapter assigned to loadedAd.
   */
  public final Provider<AdMediationAdapter> analyticsProvider;
  
  public ZenmeViaFactory(Provider<LastShowTimeStore> stateProvider, Provider<Activity> activityProvider, Provider<Config> configProvider, Provider<TimedAppInfo> storageProvider, Provider<CoroutineScope> ioDispatcherProvider, Provider<CoroutineScope> uiDispatcherProvider, Provider<CoroutineDispatcher> scheduleProvider, Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<AdMediationAdapter> analyticsProvider) {
    this.stateProvider = stateProvider;
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.uiDispatcherProvider = uiDispatcherProvider;
    this.scheduleProvider = scheduleProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.sessionProvider = sessionProvider;
    this.connectivityProvider = connectivityProvider;
    this.analyticsProvider = analyticsProvider;
  }
  
  @Override
  public Object get() {
    LastShowTimeStore lastShowTimeStore = this.stateProvider.get();
    // Only the store goes through the constructor. The other dependencies are assigned as fields
    // afterwards, so the object holds none of them until these assignments run.
    FullScreenInventoryBase base = new ZenmeViaImpl(lastShowTimeStore);
    base.activity = this.activityProvider.get();
    base.config = this.configProvider.get();
    // resolved but not injected into the instance
    TimedAppInfo timedAppInfo = this.storageProvider.get();
    base.defaultScope = this.ioDispatcherProvider.get();
    base.mainScope = this.uiDispatcherProvider.get();
    base.mainDispatcher = this.scheduleProvider.get();
    base.lifecycle = this.lifecycleProvider.get();
    base.session = this.sessionProvider.get();
    base.connectivityObserver = this.connectivityProvider.get();
    base.loadedAd = this.analyticsProvider.get();
    // Each call returns a new ZenmeViaImpl, typed as FullScreenInventoryBase.
    return base;
  }
}
