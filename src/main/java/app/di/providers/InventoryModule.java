/*
 * Empty class passed as the last argument of InventoryComponent's constructor.
 */
package app.di.providers;

public class InventoryModule {
}
