/*
 * Builds the single Compliance implementation inside a block that performanceTracker measures
 * under the label ProvideCompliance. Each implementation returned by ServiceProviders has load
 * called with the context. More than one throws IllegalStateException, and none falls back to
 * NoOpCompliance.
 */
package app.di.core

import android.content.Context
import compliance.api.noop.NoOpCompliance
import app.performance.PerformanceTracker
import com.ixtenix.compliance.api.Compliance
import unnamed.ServiceProviders

object ComplianceProvider {

    @JvmStatic
    fun createCompliance(
        context: Context,
        performanceTracker: PerformanceTracker
    ): Compliance {
        return performanceTracker.measure("ProvideCompliance") {
            val implementations = (ServiceProviders.complianceProviders() as Iterator<Compliance>)
                .asSequence()
                .onEach { it.load(context) }
                .toList()
            // The count is checked only after the list is built, so every implementation has
            // already run load before this can throw.
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${Compliance::class.java.name}'"
                )
            }
            implementations.firstOrNull() as Compliance? ?: NoOpCompliance()
        }
    }
}
