/*
 * Runs the step chain started by EngineInitRunnable. Steps wait in initSteps; each step's
 * runnable, posted to a main-looper handler, runs execute() and then posts the next step it
 * removes from the list. Lifecycle events set the paused flag and, on destroy, detach the activity
 * from the steps still queued.
 */
package app.engine.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.events.EventManager;
import app.events.IxbeNiaEventListener;
import app.links.Logger2;

import java.util.List;

/**
 * Runs inits during the splash screen, one step after another on the main thread.
 */
public class UnderSplashInitializer implements IxbeNiaEventListener {
    /**
     * Even with 0, the next step waits for its own turn in the main loop after the current message
     * instead of running inline.
     */
    public int delayMillis = 0;
    public boolean paused;
    /**
     * Set by EngineInitRunnable when it posts the first step, and cleared when a step requeues
     * itself because of a pause.
     */
    public boolean scheduled = false;
    public Handler handler = new Handler(Looper.getMainLooper());
    public List<InitStep> initSteps;


    public UnderSplashInitializer() {
        EventManager.getInstance().addListener(-6, this);
        EventManager.getInstance().addListener(-2, this);
        EventManager.getInstance().addListener(-1, this);
    }

    @Override
    public void onEvent(int id, Object param) {
        switch (id) {
            // main activity destroyed
            case -6:
                if (initSteps != null) {
                    for (InitStep initStep : initSteps) {
                        initStep.activity = null;
                    }
                    // Clearing the activity of each queued step makes any later run of those steps
                    // return at once.
                    initSteps = null;
                }
                break;
            // main activity paused
            case -2:
                paused = true;
                break;
            // main activity resumed
            case -1:
                paused = false;
                break;
            default:
            {
                throw new IllegalStateException("Unhandeled action in UnderSplash initializer: " + id);
            }
        }
    }

    public abstract class InitStep {
        public int stepId;
        public Activity activity;

        public InitStep(Activity activity) {
            this.activity = activity;
        }

        public Runnable stepRunnable = new Runnable() {
            @Override
            public void run() {
                Logger2.trace("UnderLoadingScreenInitializer", "init %s%s %s %s", stepId, activity, UnderSplashInitializer.this.paused, this);

                if (activity == null) {
                    return;
                }

                UnderSplashInitializer underSplashInitializer = UnderSplashInitializer.this;
                if (underSplashInitializer.paused) {
                    // Puts this step back at the front so it runs first after resume; because
                    // scheduled is now false, EngineInitRunnable posts it again.
                    underSplashInitializer.initSteps.add(0, InitStep.this);
                    scheduled = false;
                    return;
                }
                long time = System.currentTimeMillis();

                execute();

                if (initSteps.size() != 0) {
                    handler.postDelayed(initSteps.remove(0).stepRunnable, delayMillis);
                }


                if (Logger2.isDebugEnabled()) {
                    // Elapsed milliseconds are logged as seconds, for example 250 ms prints 0.25.
                    Logger2.debug("UnderLoadingScreenInitializer", "Time: %s",(System.currentTimeMillis() - time) / 1000.0f);
                }

            }
        };

        public abstract void execute();
    }
}
