/*
 * Forwards support queries and screens to UserSupport, leaving a tagged error-reporting breadcrumb
 * before opening either screen.
 */
package com.ixtenix.engine.usersupport

import com.ixtenix.engine.messaging.EngineMessenger
import lib.mobile.engine.coroutines.runBlockingOrNull
import app.errorreporting.ErrorReporter
import app.usersupport.UserSupport

public class UserSupportBinding(
    val engineMessenger: EngineMessenger,
    private val userSupport: UserSupport
) : UserSupport.Listener {

    /**
     * Blocks the calling thread until the check finishes. Comparing with true turns both false and
     * a null result from runBlockingOrNull into false.
     */
    public fun isAvailable(): Boolean = runBlockingOrNull { userSupport.isAvailable() } == true

    public fun showCenter() {
        ErrorReporter.leaveTaggedBreadcrumb(
            "UserSupportBinding",
            "showCenter"
        )

        userSupport.showCenter()
    }

    public fun isMessagePending(): Boolean = userSupport.isMessagePending()

    public fun showPendingMessage() {
        ErrorReporter.leaveTaggedBreadcrumb(
            "UserSupportBinding",
            "showPendingMessage"
        )

        userSupport.showDialog()
    }
}
