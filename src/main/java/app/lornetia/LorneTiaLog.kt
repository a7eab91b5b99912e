package app.lornetia

import app.errorreporting.ErrorReporter
import felis.provider.Logs
import org.slf4j.Marker
import org.slf4j.MarkerFactory

object LorneTiaLog {
    val marker: Marker = MarkerFactory.getMarker("LorneTia")

    fun log(message: String) {
        Logs.getLogger()
        // Each step message becomes an error-report breadcrumb tagged LorneTia.
        ErrorReporter.leaveTaggedBreadcrumb("LorneTia", message)
    }
}
