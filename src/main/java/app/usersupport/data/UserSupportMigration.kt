/*
 * Declares an empty internal class that the preferences factory receives through a provider.
 */
package app.usersupport.data

internal class UserSupportMigration
