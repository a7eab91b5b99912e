/*
 * Single-method fun interface, so a Kotlin lambda can stand in for ComplianceCheckerFactory.
 */
package compliance.checker2

import com.ixtenix.compliance.api.ComplianceChecker

fun interface ComplianceCheckerProvider {
    fun createChecker(): ComplianceChecker
}
