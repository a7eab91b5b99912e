/*
 * A Loader of Unit that also lists the permissions requested for an activity.
 */
package external.permissions.repository

import androidx.fragment.app.FragmentActivity
import felis.callback.Loader

interface PermissionsProvider : Loader<Unit> {

    fun getRequestedPermissions(activity: FragmentActivity): List<String>
}
