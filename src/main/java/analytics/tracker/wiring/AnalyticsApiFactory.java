package analytics.tracker.wiring;

import app.news.CoroutineUtils;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi;

import s.c0;

/**
 * Takes the c0 supplier, not a c0, so the session is read only when get() runs.
 */
public final class AnalyticsApiFactory implements l.b.c {

    public final m.a.a<c0> sessionProvider;

    public AnalyticsApiFactory(m.a.a<c0> repositoryProviderProvider) {
        sessionProvider = repositoryProviderProvider;
    }

    /**
     * Static so it can build the API from an existing c0 without a factory instance.
     */
    public static O7AnalyticsApi createAnalyticsApi(c0 store) {
        O7AnalyticsApi i = AnalyticsModule.createApi(store);
        CoroutineUtils.checkNotNullFromProvides(i);
        O7AnalyticsApi store2 = i;
        return (O7AnalyticsApi) store2;
    }

    @Override
    public O7AnalyticsApi get() {
        // Reads a c0 and builds a new API on every call.
        return createAnalyticsApi(sessionProvider.get());
    }
}
