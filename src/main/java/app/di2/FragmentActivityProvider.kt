/*
 * Returns the supplied FragmentActivity under its Activity type on each get, and throws
 * IllegalStateException when the provider yields null.
 */
package app.di2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import dagger.internal.Factory
import javax.inject.Provider

public class FragmentActivityProvider(
    private val provider: Provider<FragmentActivity>
) : Factory<Activity> {
    override fun get(): Activity {
        return checkNotNull(provider.get())
    }
}
