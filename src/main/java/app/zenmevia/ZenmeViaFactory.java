package app.zenmevia;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.FullScreenInventoryBase;
import com.ixtenix.felis.inventory.zenmevia.ZenmeViaImpl;

import app.device.info.TimedAppInfo;
import ad.core.AdMediationAdapter;

import j.p.o_2;

import o.a.b0;
import o.a.d0;

public final class ZenmeViaFactory implements l.b.c {
  public final m.a.a<LastShowTimeStore> stateProvider;
  
  public final m.a.a<Activity> activityProvider;
  
  public final m.a.a<Config> configProvider;
  
  public final m.a.a<TimedAppInfo> storageProvider;
  
  public final m.a.a<d0> ioDispatcherProvider;
  
  public final m.a.a<d0> uiDispatcherProvider;
  
  public final m.a.a<b0> scheduleProvider;
  
  public final m.a.a<o_2> lifecycleProvider;
  
  public final m.a.a<Session> sessionProvider;
  
  public final m.a.a<ConnectivityObserver> connectivityProvider;
  
  public final m.a.a<AdMediationAdapter> analyticsProvider;
  
  /**
   * ioDispatcherProvider and uiDispatcherProvider share the type d0, so swapping them at a call
   * site still compiles; callers must keep this order.
   */
  public ZenmeViaFactory(m.a.a<LastShowTimeStore> stateProvider, m.a.a<Activity> activityProvider, m.a.a<Config> configProvider, m.a.a<TimedAppInfo> storageProvider, m.a.a<d0> ioDispatcherProvider, m.a.a<d0> uiDispatcherProvider, m.a.a<b0> scheduleProvider, m.a.a<o_2> lifecycleProvider, m.a.a<Session> sessionProvider, m.a.a<ConnectivityObserver> connectivityProvider, m.a.a<AdMediationAdapter> analyticsProvider) {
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
    // The instance gets only the store through its constructor; every other dependency is assigned
    // to its fields afterwards, so it is incomplete until this method returns.
    FullScreenInventoryBase base = new ZenmeViaImpl(lastShowTimeStore);
    base.activity = this.activityProvider.get();
    base.config = this.configProvider.get();
    // resolved but not injected into the instance
    TimedAppInfo timedAppInfo = this.storageProvider.get();
    base.ioDispatcher = this.ioDispatcherProvider.get();
    base.uiDispatcher = this.uiDispatcherProvider.get();
    base.scheduler = this.scheduleProvider.get();
    base.lifecycle = this.lifecycleProvider.get();
    base.session = this.sessionProvider.get();
    base.connectivityObserver = this.connectivityProvider.get();
    base.adMediationAdapter = this.analyticsProvider.get();
    // Each call returns a new ZenmeViaImpl, typed as FullScreenInventoryBase.
    return base;
  }
}
