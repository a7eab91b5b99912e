/*
 * Dagger factory that resolves a storage directory File from an AppInfo through
 * FelisPrefsKt.getStorageDir each time get() is called.
 */
package app.di.core;

import app.device.info.AppInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.io.File;
import javax.inject.Provider;

public final class FileProvider implements Factory {

    public static File provideFile(AppInfo appInfo) {
        File file = FelisPrefsKt.getStorageDir(appInfo);
        // Throws NullPointerException if no directory is returned, so an injected File is never
        // null.
        Preconditions.checkNotNull(file);
        return file;
    }

    public final Provider<AppInfo> dependencyProvider;

    public FileProvider(Provider<AppInfo> dependencyAppInfoProvider) {
        this.dependencyProvider = dependencyAppInfoProvider;
    }

    @Override
    public Object get() {
        return provideFile(dependencyProvider.get());
    }
}
