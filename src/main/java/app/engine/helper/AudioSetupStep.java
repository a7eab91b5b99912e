/*
 * Init step that creates the engine's SoftViewController and initializes ImageCache.
 */
package app.engine.helper;

import android.app.Activity;

import app.links.ImageCache;

public class AudioSetupStep extends UnderSplashInitializer.InitStep {
    public final EngineHelper engine;

    public AudioSetupStep(EngineHelper engineHelper, UnderSplashInitializer underSplashInitializer, Activity activity) {
        // InitStep is an inner class, so its superclass constructor needs this enclosing
        // UnderSplashInitializer instance.
        underSplashInitializer.super(activity);
        this.engine = engineHelper;
    }

    @Override
    public void execute() {
        engine.stateHolder = new SoftViewController(engine.activity, engine, engine.messenger);
        ImageCache.init(engine.activity);
    }

}
