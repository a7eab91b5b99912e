/*
 * Dagger factory that builds a Compliance object from a Context and a PerformanceTracker through
 * ComplianceProvider.createCompliance, calling it anew on each get().
 */
package app.di.core;

import android.content.Context;

import app.performance.PerformanceTracker;
import com.ixtenix.compliance.api.Compliance;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComplianceFactory implements Factory {

    /**
     * Static, so callers can build a Compliance without a factory instance; throws
     * NullPointerException when the creator returns null.
     */
    public static Compliance provideCompliance(Context context, PerformanceTracker complianceConfig) {
        Compliance compliance = ComplianceProvider.createCompliance(context, complianceConfig);
        Preconditions.checkNotNull(compliance);
        return compliance;
    }

    public final Provider<Context> contextProvider;
    /**
     * Supplies the PerformanceTracker, which is passed as the second argument.
     */
    public final Provider<PerformanceTracker> infoProvider;

    public ComplianceFactory(Provider<Context> contextProvider, Provider<PerformanceTracker> infoProvider) {
        this.contextProvider = contextProvider;
        this.infoProvider = infoProvider;
    }

    @Override
    public Object get() {
        return provideCompliance(contextProvider.get(), infoProvider.get());
    }
}
