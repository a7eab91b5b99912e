/*
 * Declares suspend queries about installed apps: a filterable list, a presence check for one
 * package, and its label.
 */
package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo

interface InstalledAppsProvider {
    suspend fun getInstalledApps(
        includeSystemApps: Boolean = false,
        includeDisabledApps: Boolean = true
    ): List<ApplicationInfo>

    suspend fun isAppInstalled(packageName: String): Boolean

    suspend fun getAppLabel(packageName: String): String
}
