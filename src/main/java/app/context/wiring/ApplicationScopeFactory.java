/*
 * Supplies an ActivityGate by wrapping the Application from the injected supplier in a new
 * ActivityReadyTracker, so each get() call returns a separate tracker.
 */
package app.context.wiring;

import android.app.Application;

public final class ApplicationScopeFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Application> applicationProvider;

    public ApplicationScopeFactory(javax.inject.Provider<Application> _applicationProvider) {
        applicationProvider = _applicationProvider;
    }

    @Override
    public ActivityGate get() {
        Application b = applicationProvider.get();
        ActivityGate appLifecycleObserver = new ActivityReadyTracker(b);
        return appLifecycleObserver;
    }
}
