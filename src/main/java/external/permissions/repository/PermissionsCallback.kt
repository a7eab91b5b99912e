/*
 * Suspending hook that requests dangerous permissions when called.
 */
package external.permissions.repository

interface PermissionsCallback {
    suspend fun requestDangerousPermissions()
}
