/*
 * Builds a DeviceTimeImpl from five injected providers, one per constructor argument. The
 * constructor only stores the providers and resolves none of them. Resolution happens in get,
 * which passes each provider's value to DeviceTimeImpl in a fixed order.
 */
package app.devicetime;

import android.content.Context;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.time.DeviceTimeImpl;

import kotlinx.coroutines.CoroutineScope;

public final class DeviceTimeFactory implements dagger.internal.Factory {
  public final javax.inject.Provider<DeviceTimeStore> timeSourceProvider;
  
  public final javax.inject.Provider<analytics.core.Analytics> deviceInfoProvider;
  
  public final javax.inject.Provider<Config> configProvider;
  
  public final javax.inject.Provider<CoroutineScope> dispatcherProvider;
  
  public final javax.inject.Provider<Context> contextProvider;
  
  public DeviceTimeFactory(javax.inject.Provider<DeviceTimeStore> timeSourceProvider, javax.inject.Provider<analytics.core.Analytics> deviceInfoProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<CoroutineScope> dispatcherProvider, javax.inject.Provider<Context> contextProvider) {
    this.timeSourceProvider = timeSourceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.configProvider = configProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public Object get() {
    // Every call asks all five providers again and builds a new DeviceTimeImpl, so whether
    // dependencies are shared depends on how each provider was built. The arguments are matched to
    // the DeviceTimeImpl constructor by position, not by field name.
    return new DeviceTimeImpl(this.timeSourceProvider.get(), this.deviceInfoProvider.get(), this.configProvider.get(), this.dispatcherProvider.get(), this.contextProvider.get());
  }
}
