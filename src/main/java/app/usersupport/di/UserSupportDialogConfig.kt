/*
 * Empty interface whose companion object the preferences factory refers to as a value.
 */
package app.usersupport.di

interface UserSupportDialogConfig {
    companion object
}
