/*
 * Provider that returns the AppInfo from the held CoreComponent's getDeviceInfo(), throwing
 * through Preconditions when that value is null.
 */
package billing.di;

import app.device.info.AppInfo;

import app.di.CoreComponent;

import dagger.internal.Preconditions;

public final class ConnectivityProvider implements javax.inject.Provider<AppInfo> {
    public final CoreComponent deviceInfoSource;

    public ConnectivityProvider(CoreComponent deviceInfoSource) {
        this.deviceInfoSource = deviceInfoSource;
    }

    @Override
    public AppInfo get() {
        AppInfo appInfo = deviceInfoSource.getDeviceInfo();
        Preconditions.checkNotNullFromComponent(appInfo);
        return appInfo;
    }
}
