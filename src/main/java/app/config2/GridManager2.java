package app.config2;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import app.component.ServiceLocator;
import app.config.model.AppEvent;
import app.config.model.RemoteConfigFetchResult;

/**
 * The grid (remote config) download as the engine helper drives it: refresh asks the remote
 * config for a fresh copy with the reason, and every fetch that did not fail is reported to the
 * download callback while the activity lives.
 */
public class GridManager2 {
    public interface DownloadCallback {
        void onGridDownloaded();
    }

    public interface ConfigObserver {
    }

    public interface ErrorHandler {
    }

    public final Activity activity;
    public final int buttonViewId;
    public DownloadCallback callback;
    public ConfigObserver configObserver;
    public ErrorHandler errorHandler;

    public GridManager2(Activity activity, int buttonViewId) {
        this.activity = activity;
        this.buttonViewId = buttonViewId;
        if (activity instanceof LifecycleOwner) {
            ServiceLocator.getConfig().observeConfig().observe((LifecycleOwner) activity, result -> {
                DownloadCallback downloadCallback = callback;
                if (downloadCallback != null && !(result instanceof RemoteConfigFetchResult.Failure)) {
                    downloadCallback.onGridDownloaded();
                }
            });
        }
    }

    /**
     * Refreshes the remote config; null when there is no particular reason.
     */
    public void refresh(AppEvent reason) {
        ServiceLocator.getConfig().refresh(reason);
    }
}
