/*
 * Dagger factory that builds an EnvironmentInfoImpl on each get(). Five inputs are resolved
 * eagerly from their providers at call time. The SharedPreferences provider is instead wrapped, so
 * the preferences are obtained only when the new object first reads them. The arguments reach the
 * constructor in field order, starting with the ActivityGate.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.wiring.ActivityGate;
import app.storage.core.UidRetriever;
import com.ixtenix.felis.core.info.EnvironmentInfoImpl;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class EnvironmentInfoProvider implements Factory {
    public final Provider<ActivityGate> infoProvider;
    public final Provider<Context> contextProvider;
    /**
     * Despite the field name, this supplies the UidRetriever.
     */
    public final Provider<UidRetriever> storeProvider;
    public final Provider<SharedPreferences> prefsProvider;
    /**
     * Supplies the DeviceInfo that is passed as the fifth constructor argument.
     */
    public final Provider<DeviceInfo> holderProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public EnvironmentInfoProvider(Provider<ActivityGate> dependencyWarnActivityProvider, Provider<Context> dependencyContextProvider, Provider<UidRetriever> storeProvider, Provider<SharedPreferences> prefsProvider, Provider<DeviceInfo> holderProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.infoProvider = dependencyWarnActivityProvider;
        this.contextProvider = dependencyContextProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
        this.holderProvider = holderProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        ActivityGate activityGate = infoProvider.get();
        Context context = contextProvider.get();
        UidRetriever uidRetriever = storeProvider.get();
        // With DoubleCheck.lazy, the cost of building the preferences, or any failure in doing so,
        // is deferred until first use. Repeated reads through this Lazy then return the same
        // instance.
        Lazy<SharedPreferences> prefsProvider = DoubleCheck.lazy(this.prefsProvider);
        DeviceInfo deviceInfoHolder = holderProvider.get();
        CoroutineDispatcher coroutineDispatcher = dispatcherProvider.get();
        return new EnvironmentInfoImpl(activityGate, context, uidRetriever, prefsProvider, deviceInfoHolder, coroutineDispatcher);
    }
}
