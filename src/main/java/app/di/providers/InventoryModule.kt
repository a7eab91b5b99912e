/*
 * Holds only an empty companion object and declares no members.
 */
package app.di.providers

abstract class InventoryModule {

    companion object
}
