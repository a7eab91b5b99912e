package coil.target

import android.view.View

/**
 * A [Target] for a [View] of type [T].
 */
interface ViewTarget<T : View> : Target
