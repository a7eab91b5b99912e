package analytics.tracker.wiring;


import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Takes the Retrofit supplier, not a Retrofit, so the session is read only when get() runs.
 */
public final class AnalyticsApiFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Retrofit> sessionProvider;

    public AnalyticsApiFactory(javax.inject.Provider<Retrofit> repositoryProviderProvider) {
        sessionProvider = repositoryProviderProvider;
    }

    /**
     * Static so it can build the API from an existing Retrofit without a factory instance.
     */
    public static O7AnalyticsApi createAnalyticsApi(Retrofit store) {
        O7AnalyticsApi i = AnalyticsModule.INSTANCE.provideServiceClient(store);
        Preconditions.checkNotNullFromProvides(i);
        return i;
    }

    @Override
    public O7AnalyticsApi get() {
        // Reads a Retrofit and builds a new API on every call.
        return createAnalyticsApi(sessionProvider.get());
    }
}
