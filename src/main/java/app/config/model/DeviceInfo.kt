/*
 * Bundles optional display obstructions and ANR watchdog settings with the non-null disabled
 * notification scope.
 */
package app.config.model

data class DeviceInfo constructor (
    val displayObstructions: DisplayObstructions?,
    @JvmField
    val disabledNotifications: NotificationScope,
    val anrWatchDog: AnrWatchDogConfig?,
    )
