/*
 * Hands out one UserSupportDialogComponent per activity through a lifecycle-owner cache, building
 * it from the core component and the activity on first request. forActivity exposes that
 * component's dependencies as the UserSupport.
 */
package app.usersupport

import androidx.fragment.app.FragmentActivity
import app.di.CoreComponent
import app.usersupport.di.UserSupportDialogComponent
import app.usersupport.di.UserSupportDeps
import app.usersupport.di.UserSupportDialogModule
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object UserSupportProvider {
    private val cache = LifecycleOwnerCache<UserSupportDialogComponent>()

    fun forActivity(activity: FragmentActivity): UserSupport {
        return component(activity).dependencies
    }

    fun component(activity: FragmentActivity): UserSupportDialogComponent =
        cache.getOrCreate(activity) { UserSupportDialogModule(CoreComponent.instance, activity, UserSupportDeps()) }
}
