/*
 * Callback telling a caller that preference collection was dismissed.
 */
package app.compliance.preferences

interface PreferenceCollectorListener {
    fun onCollectionDismissed()
}
