/*
 * Runs one state update from start to finish. update() logs a started event, calls the subclass's
 * updateState, then logs either a completed event (elapsed time and storage location) or a failed
 * event (a mapped failure kind). Subclasses supply payloadType and updateState. Compliance mode is
 * read from storage again at each event, so a mode that updateState changes shows up in the
 * completed event. readJson is an InputStream extension that subclasses use to turn a response
 * body into a typed object through the shared JSON serializer.
 */
package app.compliance.state.updater

import analytics.core.Analytics
import app.compliance.data.storage.JsonSerializer
import app.compliance.event.DataUpdateCompletedEvent
import app.compliance.event.DataUpdateFailedEvent
import app.compliance.event.DataUpdateStartedEvent
import app.compliance.event.NetworkFailure
import app.compliance.event.PayloadType
import app.compliance.event.StorageLocation
import app.compliance.model.SubjectContext
import compliance.core.state.RetryException
import compliance.core.state.RetryFailureType
import f.e.b.b.k.b.d.keys.ComplianceStorage
import felis.provider.Logs
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.cancellation.CancellationException
import org.slf4j.MarkerFactory

abstract class BaseStateUpdater(
    private val analytics: Analytics,
    private val sharedPreferencesDataProvider: ComplianceStorage,
    private val jsonParser: JsonSerializer
) : StateUpdater {

    /**
     * Tags every started, completed and failed event this updater logs.
     */
    abstract val payloadType: PayloadType

    /**
     * Does the actual work. A normal return means success, and the lowercased name of the returned
     * StorageLocation goes into the completed event. A RetryException lets update() report a
     * specific failure kind.
     */
    @Throws(IOException::class)
    abstract suspend fun updateState(subjectContext: SubjectContext): StorageLocation

    /**
     * Returns true only when updateState returns normally. Any Exception other than cancellation is
     * logged, reported as a failure, and gives false; cancellation is rethrown.
     */
    override suspend fun update(timestamp: Long, subjectContext: SubjectContext): Boolean {
        Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Evaluating updater")
        // Start time used for the duration in both the completed and the failed event.
        val currentTimeMillis = System.currentTimeMillis()

        analytics.logEventIfActive(
            DataUpdateStartedEvent(
                payloadType,
                sharedPreferencesDataProvider.getComplianceMode(),
                timestamp
            )
        )

        // Default failure kind. Only the RetryException branch replaces it, so any other Exception
        // is reported as OTHER.
        var errorType = NetworkFailure.OTHER
        try {
            val storageLocation = updateState(subjectContext)
            Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "State updated successfully")

            val duration = System.currentTimeMillis() - currentTimeMillis
            analytics.logEventIfActive(
                DataUpdateCompletedEvent(
                    duration,
                    payloadType,
                    sharedPreferencesDataProvider.getComplianceMode(),
                    timestamp,
                    storageLocation.name.lowercase()
                )
            )
            return true
        } catch (e: RetryException) {
            Logs.logger().error(MarkerFactory.getMarker("Compliance"), "Error updating state: ${e.message}")
            // For example, a MAX_RETRIES failure is reported as TIMEOUT, and ERROR_STATUS_CODE as
            // SERVER_ERROR.
            errorType = when (e.type) {
                RetryFailureType.ERROR_STATUS_CODE -> NetworkFailure.SERVER_ERROR
                RetryFailureType.MAX_RETRIES -> NetworkFailure.TIMEOUT
                RetryFailureType.OTHER -> NetworkFailure.OTHER
            }
        } catch (e: CancellationException) {
            // This catch sits before the general Exception catch. That way coroutine cancellation
            // propagates with no failed event, instead of being logged as an update error.
            throw e
        } catch (e: Exception) {
            Logs.logger().error(MarkerFactory.getMarker("Compliance"), "Error updating state: ${e.message}")
        }

        // Reached only after one of the two logging catch branches, because success returns
        // earlier.
        val duration = System.currentTimeMillis() - currentTimeMillis
        analytics.logEventIfActive(
            DataUpdateFailedEvent(
                duration,
                payloadType,
                sharedPreferencesDataProvider.getComplianceMode(),
                timestamp,
                errorType
            )
        )
        return false
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks, decodes it as UTF-8 and hands the
     * text to jsonParser as clazz.
     */
    @Throws(IOException::class)
    fun <T> InputStream.readJson(clazz: Class<T>): T {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var bytesRead: Int
        // read returns -1 at end of stream. Only bytesRead bytes are copied from each read, so a
        // partly filled last buffer adds no leftover bytes.
        while (read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        val jsonResponse = outputStream.toString("UTF-8")
        return jsonParser.fromJson(clazz, jsonResponse) as T
    }
}
