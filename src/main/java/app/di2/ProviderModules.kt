package app.di2

import android.content.Context
import android.content.SharedPreferences
import app.news.CoroutineUtils

class ProviderModules : l.b.c<SharedPreferences> {
    @JvmField
    val contextProvider: m.a.a<Context>

    public constructor(contextProvider: m.a.a<Context>) : super() {
        this.contextProvider = contextProvider
    }

    public override fun get(): SharedPreferences {
        var context: Context = this.contextProvider.get()
        // Reads the file named after the package plus "_preferences"; mode 0 is
        // Context.MODE_PRIVATE, so only this app can open it.
        var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            context.getPackageName() + "_preferences",
            0
        )
        CoroutineUtils.checkValue(sharedPreferences)
        return sharedPreferences
    }
}
