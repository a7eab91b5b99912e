package felis.core.device.di;

import android.content.Context;

import felis.core.device.DeviceSettings;

public final class SettingsAdapterFactory {
  public final Context context;
  
  public SettingsAdapterFactory(Context context, DeviceConfigScope deviceConfigScope) {
    this.context = context;
  }
  
  /**
   * Each call delegates to SettingsModule with the stored context; nothing is cached here.
   */
  public DeviceSettings createSettings() {
    return SettingsModule.providesSettings(this.context);
  }
}
