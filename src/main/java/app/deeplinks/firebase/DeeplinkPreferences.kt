/*
 * Supplies the deeplink SharedPreferences under a Dagger Factory type. The static
 * getDeeplinkPreferences opens the file in private mode, using the name from DeeplinkConstants.
 */
package app.deeplinks.firebase

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Factory
import dagger.internal.Preconditions

class DeeplinkPreferences : Factory<SharedPreferences>
{
    override fun get(): SharedPreferences = throw NullPointerException()

    companion object
    {

        @JvmStatic
        fun getDeeplinkPreferences(context: Context): SharedPreferences
        {
            val sharedPreferences = context.getSharedPreferences(
                    DeeplinkConstants.SHARED_PREFERENCES_NAME,
                    Context.MODE_PRIVATE)
            // Throws if the platform returned null, so callers never receive a null preferences
            // object.
            Preconditions.checkNotNullFromProvides(sharedPreferences)
            return sharedPreferences
        }
    }
}
