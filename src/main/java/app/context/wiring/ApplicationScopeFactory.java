package app.context.wiring;

import android.app.Application;

/**
 * Reads the Application when get() runs and returns a new ActivityGate each time.
 */
public final class ApplicationScopeFactory implements l.b.c {

    public final m.a.a<Application> applicationProvider;

    public ApplicationScopeFactory(m.a.a<Application> _applicationProvider) {
        applicationProvider = _applicationProvider;
    }

    @Override
    public ActivityGate get() {
        Application b = applicationProvider.get();
        ActivityGate appLifecycleObserver = new ActivityGate(b);
        return appLifecycleObserver;
    }
}
