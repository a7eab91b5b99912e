/*
 * Bundles the country, account, push-notification and display-obstruction services so they can be
 * passed around as one object.
 */
package app.device

class InventoryDependencies(val countryManager: CountryManager,
                                val accountManager: AccountManager,
                                val pushNotifications: PushNotifications,
                                val displayObstructions : DisplayObstructions)
