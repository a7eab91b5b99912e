/*
 * Supplies the PerformanceTracker by reading it from the AppComponent held in ServiceLocator
 * rather than from injected providers. A single shared factory instance is exposed through Holder.
 */
package app.di2

import dagger.internal.Factory
import app.component.ServiceLocator
import app.di.AppComponent
import app.performance.PerformanceTracker
import dagger.internal.Preconditions

class RequestActivitiesHandler : Factory<PerformanceTracker> {

    override fun get(): PerformanceTracker {
        return providePerformanceTracker()
    }

    // Shared instance of this factory.
    object Holder {
        @JvmField
        val instance = RequestActivitiesHandler()
    }

    companion object {
        @JvmStatic
        fun providePerformanceTracker(): PerformanceTracker {

            // This cast fails if the stored component is null or not an AppComponent, so
            // ServiceLocator must hold one before this runs.
            val component = ServiceLocator.component as AppComponent
            val newInstance = component.performanceTrackerProvider.get()
            Preconditions.checkNotNullFromProvides(newInstance)
            return newInstance
        }
    }
}
