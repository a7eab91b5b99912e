/*
 * Starts the splash-time init chain once the activity is resumed and the launch is not yet
 * handled. It creates the engine's UnderSplashInitializer and a list of three steps if they are
 * missing, gives that list to the initializer and posts only the first step. Each step's runnable
 * then posts the next.
 */
package app.engine.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.links.Logger2;

import java.util.LinkedList;
import java.util.List;

public class EngineInitRunnable implements Runnable {
    public final EngineHelper engine;

    public EngineInitRunnable(EngineHelper engineHelper) {
        this.engine = engineHelper;
    }

    @Override
    public void run() {
        Logger2.verbose("EngineHelper", "initializationExecuted post %s %s", engine.isNotResumed(), engine.launchHandled);
        // A run posted before the activity reaches RESUMED does nothing, so a later run is needed
        // to start or resume the chain.
        if (((LifecycleRegistry) engine.activity.getLifecycle()).getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }

        if (engine.launchHandled) {
            return;
        }

        Logger2.info("EngineHelper", "underSplashInit");
        if (engine.underSplashInitializer == null) {
            engine.underSplashInitializer = new UnderSplashInitializer();
        }
        EngineSetupStep engineSetupStep = new EngineSetupStep(engine, engine.underSplashInitializer, engine.activity);
        AudioSetupStep audioSetupStep = new AudioSetupStep(engine, engine.underSplashInitializer, engine.activity);
        EngineListenerStep engineListenerStep = new EngineListenerStep(engine, engine.underSplashInitializer, engine.activity);
        // The list is built only once; on later runs the three step objects created above are
        // thrown away.
        if (engine.pendingCallbacks == null) {
            engine.pendingCallbacks = new LinkedList<>();
            engine.pendingCallbacks.add(engineSetupStep);
            engine.pendingCallbacks.add(audioSetupStep);
            engine.pendingCallbacks.add(engineListenerStep);
        }

        UnderSplashInitializer initializer = engine.underSplashInitializer;
        List<UnderSplashInitializer.InitStep> steps = engine.pendingCallbacks;
        if (!initializer.scheduled) {
            if (initializer.initSteps == null) {
                // initSteps and pendingCallbacks now hold the same list, so steps removed through
                // one field are gone from the other too.
                initializer.initSteps = steps;
                // number the steps that have no id yet, starting at 1
                int stepId = 1;
                // New steps all have stepId 0, so they get 1, 2 and 3 in list order.
                for (UnderSplashInitializer.InitStep step : steps) {
                    if (step.stepId == 0) {
                        step.stepId = stepId;
                        stepId++;
                    }
                }
            }
            if (steps.size() == 0) {
                throw new IllegalArgumentException("initSteps already done %d [" + steps.size() + "]");
            }
            Runnable stepRunnable = steps.remove(0).stepRunnable;
            // Stops later runs from starting a second chain; a step that finds the activity paused
            // clears this flag again.
            initializer.scheduled = true;
            initializer.handler.postDelayed(stepRunnable, initializer.delayMillis);
        }

    }
}
