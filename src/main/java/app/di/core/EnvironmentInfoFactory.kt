/*
 * Supplies the TimedAppInfo by delegating to another provider, and throws if that provider returns
 * null.
 */
package app.di.core

import app.device.info.TimedAppInfo
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class EnvironmentInfoFactory(
    private val environmentInfoProvider: Provider<TimedAppInfo>
) : Factory<TimedAppInfo> {
    override fun get(): TimedAppInfo {
        val value = environmentInfoProvider.get()
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
