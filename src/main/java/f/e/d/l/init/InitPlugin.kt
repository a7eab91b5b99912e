/*
 * Plugin that is first loaded with a Context, then initialized with an Activity and an optional
 * listener.
 */
package f.e.d.l.init

import android.app.Activity
import android.content.Context
import felis.callback.Loader

interface InitPlugin : Loader<Context> {

    fun initialize(
        activity: Activity,
        listener: InitListener?
    )
}
