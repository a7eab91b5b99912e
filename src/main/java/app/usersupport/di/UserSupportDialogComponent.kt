/*
 * Dependency injection contract that exposes user support dependencies and injects the dialog
 * fragment.
 */
package app.usersupport.di

import app.usersupport.UserSupport
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment

interface UserSupportDialogComponent {
    val dependencies: UserSupport
    fun inject(fragment: UserSupportDialogFragment)
}
