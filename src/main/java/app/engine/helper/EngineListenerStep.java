/*
 * Third init step: it installs the push dispatcher's grid callback, config observer and error
 * handler, processes the launch intent and registers for video gallery availability, whose result
 * goes to the engine messenger.
 */
package app.engine.helper;

import android.app.Activity;

import app.config2.PreferenceMigrator;
import app.links.Logger2;
import app.push.PushHandler;
import app.push.PushReregistrar;
import app.videogallery.core.FelisVideoGallery;

/**
 * Sets the grid listeners, processes the launch intent and listens for the video gallery.
 */
public class EngineListenerStep extends UnderSplashInitializer.InitStep {
    public final EngineHelper engine;

    public EngineListenerStep(EngineHelper engineHelper, UnderSplashInitializer underSplashInitializer, Activity activity) {
        underSplashInitializer.super(activity);
        this.engine = engineHelper;
    }


    @Override
    public void execute() {
        engine.pushDispatcher.callback = new PreferenceMigrator.DownloadCallback() {
            public void onGridDownloaded() {
                Logger2.info("EngineHelper", "onGridDownloaded");
                // The permission checks run only when the notifications preference is true. When
                // isFbEnabled and canShowPermissionDialog disagree, the matching branch either
                // requests permission or refreshes registration, then returns early and skips the
                // re-registration and subscription send below.
                if (engine.prefs.getBoolean("notifications", false)) {
                    if (PushHandler.isFbEnabled(engine.appContext) && !PushHandler.canShowPermissionDialog(engine.activity)) {
                        Logger2.info("PushHandler", "User changed from overage to underage");
                        PushHandler.requestPermissionIfNeeded(engine.activity);
                        return;
                    } else if (!PushHandler.isFbEnabled(engine.appContext) && PushHandler.canShowPermissionDialog(engine.activity)) {
                        Logger2.info("PushHandler", "User changed from underage to overage");
                        PushHandler.refreshRegistration(engine.activity, false);
                        return;
                    }
                }

                // Reached when the preference is off or both checks agree: re-registers if needed,
                // then reports the current isFbEnabled state.
                PushReregistrar.reregisterIfNeeded(engine.gameState.activity, false);
                EngineHelper.sendPushSubscription(engine, PushHandler.isFbEnabled(engine.appContext));
            }
        };

        engine.pushDispatcher.configObserver = new PreferenceMigrator.ConfigObserver() {};

        // Grid data errors reach the engine as the _OnFreshGridDataError event, carrying the raw
        // data.
        engine.pushDispatcher.errorHandler = data -> engine.messenger.sendEvent("_OnFreshGridDataError", data);

        engine.processLaunchIntent();

        FelisVideoGallery.addAvailableListener(engine.activity, engine.activity, this::onGalleryReady);
    }


    public void onGalleryReady(boolean ready) {
        Logger2.debug("EngineHelper", "%s", ready);
        // The flag is sent as the string "true" or "false".
        engine.messenger.sendEvent("_SetVideoGalleryReady", Boolean.toString(ready));
    }


}
