/*
 * Keeps the compliance web bundle in step with the bundle the app ships and the bundles the module
 * config offers. needsUpdate and updateState both rank three versions: the shipped
 * LOCAL_BUNDLE_VERSION, the version stored in ComplianceStorage, and the collectors listed in the
 * module config. When the shipped bundle wins, the extracted folder is cleared and the shipped
 * version is stored. When a collector wins, its content URL is fetched, the folder is wiped and
 * the zip stream is unpacked into it. The ready and remote-available flags are cleared before a
 * remote update and set again only after extraction succeeds.
 */
package app.compliance.state.updater

import app.compliance.model.SubjectContext
import app.net.http.HttpMethod
import app.compliance.data.storage.ComplianceDataController
import app.compliance.data.storage.JsonSerializer
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.event.PayloadType
import app.compliance.event.StorageLocation
import app.compliance.event.WebAppUpdaterEvent
import compliance.core.state.RetryException
import compliance.core.state.RetryUtils
import compliance.core.state.VersionComparator
import analytics.core.Analytics
import app.device.info.AppInfo
import app.errorreporting.ErrorReporter
import felis.provider.Logs
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import org.slf4j.MarkerFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

class ComplianceWebAppUpdater(
    private val analytics: Analytics,
    jsonParser: JsonSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: ComplianceStorage,
    private val persistenceDataController: ComplianceDataController,
    private val environmentInfo: AppInfo
) : BaseStateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    companion object {
        // Version of the web bundle that ships with the app
        private const val LOCAL_BUNDLE_VERSION = "2.1.2"
        /**
         * Subfolder of the app's internal storage that holds the extracted remote bundle; it is
         * removed whenever the shipped bundle is chosen.
         */
        private const val COLLECTOR_FOLDER_NAME = "o7compliance"
        private const val BUFFER_SIZE = 1024
    }

    private val versionComparator = VersionComparator()

    /**
     * Seeds the stored version with the shipped one on first run, so later comparisons through
     * currentVersion start from a real stored value.
     */
    init {
        if (sharedPreferencesDataProvider.getString(ComplianceStateKey.WEB_BUNDLE_VERSION.key) == null) {
            sharedPreferencesDataProvider.putValue(ComplianceStateKey.WEB_BUNDLE_VERSION.key, LOCAL_BUNDLE_VERSION)
        }
    }

    override fun needsUpdate(subjectContext: SubjectContext): Boolean {
        Logs.debug(MarkerFactory.getMarker("Compliance")) { "#needsUpdate - ComplianceWebStateUpdater" }
        val currentVersion = currentVersion
        // Catches a shipped bundle that is newer than the stored one, e.g. stored 2.0.0 after an
        // app update that ships 2.1.2. A stored version equal to the shipped one falls through to
        // the remote check.
        if (compareVersions(LOCAL_BUNDLE_VERSION, currentVersion) >= 0 && currentVersion != LOCAL_BUNDLE_VERSION) {
            Logs.debug(MarkerFactory.getMarker("Compliance")) { "#needsUpdate - Local WebApp bundle is newer - update is needed." }
            return true
        }
        // Any collector newer than the stored version also means work is needed; updateState then
        // decides which source is used.
        val collector = getLatestCollector()
        if (collector != null) {
            Logs.debug(MarkerFactory.getMarker("Compliance")) { "#needsUpdate - Remote WebApp bundle is newer than local - update is needed." }
            return true
        }
        Logs.debug(MarkerFactory.getMarker("Compliance")) { "#needsUpdate - WebApp bundle update not needed." }
        return false
    }

    override val stage: UpdateStage
        get() = UpdateStage.SECOND

    override suspend fun updateState(subjectContext: SubjectContext): StorageLocation {
        Logs.debug(MarkerFactory.getMarker("Compliance")) { "#doUpdate - ComplianceWebStateUpdater" }
        val collector = getLatestCollector()
        // The shipped bundle wins when no collector beats the stored version, or when the best
        // collector is not newer than LOCAL_BUNDLE_VERSION, e.g. a collector at 2.1.2 against a
        // shipped 2.1.2.
        return if (collector == null || compareVersions(LOCAL_BUNDLE_VERSION, collector.version) >= 0) {
            Logs.debug(MarkerFactory.getMarker("Compliance")) { "#doUpdate - Update local WebApp bundle." }
            sharedPreferencesDataProvider.setRemoteWebBundleAvailable(false)
            sharedPreferencesDataProvider.putValue(ComplianceStateKey.WEB_BUNDLE_VERSION.key, LOCAL_BUNDLE_VERSION)
            sharedPreferencesDataProvider.setWebBundleReady(true)
            val collectorFolder = File(environmentInfo.internalStoragePath, COLLECTOR_FOLDER_NAME)
            // The previous remote extraction is discarded because the shipped bundle is used from
            // now on; the Boolean result of the delete is ignored here.
            collectorFolder.deleteRecursively()
            StorageLocation.LOCAL
        } else {
            doUpdateRemoteWebBundle(collector)
            // REMOTE is returned even when the unzip fails and is only logged; only the flags in
            // storage show whether the new bundle landed.
            StorageLocation.REMOTE
        }
    }

    override val payloadType: PayloadType
        get() = PayloadType.PREFERENCE_COLLECTOR_WEBAPP_BUNDLE

    private suspend fun doUpdateRemoteWebBundle(preferenceCollector: SubjectPreferenceCollector) {
        Logs.debug(MarkerFactory.getMarker("Compliance")) { "HTML bundle update in progress." }
        val remoteVersion = preferenceCollector.version
        // Both flags go false before any network or disk work, so a failed major-change fetch or a
        // failed extraction leaves the bundle marked not ready. The minor-change fetch restores
        // the ready flag itself.
        sharedPreferencesDataProvider.setWebBundleReady(false)
        sharedPreferencesDataProvider.setRemoteWebBundleAvailable(false)
        // The stream is opened before the folder is deleted, so a failed fetch throws from here
        // and leaves the existing extraction on disk untouched.
        val inputStream = getRemoteWebBundleInputStream(preferenceCollector)
        val collectorFolder = File(environmentInfo.internalStoragePath, COLLECTOR_FOLDER_NAME)
        // Kotlin's deleteRecursively also returns true when the folder does not exist yet, so a
        // first remote update takes this branch.
        if (collectorFolder.deleteRecursively()) {
            collectorFolder.mkdirs()
            // Only IOException and IllegalArgumentException count as a failed unpack. A
            // ZipException from a bad entry name is an IOException and lands here, while any other
            // error propagates with ready still false.
            if (runCatching {
                    unZipStream(inputStream, collectorFolder)
                }.onFailure { e ->
                    if (e is IOException || e is IllegalArgumentException) {
                        Logs.debug(MarkerFactory.getMarker("Compliance")) { "HTML Bundle update failed got unexpected ${e::class} during bundle unzip. Operation canceled." }
                    } else {
                        throw e
                    }
                }.isSuccess) {
                // The version is stored only after a full extraction, so the next
                // getLatestCollector compares against the bundle actually on disk.
                sharedPreferencesDataProvider.setRemoteWebBundleAvailable(true)
                sharedPreferencesDataProvider.setWebBundleVersion(remoteVersion)
                sharedPreferencesDataProvider.setWebBundleReady(true)
            } else {
                // On unpack failure the flags stay false and the stored version is unchanged, so
                // needsUpdate will find the same collector again next time.
                ErrorReporter.leaveBreadcrumb("[ComplianceWebAppUpdater] update unpack failed")
                analytics.logEventIfActive(WebAppUpdaterEvent("update-unpack-fail"))
            }
            Logs.debug(MarkerFactory.getMarker("Compliance")) { "HTML Bundle update finished." }
        } else {
            // In this branch the stream was never wrapped by ZipInputStream, so it is closed
            // explicitly here.
            inputStream.close()
            ErrorReporter.leaveBreadcrumb("[ComplianceWebAppUpdater] update delete failed")
            analytics.logEventIfActive(WebAppUpdaterEvent("update-delete-recursive-fail"))
            sharedPreferencesDataProvider.setWebBundleVersion(null)
        }
    }

    /**
     * Reads entries one at a time from the zip stream into destinationDir and copies each file in
     * BUFFER_SIZE chunks. Closing the ZipInputStream at the end also closes the given stream.
     */
    private fun unZipStream(inputStream: InputStream, destinationDir: File) {
        if (!destinationDir.isDirectory) {
            throw IOException("Destination is not a directory.")
        }
        val buffer = ByteArray(BUFFER_SIZE)
        ZipInputStream(inputStream).use { zipIn ->
            var zipEntry: ZipEntry? = zipIn.nextEntry
            while (zipEntry != null) {
                val entryName = zipEntry.name
                val filePath = File(destinationDir, entryName)
                val canonicalPath = filePath.canonicalPath
                // Reject entries that would end up outside the destination directory
                if (!canonicalPath.startsWith(destinationDir.canonicalPath + File.separator)) {
                    // Example: an entry "../x.html" canonicalises to the parent of destinationDir
                    // and fails the prefix test. The added separator also rejects a sibling path
                    // such as "o7compliance2/x", which shares the folder's name as a prefix.
                    throw ZipException("Illegal name: $entryName")
                }
                if (zipEntry.isDirectory) {
                    filePath.mkdirs()
                } else {
                    // FileOutputStream overwrites an existing file of the same name, and use
                    // closes the file even when a read fails.
                    FileOutputStream(filePath).use { fos ->
                        var read: Int
                        while (zipIn.read(buffer).also { read = it } != -1) {
                            fos.write(buffer, 0, read)
                        }
                    }
                    zipIn.closeEntry()
                }
                zipEntry = zipIn.nextEntry
            }
        }
    }

    /**
     * Scans the configured collectors for the highest version strictly above the stored one.
     * Returns null when the list is null or empty or when no collector is newer. Ties keep the
     * first collector seen, since only a greater version replaces the baseline.
     */
    private fun getLatestCollector(): SubjectPreferenceCollector? {
        val preferenceCollectors = persistenceDataController.getModuleConfig().subjectPreferenceCollectors
        var latestCollector: SubjectPreferenceCollector? = null

        if (preferenceCollectors != null) {
            var latestVersion = currentVersion
            Logs.debug(MarkerFactory.getMarker("Compliance")) { "#getLatestPreferenceCollector Comparing web bundle versions, current: $latestVersion" }
            for (preferenceCollector in preferenceCollectors) {
                // The baseline moves with each hit, so stored 2.1.2 with collectors 2.2.0 and
                // 3.0.0 ends on 3.0.0 in either order.
                if (compareVersions(preferenceCollector.version, latestVersion) > 0) {
                    latestVersion = preferenceCollector.version
                    latestCollector = preferenceCollector
                }
            }
            Logs.debug(MarkerFactory.getMarker("Compliance")) { "#getLatestPreferenceCollector Latest available collector is $latestCollector" }
        }
        return latestCollector
    }

    /**
     * Falls back to the shipped version when the key is absent, matching what init writes.
     */
    private val currentVersion: String
        get() = sharedPreferencesDataProvider.getString(ComplianceStateKey.WEB_BUNDLE_VERSION.key) ?: LOCAL_BUNDLE_VERSION

    private suspend fun getRemoteWebBundleInputStream(preferenceCollector: SubjectPreferenceCollector): InputStream {
        return when (
            detectVersionChange(
                preferenceCollector.version,
                currentVersion
            )
        ) {
            // Only a major or minor increase is fetched; getLatestCollector picks no other, as
            // the comparator reads only those parts (2.1.3 is not newer than 2.1.2), so the
            // throw is not reached.
            VersionComparator.VersionPart.MAJOR -> makeRequestForMajorVersionChange(preferenceCollector.content)
            VersionComparator.VersionPart.MINOR -> makeRequestForMinorVersionChange(preferenceCollector.content)
            else -> throw IllegalStateException()
        }
    }

    /**
     * Splits both versions on dots and reports the highest part where firstVersion is ahead. For
     * example, 3.0.0 against 2.1.2 gives MAJOR, 2.2.0 against 2.1.2 gives MINOR, and 2.1.2 against
     * 2.1.2 gives NONE. The minor part is checked only when the major part is not higher.
     */
    private fun detectVersionChange(firstVersion: String, secondVersion: String): VersionComparator.VersionPart {
        val result1 = versionComparator
            .comparePart(VersionComparator.VersionPart.MAJOR, firstVersion.split("."), secondVersion.split("."))
        if (result1 == VersionComparator.VersionResult.HIGHER) return VersionComparator.VersionPart.MAJOR
        val result2 = versionComparator
            .comparePart(VersionComparator.VersionPart.MINOR, firstVersion.split("."), secondVersion.split("."))
        return if (result2 == VersionComparator.VersionResult.HIGHER) VersionComparator.VersionPart.MINOR else VersionComparator.VersionPart.NONE
    }

    private fun compareVersions(versionOne: String, versionTwo: String) = versionComparator.compare(versionOne, versionTwo)

    /**
     * A major change is fetched with retries and backoff; if every attempt fails, the exception
     * leaves both flags false.
     */
    private suspend fun makeRequestForMajorVersionChange(url: String): InputStream {
        return RetryUtils.retryWithBackoff { networkingService.fetch(HttpMethod.GET, url) }
    }

    /**
     * A minor change gets a single attempt. On any failure the ready flag is set back to true
     * before rethrowing, so the bundle already on disk is marked ready again while the
     * remote-available flag stays false.
     */
    private suspend fun makeRequestForMinorVersionChange(url: String): InputStream {
        try {
            return networkingService.fetch(HttpMethod.GET, url)
        } catch (e: RetryException) {
            sharedPreferencesDataProvider.setWebBundleReady(true)
            throw e
        } catch (e: Exception) {
            sharedPreferencesDataProvider.setWebBundleReady(true)
            throw e
        }
    }
}
