package com.ixtenix.sabretooth

/**
 * Called once the start-up flow is ready: takes back the engine pause that onCreate held for it, so the
 * engine runs from here on.
 */
class LorneTiaFinishedListener(private val activity: LegacyBindingActivity) : () -> Unit {
    override fun invoke() {
        activity.resumeEngine()
    }
}
