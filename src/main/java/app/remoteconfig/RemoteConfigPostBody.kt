/*
 * Builds the JSON-bound post body for the remote config request from device, app, push, user and
 * installed-app data. Most fields are read synchronously from injected services, while user data
 * and the ZenvaRio data are read in suspending calls. The whole build runs on the injected
 * dispatcher, and the installed-apps lookup is moved to its own dispatcher.
 */
package app.remoteconfig

import android.content.Context
import analytics.core.Analytics
import app.zenvario.ZenvaRioService
import app.device.CountryManager
import app.device.PushNotifications
import app.device.info.AppInfo
import app.util.SignatureHasher
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostZenvaRioData
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.config.dto.PostUserData
import com.ixtenix.felis.core.config.dto.PushStateData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigPostBody(
    private val context: Context,
    private val environmentInfo: AppInfo,
    private val config: Config,
    private val pushNotifications: PushNotifications,
    private val countryManager: CountryManager,
    private val installedApps: InstalledAppsDeps,
    private val analytics: Analytics,
    private val compliance: Compliance,
    private val zenvaRio: ZenvaRioService,
    private val dispatcher: CoroutineDispatcher,
) {

    private fun appData(): AppData {
        val packageName = context.packageName
        val hashes = SignatureHasher.getSignatureHashes(context, packageName)
        // Multiple signing certificate hashes are combined into one field, so hashes "ab" and "cd"
        // are sent as "ab-cd".
        return AppData(installerPackageName = environmentInfo.installerPackageName, certificateFingerprint = hashes.joinToString("-"))
    }

    private fun pushState(): PushStateData? {
        // Without a push token the push state is omitted entirely, even if notifications are
        // enabled.
        val token = pushNotifications.getToken() ?: return null
        return PushStateData(
            enabled = pushNotifications.isEnabled(),
            regToken = "FCM|$token"
        )
    }

    private suspend fun getUserData(): PostUserData {
        // The compliance subject may be null, in which case age is null and gender is parsed from
        // null.
        val subject = compliance.preferenceStore.updateSubjectData(SubjectData.Kind.Default)
        val age = subject?.birthYear
        // Gender is sent as the enum ordinal, so reordering SubjectData.Gender changes the values
        // the server receives.
        val gender = SubjectData.Gender.parse(subject?.gender).ordinal

        var country: String? = null
        // A country is sent only for restricted users, and only when its name is non-empty and
        // differs from its code, so a name "DE" with code "DE" sends null.
        if (countryManager.isRestricted()) {
            val countryName = countryManager.getCountryName()
            val countryCode = countryManager.getCountryCode()
            if (!countryName.isNullOrEmpty() && countryName != countryCode) {
                country = countryName
            }
        }

        return PostUserData(
            age = age,
            gender = gender,
            country = country,
            firebaseInstanceId = analytics.getExternalTrackerName(ExternalTrackerId.Firebase),
            zenvaRio = getZenvaRioData()
        )
    }

    private suspend fun getZenvaRioData(): PostZenvaRioData? {
        // Null when ZenvaRio has no stored user data, which omits the block from the body.
        val data = zenvaRio.loadUserData() ?: return null
        return PostZenvaRioData(data.userGroup, data.playerId)
    }

    suspend fun generateBody(): PostBodyData = withContext(dispatcher) {
        // A null experiment list is treated as empty before it is passed to the installed-apps
        // fetcher.
        val experiments = config.getExperiments().orEmpty()
        PostBodyData(
            installedApps = withContext(installedApps.dispatcher) {
                InstalledAppsFetcher(installedApps, experiments).fetch()
            },
            pushState = pushState(),
            postUserData = getUserData(),
            app = appData()
        )
    }
}
