package app.errorreporting.bugsnag;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;

import app.performance.ComplianceConfig;
import app.di.CoreComponent;
import app.device.info.TimedAppInfo;

import app.news.c0;

/**
 * Each getter asks the container anew on every call and passes the value to c0.g before returning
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
    c0.g(config);
    return config;
  }
  
  @Override
  public Session getSession() {
    Session session = this.container.getSession();
    c0.g(session);
    return session;
  }
  
  @Override
  public TimedAppInfo getAppInfo() {
    TimedAppInfo timedAppInfo = this.container.getEnvironmentInfo();
    c0.g(timedAppInfo);
    return timedAppInfo;
  }
  
  @Override
  public ComplianceConfig getPerformanceTracker() {
    ComplianceConfig complianceConfig = this.container.getPerformanceTracker();
    c0.g(complianceConfig);
    return complianceConfig;
  }
}
