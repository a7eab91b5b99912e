/*
 * Callable handler that forwards the message to the engine messenger only for kind "cinema"; a
 * null message becomes empty.
 */
package com.ixtenix.sabretooth

class FullscreenCloseHandler(
        private val kind: String,
        private val activity: LegacyBindingActivity
) : Function1<String?, Unit> {
    override fun invoke(message: String?) {
        when (kind) {
            "cinema" -> {
                activity.engineMessenger.sendMessage("_OnFullscreenVideoClose", message ?: "")
            }
        }
    }
}
