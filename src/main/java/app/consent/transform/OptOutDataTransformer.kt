/*
 * Stores an opt-out flag in ComplianceStorage from the tracking flag in the "AdTracking"
 * preferences file, and records an "optout" subject preference with null extras through
 * BaseDataTransformer. isEnabled needs the "enabled" key to be present and obsolete data not yet
 * marked transformed.
 */
package app.consent.transform

import android.content.Context
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.errorreporting.ErrorReporter

internal class OptOutDataTransformer(
    val sharedPreferences: ComplianceStorage,
    val context: Context
) : BaseDataTransformer("optout") {

    override fun isEnabled(): Boolean {
        return !sharedPreferences.isObsoleteDataTransformed() &&
               context.getSharedPreferences(NEW_SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                   .contains(NEW_IS_TRACKING_ENABLED_PREFS_KEY)
    }

    override fun beforeTransform() {
        val sharedPrefs = context.getSharedPreferences(NEW_SHARED_PREFS_NAME, Context.MODE_PRIVATE)

        if (sharedPrefs.contains(NEW_IS_TRACKING_ENABLED_PREFS_KEY)) {
            val isTrackingEnabled = sharedPrefs.getBoolean(NEW_IS_TRACKING_ENABLED_PREFS_KEY, false)
            ErrorReporter.leaveBreadcrumb("[OptOutDataTransformer] toSharedPreferences - isTrackingEnabled - $isTrackingEnabled")
            // The value is inverted, so a tracking flag of true stores OPT_OUT false, and false
            // stores true.
            sharedPreferences.putValue(ComplianceDataKey.OPT_OUT.key, !isTrackingEnabled)
        }
    }

    private companion object {

        const val NEW_SHARED_PREFS_NAME = "AdTracking"
        const val NEW_IS_TRACKING_ENABLED_PREFS_KEY = "enabled"

    }
}
