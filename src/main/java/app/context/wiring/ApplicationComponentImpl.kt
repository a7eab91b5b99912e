package app.context.wiring

import android.content.Context
import app.di2.ApplicationComponent
import com.ixtenix.sabretooth.SabretoothApplication

/**
 * The application-wide graph: it holds the application Context that the activity graph reads.
 * SabretoothApplication declares no injected members, so injecting it sets nothing.
 */
class ApplicationComponentImpl(
    private val context: Context,
    val application: SabretoothApplication,
) : ApplicationComponent {
    override fun injectApplication(sabretoothApplication: SabretoothApplication) {
    }

    override fun getContext(): Context = context
}
