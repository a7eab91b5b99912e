/*
 * Holds an Android Context under its own distinct type.
 */
package external.permissions.repository

import android.content.Context

class PermissionsContext(val context: Context)
