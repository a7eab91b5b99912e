package billing.di;

import app.device.info.AppInfo;

import app.di.CoreComponent;

import app.news.CoroutineUtils;

public final class ConnectivityProvider implements m.a.a {
    public final CoreComponent deviceInfoSource;

    public ConnectivityProvider(CoreComponent deviceInfoSource) {
        this.deviceInfoSource = deviceInfoSource;
    }

    @Override
    public Object get() {
        // The component is asked on every call. The AppInfo is never held by this class.
        AppInfo appInfo = deviceInfoSource.getDeviceInfo();
        CoroutineUtils.checkNotNullFromComponent(appInfo);
        return appInfo;
    }
}
