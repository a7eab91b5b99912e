package app.errorreporting.bugsnag;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;

import app.performance.PerformanceTracker;
import app.di.CoreComponent;
import app.device.info.TimedAppInfo;

import dagger.internal.Preconditions;

/**
 * Each getter asks the container anew on every call and passes the value to Preconditions before returning
 * it, so nothing is cached here. getAppInfo reads the container's getEnvironmentInfo.
 */
public final class ServiceContainer implements ReportingContext {
  public final CoreComponent container;
  
  public ServiceContainer(CoreComponent container, ContainerScope containerScope) {
    this.container = container;
  }
  
  @Override
  public Config getConfig() {
    Config config = this.container.getConfig();
    Preconditions.checkNotNullFromComponent(config);
    return config;
  }
  
  @Override
  public Session getSession() {
    Session session = this.container.getSession();
    Preconditions.checkNotNullFromComponent(session);
    return session;
  }
  
  @Override
  public TimedAppInfo getAppInfo() {
    TimedAppInfo timedAppInfo = this.container.getEnvironmentInfo();
    Preconditions.checkNotNullFromComponent(timedAppInfo);
    return timedAppInfo;
  }
  
  @Override
  public PerformanceTracker getPerformanceTracker() {
    PerformanceTracker complianceConfig = this.container.getPerformanceTracker();
    Preconditions.checkNotNullFromComponent(complianceConfig);
    return complianceConfig;
  }
}
