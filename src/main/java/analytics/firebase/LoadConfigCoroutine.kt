/*
 * Registers the tracker's changeListener with compliance so that it hears later changes.
 */
package analytics.firebase

internal fun FirebaseExternalEventTracker.loadConfig() {
    compliance.addListener(changeListener)
}
