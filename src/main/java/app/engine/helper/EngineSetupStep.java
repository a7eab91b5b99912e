package app.engine.helper;

import android.app.Activity;

import app.push.PushRegistrationListener;
import app.push.PushHandler;
import app.push.PushReregistrar;

/**
 * Initializes the push classes and sends the push subscription state.
 */
public class EngineSetupStep extends UnderSplashInitializer.InitStep {
    public final EngineHelper engine;

    public EngineSetupStep(EngineHelper engineHelper, UnderSplashInitializer underSplashInitializer, Activity activity) {
        // A qualified super call is needed because InitStep is an inner class of
        // UnderSplashInitializer.
        underSplashInitializer.super(activity);
        this.engine = engineHelper;
    }


    @Override
    public void execute() {
        //first set our permission listener
        PushHandler.pendingPermission = new Listener();


        // Must run before the subscription is sent and before EngineListenerStep, whose grid
        // callback reads engine.gameState.activity.
        engine.gameState = new PushReregistrar(engine.activity);

        EngineHelper.sendPushSubscription(engine, PushHandler.isFbEnabled(engine.appContext));

    }

    /**
     * The push registration listener of this step; the push code reaches the engine through owner.
     */
    public class Listener implements PushRegistrationListener {
        public final EngineSetupStep owner = EngineSetupStep.this;
    }
}
