package app.di2

import androidx.fragment.app.FragmentActivity
import app.usersupport.UserSupport
import app.usersupport.UserSupportProvider
import dagger.internal.Factory
import javax.inject.Provider

public class ConsentProvider(
    private val activityProvider: Provider<FragmentActivity>
) : Factory<UserSupport> {

    /**
     * Not cached: every get calls UserSupportProvider.forActivity, and a null result throws
     * IllegalStateException.
     */
    override fun get(): UserSupport {
        return checkNotNull(UserSupportProvider.forActivity(activityProvider.get()))
    }
}
