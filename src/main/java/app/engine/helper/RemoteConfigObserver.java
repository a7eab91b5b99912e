/*
 * Reacts to config fetch results: on a Skipped result it sends the raw config JSON to the engine
 * as a _OnFreshGridDataDownload event. Then, when the plugin and its manager both exist, it passes
 * the same JSON to refreshNativeAd through RequestActivitiesHandler.runOnMain. Any other result is
 * ignored.
 */
package app.engine.helper;

import androidx.lifecycle.Observer;

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.engine.messaging.EngineMessenger;

import app.config.model.RemoteConfigFetchResult;
import app.env.ConfigCompat;
import app.links.Logger2;
import app.links.RequestActivitiesHandler;

public class RemoteConfigObserver implements Observer {
    public EngineMessenger messenger;
    public IxbeNiaPlugin ixbeNia;

    public RemoteConfigObserver(EngineMessenger messenger, EngineHelper engineHelper, IxbeNiaPlugin ixbeNia) {
        this.messenger = messenger;
        this.ixbeNia = ixbeNia;
    }

    @Override
    public void onChanged(Object changedObject) {
        if (changedObject instanceof RemoteConfigFetchResult.Skipped) {
            String json = ConfigCompat.getRawData();
            Logger2.log("RemoteConfigEngineUpdateListener -> got new config");
            messenger.sendEvent("_OnFreshGridDataDownload", json);
            // Reading the field once means the plugin that was null-checked here is the same one
            // the runnable calls, even if the public field is reassigned before it runs.
            IxbeNiaPlugin ixbeNiaPlugin = this.ixbeNia;
            if (ixbeNiaPlugin != null && ixbeNiaPlugin.ixbeNiaManager != null) {
                String config = json;
                RequestActivitiesHandler.runOnMain(() -> {
                    ixbeNiaPlugin.refreshNativeAd(config);
                });
            }
        }
    }
}
