/*
 * Keeps a Context and hands it to AltDeeplinkHandlerLoader on every createSettings call, returning
 * that loader's AltDeeplinkHandler.
 */
package felis.core.device.di;

import android.content.Context;

import felis.links.provider.AltDeeplinkHandler;

public final class SettingsAdapterFactory {
  public final Context context;
  
  public SettingsAdapterFactory(Context context, DeviceConfigScope deviceConfigScope) {
    this.context = context;
  }
  
  public AltDeeplinkHandler createSettings() {
    return AltDeeplinkHandlerLoader.INSTANCE.loadHandler(this.context);
  }
}
