/*
 * Contract for persisted clock-sync state: a synced flag plus local, local-sync and server time
 * deltas.
 */
package app.devicetime

interface DeviceTimeStore {

    var isClockSynced: Boolean

    var localDeltaTime: Long

    var localDeltaTimeSync: Long

    var serverDeltaTime: Long

}
