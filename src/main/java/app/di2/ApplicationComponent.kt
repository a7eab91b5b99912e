/*
 * Declares the application-level component: it injects the application and supplies the Context
 * that AppComponent reads.
 */
package app.di2

import android.content.Context
import com.ixtenix.sabretooth.SabretoothApplication

public interface ApplicationComponent {
    public fun injectApplication(sabretoothApplication: SabretoothApplication)
    public fun getContext(): Context
}
