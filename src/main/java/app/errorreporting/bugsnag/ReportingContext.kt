/*
 * Gives BugsnagErrorReporting access to configuration, the current session, app and device info,
 * and load-time measurement.
 */
package app.errorreporting.bugsnag

import app.device.info.TimedAppInfo
import app.performance.PerformanceTracker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

interface ReportingContext
{
    fun getConfig(): Config
    fun getSession(): Session
    fun getAppInfo(): TimedAppInfo
    fun getPerformanceTracker(): PerformanceTracker
}
