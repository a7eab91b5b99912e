/*
 * Holds the shared SLF4J marker that tags billing log lines.
 */
package app.billing2

import org.slf4j.MarkerFactory

internal object BillingLog {
    internal val billingMarker = MarkerFactory.getMarker("Billing")
}
