/*
 * Dagger factory that assembles an InstalledAppsProviderImpl from five injected providers. Each
 * get() pulls a fresh value from every provider, in the order of the constructor parameters, and
 * passes them straight to a new instance. Nothing is cached in this class, so any sharing of those
 * values depends on how the providers themselves are scoped.
 */
package app.device.info;

import android.content.Context;

import app.context.wiring.ActivityGate;
import com.ixtenix.compliance.api.Compliance;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DeviceInfoProvider implements Factory {

    public final Provider<Context> contextProvider;
    /**
     * Despite its name, this field supplies the ActivityGate, which becomes the second constructor
     * argument.
     */
    public final Provider<ActivityGate> infoProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    /**
     * The two dispatcher providers share a type and are told apart only by position: the first
     * dispatcher is passed before the background one, so swapping constructor arguments would
     * silently swap the dispatchers.
     */
    public final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

    public DeviceInfoProvider(Provider<Context> dependencyContextProvider,
                              Provider<ActivityGate> dependencyWarnActivityProvider,
                              Provider<Compliance> dependencyComplianceProvider,
                              Provider<CoroutineDispatcher> dependencyDispatcherProvider,
                              Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
        this.contextProvider = dependencyContextProvider;
        this.infoProvider = dependencyWarnActivityProvider;
        this.complianceProvider = dependencyComplianceProvider;
        this.dispatcherProvider = dependencyDispatcherProvider;
        this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        ActivityGate activityGate = infoProvider.get();
        Compliance compliance = complianceProvider.get();
        CoroutineDispatcher coroutineDispatcher = dispatcherProvider.get();
        CoroutineDispatcher backgroundDispatcher = backgroundDispatcherProvider.get();
        return new InstalledAppsProviderImpl(context, activityGate, compliance, coroutineDispatcher, backgroundDispatcher);
    }
}
