/*
 * Holds the name of the shared preferences file used for deeplink data.
 */
package app.deeplinks.firebase

interface DeeplinkConstants {
    companion object Holder {

        const val SHARED_PREFERENCES_NAME = "FelisDeeplinksFirebase"

    }
}
