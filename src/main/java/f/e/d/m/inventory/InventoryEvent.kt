/*
 * Enumerates the loading, session, resume, network and configuration events for inventories.
 */
package f.e.d.m.inventory

enum class InventoryEvent {
    OnLoadStart,
    OnLoadFailed,
    OnNewSession,
    OnResume,
    OnShowFinish,
    OnNetworkAvailable,
    OnConfigurationAvailable
}
