/*
 * Holds static checks on store and package identity. They test whether the store group string
 * resource equals a fixed value, whether a package name has a fixed prefix, and whether a class
 * name is in a fixed set.
 */
package app.util

import android.content.Context
import app.component.FelisStrings

class StoreChecks {
    companion object {
        fun isChinaGeneralStore(context: Context): Boolean {
            val storeGroup = context.getString(FelisStrings.felis_app_store_group)

            return storeGroup == "chinageneral"
        }

        fun isPartnerPackage(packageName: String?): Boolean {
            // A null package name yields false.
            return packageName?.startsWith("com.jinke") ?: false
        }

        private val registeredApplicationClasses = setOf("com.ixtenix.sabretooth.SabretoothApplication")

        /**
         * True when [className] is an application class registered for this app.
         */
        fun isRegisteredApplicationClass(className: String): Boolean {
            // Exact, case-sensitive match against the set.
            return className in registeredApplicationClasses
        }
    }
}
