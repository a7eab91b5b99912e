/*
 * Turns the tracking flag in the "AdTracking" preferences file into a US privacy string under the
 * "consent_ccpa" collector. It is enabled only while ComplianceStorage does not report obsolete
 * data as transformed and that file holds the "enabled" key. Through
 * BaseDataTransformer.transform, beforeTransform first writes the string to storage under
 * IAB_US_PRIVACY_STRING. buildExtras then puts the same value into the subject preference's
 * extras; each step rereads the file via readUsPrivacy.
 */
package app.consent.transform

import android.content.Context
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.UsPrivacyKey
import app.errorreporting.ErrorReporter

internal class AgeInfoTransformer(
    val sharedPreferences: ComplianceStorage,
    val context: Context
) : BaseDataTransformer("consent_ccpa") {

    override fun isEnabled(): Boolean {
        return !sharedPreferences.isObsoleteDataTransformed() &&
               context.getSharedPreferences(NEW_SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                   .contains(NEW_IS_TRACKING_ENABLED_PREFS_KEY)
    }

    override fun beforeTransform() {
        val usPrivacy = readUsPrivacy()

        if (usPrivacy != null) {
            sharedPreferences.putValue(UsPrivacyKey.IAB_US_PRIVACY_STRING.key, usPrivacy)
        }
    }

    override fun buildExtras(): Map<String, Any?>? {
        val usPrivacy = readUsPrivacy()
        return mapOf(Pair(UsPrivacyKey.IAB_US_PRIVACY_STRING.key, usPrivacy))
    }

    private fun readUsPrivacy(): String? {
        val sharedPrefs = context.getSharedPreferences(NEW_SHARED_PREFS_NAME, Context.MODE_PRIVATE)

        // A missing key yields null, so beforeTransform stores nothing while buildExtras still
        // maps the key to null. Otherwise true gives USP_STRING_OPT_IN and false gives
        // USP_STRING_OPT_OUT.
        return if (sharedPrefs.contains(NEW_IS_TRACKING_ENABLED_PREFS_KEY)) {
            val isTrackingEnabled = sharedPrefs.getBoolean(NEW_IS_TRACKING_ENABLED_PREFS_KEY, false)
            ErrorReporter.leaveBreadcrumb("[AgeInfoTransformer] toSharedPreferences - isTrackingEnabled - $isTrackingEnabled")

            if (isTrackingEnabled) USP_STRING_OPT_IN else USP_STRING_OPT_OUT
        } else {
            null
        }
    }

    private companion object {

        const val NEW_SHARED_PREFS_NAME = "AdTracking"
        const val NEW_IS_TRACKING_ENABLED_PREFS_KEY = "enabled"

        const val USP_STRING_OPT_IN = "1YNN"
        const val USP_STRING_OPT_OUT = "1YYN"

    }
}
