package app.devicetime;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.time.DeviceTimeImpl;

import o.a.d0;

public final class DeviceTimeFactory implements l.b.c {
  public final m.a.a<DeviceTimeStore> timeSourceProvider;
  
  public final m.a.a<analytics.core.Analytics> deviceInfoProvider;
  
  public final m.a.a<Config> configProvider;
  
  public final m.a.a<d0> dispatcherProvider;
  
  public final m.a.a<Context> contextProvider;
  
  public DeviceTimeFactory(m.a.a<DeviceTimeStore> timeSourceProvider, m.a.a<analytics.core.Analytics> deviceInfoProvider, m.a.a<Config> configProvider, m.a.a<d0> dispatcherProvider, m.a.a<Context> contextProvider) {
    this.timeSourceProvider = timeSourceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.configProvider = configProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public Object get() {
    // Every call builds a new DeviceTimeImpl and keeps none. The five values are fetched left to
    // right, so a provider that throws stops construction before later ones are fetched.
    return new DeviceTimeImpl(this.timeSourceProvider.get(), this.deviceInfoProvider.get(), this.configProvider.get(), this.dispatcherProvider.get(), this.contextProvider.get());
  }
}
