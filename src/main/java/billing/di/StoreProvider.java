package billing.di;

import app.di.CoreComponent;

import app.news.CoroutineUtils;

import analytics.core.Analytics;

public final class StoreProvider implements m.a.a {
    public final CoreComponent storeSource;

    public StoreProvider(CoreComponent storeSource) {
        this.storeSource = storeSource;
    }

    @Override
    public Object get() {
        // This is read from the component on every call. The class keeps no copy.
        Analytics analytics = this.storeSource.getAnalytics();
        CoroutineUtils.checkNotNullFromComponent(analytics);
        return analytics;
    }
}
