/*
 * Stores ComplianceModuleData as JSON under the LocalFileStore key "complianceModuleJson" and
 * reads it back, falling back to a bundled default asset when nothing usable is stored. Saving may
 * call loading first, to keep stored subject preferences in place of an empty list. Serialization
 * and file errors are reported to analytics as PersistenceSaveError or PersistenceRetrieveError
 * instead of being thrown. Loading tries the file, then the JSON parse, then the asset chosen by
 * store type, and ends with an empty ComplianceModuleData if the asset parses to null.
 */
package f.e.b.b.k.b.c.storage

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import felis.provider.Logs
import analytics.core.Analytics
import app.util.StoreChecks
import app.compliance.data.storage.JsonSerializer
import app.compliance.data.storage.PersistenceController
import app.compliance.event.PersistenceMode
import app.compliance.event.PersistenceRetrieveError
import app.compliance.event.PersistenceSaveError
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleData
import org.slf4j.MarkerFactory
import java.io.IOException
import java.util.Locale

internal class DefaultComplianceDataStore(
    private val localFileContentProvider: LocalFileStore,
    private val jsonParser: JsonSerializer,
    private val analytics: Analytics,
    private val context: Context
) : PersistenceController {

    /**
     * Mutates the argument, since its subjectPreferences may be replaced before serialization, and
     * returns normally even when nothing is written.
     */
    override fun saveModuleData(complianceModuleData: ComplianceModuleData) {
        Logs.logger().debug(
            MarkerFactory.getMarker("Compliance"),
            "persistData - data to be persisted: $complianceModuleData"
        )

        // Empty subject preferences are replaced by the ones already stored
        complianceModuleData.config.subjectPreferences?.let { preferences ->

            if (preferences.isEmpty()) {
                // A null incoming list skips this step; an empty one triggers a full load, which
                // itself comes from the default asset when no file exists.
                loadModuleData().config.subjectPreferences?.let { cachedPreferences ->

                    if (cachedPreferences.isNotEmpty()) {
                        complianceModuleData.config.subjectPreferences = cachedPreferences
                    }
                }
            }
        }

        val jsonDoc: String? = try {
            jsonParser.toJson(ComplianceModuleData::class.java, complianceModuleData)
        } catch (e: IOException) {
            analytics.logEventIfActive(
                PersistenceSaveError(
                    PersistenceMode.JSON_PARSE,
                    e,
                    jsonParser
                )
            )
            // A null document turns the write below into a no-op, so after a serialization failure
            // the previous file stays as it was.
            null
        }

        try {
            jsonDoc?.run { localFileContentProvider.write("complianceModuleJson", this) }
        } catch (e: IOException) {
            analytics.logEventIfActive(
                PersistenceSaveError(
                    PersistenceMode.FILE_ACCESS,
                    e,
                    jsonParser
                )
            )
        }
    }

    /**
     * Never returns null: each failed stage falls through to the next source.
     */
    override fun loadModuleData(): ComplianceModuleData {

        val jsonDoc: String? = try {
            localFileContentProvider.read("complianceModuleJson")
        } catch (e: IOException) {
            analytics.logEventIfActive(
                PersistenceRetrieveError(
                    PersistenceMode.FILE_ACCESS,
                    e,
                    jsonParser
                )
            )
            // A missing file, an empty first line or a read error all end up here as null, which
            // goes straight to the default asset.
            null
        }

        if (null != jsonDoc) {
            try {
                // A null parse result also falls through to the default asset.
                jsonParser.fromJson(ComplianceModuleData::class.java, jsonDoc)
                    ?.let { return it }
            } catch (e: IOException) {
                analytics.logEventIfActive(
                    PersistenceRetrieveError(
                        PersistenceMode.JSON_PARSE,
                        e,
                        jsonParser
                    )
                )
            }
        }

        // These asset reads sit outside any try, so their errors reach the caller.
        val defaultSPCJson = if (StoreChecks.isChinaGeneralStore(context)) {
            context.resources.assets.readAsset("defaultPiplConsentSPC.json")
        } else {
            context.resources.assets.readAsset("defaultAgeGateSPC.json")
        }

        // The first collector's payload gets the device's country
        return jsonParser.fromJson(ComplianceModuleData::class.java, defaultSPCJson)?.apply {
            // Takes the first system locale's country, e.g. "US" for en_US, or Locale.getDefault()
            // when the list is empty; a locale with no region gives an empty string.
            config.subjectPreferenceCollectors?.get(0)?.payload?.set(
                "countryCode",
                ConfigurationCompat.getLocales(Resources.getSystem().configuration).let { localeList ->
                    if (localeList.isEmpty) {
                        Locale.getDefault().country
                    } else {
                        checkNotNull(localeList[0]).country
                    }
                }
            )
        } ?: ComplianceModuleData()
    }

    /**
     * Reads the whole asset as UTF-8 text and closes the stream through use.
     */
    fun AssetManager.readAsset(fileName: String): String =
        open(fileName).bufferedReader().use { it.readText() }
}
