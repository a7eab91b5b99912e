/*
 * Keeps a Context and, on each createAdapter call, asks DeeplinkHandlerLoader for a
 * DeeplinkHandler built from it.
 */
package felis.core.device.di;

import android.content.Context;

import felis.links.provider.DeeplinkHandler;

public final class DeviceAdapterFactory {
  public final Context context;
  
  public DeviceAdapterFactory(Context context, DeviceScope deviceScope) {
    this.context = context;
  }
  
  public DeeplinkHandler createAdapter() {
    return DeeplinkHandlerLoader.INSTANCE.loadHandler(this.context);
  }
}
