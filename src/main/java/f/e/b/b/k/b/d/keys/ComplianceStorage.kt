/*
 * Persists compliance key-value data across two SharedPreferences files, the app's default public
 * file and a fixed private one, and picks the file for each key from the visibility recorded for
 * the key's group. Writes go through putValues, which finds a key's group from its prefix, coerces
 * numbers, and records each new grouped key with its group and runtime type in an in-memory map
 * that is saved as JSON in the public file. Reads use that map to choose the file.
 * setGroupVisibility hands a group's tracked keys to PreferenceMigrator before recording the new
 * visibility. The typed accessors add defaults or sentinels for absent values.
 */
package f.e.b.b.k.b.d.keys

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import felis.provider.Logs
import app.compliance.data.storage.JsonSerializer
import f.e.b.b.k.b.d.keys.ComplianceDataKey.AGE_LIMIT_PASSED
import f.e.b.b.k.b.d.keys.ComplianceDataKey.BIRTH_YEAR
import f.e.b.b.k.b.d.keys.ComplianceEventKey.COMPLIANCE_MODE
import f.e.b.b.k.b.d.keys.ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR
import f.e.b.b.k.b.d.keys.ComplianceStateKey.IS_OBSOLETE_DATA_TRANSFORMED
import f.e.b.b.k.b.d.keys.ComplianceStateKey.IS_PRIVACY_CONSENT_PASSED
import f.e.b.b.k.b.d.keys.ComplianceStateKey.IS_REMOTE_WEB_BUNDLE_AVAILABLE
import f.e.b.b.k.b.d.keys.ComplianceStateKey.IS_WEB_BUNDLE_READY
import f.e.b.b.k.b.d.keys.ComplianceStateKey.WEB_BUNDLE_VERSION
import f.e.b.b.k.b.d.keys.TcfKey.TCF_CONSENT_STRING
import f.e.b.b.k.b.d.keys.TcfKey.TCF_GDPR_APPLIES
import com.squareup.moshi.Types
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference
import org.slf4j.MarkerFactory
import java.util.Random
import kotlin.math.pow

class ComplianceStorage(
    val context: Context,
    private val preferenceMigrator: PreferenceMigrator,
    private val jsonParser: JsonSerializer
) {

    /**
     * Tracks each known key's group name and stored class name. It is loaded from the JSON under
     * SPECIFIC_SHARED_PREFS_MAP in the public file and starts empty when that entry is missing;
     * only putValues changes and saves it.
     */
    private val specificPreferences: MutableMap<String, SpecificSharedPreference> =
        getPublicPreferences().getString(SPECIFIC_SHARED_PREFS_MAP, null)?.let { json ->
            val type = Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                SpecificSharedPreference::class.java
            )
            jsonParser.fromJson<MutableMap<String, SpecificSharedPreference>>(type, json)
        } ?: mutableMapOf()

    init {
        // An empty map means no grouped key has been tracked yet, for example on a first launch.
        // Every existing public entry is rewritten through putValues so its grouped keys get
        // tracked. Then O7COMPLIANCE is made private, unless it already is, which passes those
        // keys to the migrator. This relies on specificPreferences being loaded first, which holds
        // because Kotlin runs initializers and init blocks in declaration order.
        if (specificPreferences.isEmpty()) {
            val publicPreferences = getPublicPreferences().all
            putValues(publicPreferences)
            setGroupVisibility(SharedPreferenceGroup.O7COMPLIANCE, GroupVisibility.PRIVATE)

            // An existing consent string means TCF data is already present, so the applies flag is
            // set to 1 in the same step.
            if (getString(TCF_CONSENT_STRING.key) != null) {
                putValue(TCF_GDPR_APPLIES.key, 1)
            }
        }

    }

    private fun getPublicPreferences(): SharedPreferences {
        // The package name plus _preferences is the file name Android uses for an app's default
        // shared preferences, so untracked keys share that file.
        return context.getSharedPreferences(
            context.packageName + PUBLIC_PREFERENCE_PACKAGE_POSTFIX,
            Context.MODE_PRIVATE
        )
    }

    private fun getPrivatePreferences(): SharedPreferences {
        return context.getSharedPreferences(PRIVATE_PREFERENCE_PACKAGE_NAME, Context.MODE_PRIVATE)
    }

    private fun getPreferencesFor(keyName: String): SharedPreferences {
        // The group comes from the tracked map, not from the key prefix, so a key never written
        // through putValues is read from the public file. Enum.valueOf throws
        // IllegalArgumentException if a stored group name matches no constant.
        val visibility = when (specificPreferences[keyName]?.let { SharedPreferenceGroup.valueOf(it.group) }) {
            SharedPreferenceGroup.O7COMPLIANCE -> getGroupVisibility(SharedPreferenceGroup.O7COMPLIANCE)
            SharedPreferenceGroup.IAB_TCF -> getGroupVisibility(SharedPreferenceGroup.IAB_TCF)
            SharedPreferenceGroup.IAB_US_PRIVACY_STRING -> getGroupVisibility(SharedPreferenceGroup.IAB_US_PRIVACY_STRING)
            else -> GroupVisibility.PUBLIC
        }
        return if (visibility == GroupVisibility.PRIVATE) {
            getPrivatePreferences()
        } else {
            getPublicPreferences()
        }
    }

    fun isObsoleteDataTransformed() = getBoolean(IS_OBSOLETE_DATA_TRANSFORMED.key)

    fun isPrivacyConsentPassed() = getBoolean(IS_PRIVACY_CONSENT_PASSED.key)

    fun getString(keyName: String): String? = getPreferencesFor(keyName)
        .getString(keyName, null)

    fun getBoolean(keyName: String, defaultValue: Boolean = false): Boolean = getPreferencesFor(keyName)
        .getBoolean(keyName, defaultValue)

    /**
     * Absent keys read as 0, which nextSequenceValue treats as no value.
     */
    fun getLong(keyName: String) = getPreferencesFor(keyName)
        .getLong(keyName, 0L)

    fun getComplianceMode(): ComplianceMode {
        // An absent mode falls back to PROTECTED; a stored name that is not a ComplianceMode
        // constant makes valueOf throw.
        return getString(COMPLIANCE_MODE.key)
            ?.let { ComplianceMode.valueOf(it) }
            ?: ComplianceMode.PROTECTED
    }

    fun setComplianceMode(value: ComplianceMode) {
        putValue(COMPLIANCE_MODE.key, value.name)
    }

    @Suppress("UNCHECKED_CAST")
    fun getNonEmptyPreferences(): Map<String, Any> {
        // Each tracked key is read with the getter that matches its recorded class name. For
        // example, a key first saved as 3 is recorded as java.lang.Integer and read with getInt.
        // Entries with any other recorded type are dropped.
        val nonEmptyPreferences = specificPreferences.entries.mapNotNull { prefSys ->
            when (prefSys.value.type) {
                Int::class.javaObjectType.name -> prefSys.key to getPreferencesFor(prefSys.key)
                    .getInt(prefSys.key, -1)
                String::class.java.name -> prefSys.key to getPreferencesFor(prefSys.key)
                    .getString(prefSys.key, null)
                Float::class.javaObjectType.name -> prefSys.key to getPreferencesFor(prefSys.key)
                    .getFloat(prefSys.key, -1F)
                Boolean::class.javaObjectType.name -> prefSys.key to getPreferencesFor(prefSys.key)
                    .getBoolean(prefSys.key, false)
                Long::class.javaObjectType.name -> prefSys.key to getPreferencesFor(prefSys.key)
                    .getLong(prefSys.key, -1L)
                else -> null
            }
        }.toMap()

        // Without this filter the sentinel defaults above would show up as values, so keys missing
        // from their file, null values and empty strings are dropped. After it no null value
        // remains, which the cast relies on.
        return nonEmptyPreferences
            .filter { (key, value) ->
                val contains = getPreferencesFor(key).contains(key)
                val notEmpty = if (value is String) value.isNotEmpty() else value != null

                contains && notEmpty
            } as Map<String, Any>
    }

    fun getGroupVisibility(keyName: SharedPreferenceGroup): GroupVisibility =
        GroupVisibility.valueOf(getPublicPreferences().getString(keyName.key, GroupVisibility.PUBLIC.name)!!)

    fun setGroupVisibility(group: SharedPreferenceGroup, groupVisibility: GroupVisibility) {
        val currentVisibility = getGroupVisibility(group)
        // Only a real change touches data; asking for the current visibility just logs at debug
        // level.
        if (currentVisibility != groupVisibility) {
            val currentSpecificPrefs = specificPreferences.values.toList()
            val privatePrefs = getPrivatePreferences()
            val publicPrefs = getPublicPreferences()

            // Only keys tracked in specificPreferences are handed over, so grouped values never
            // written through putValues stay where they are.
            val groupKeys = currentSpecificPrefs.filter { SharedPreferenceGroup.valueOf(it.group) == group }

            if (groupVisibility == GroupVisibility.PRIVATE) {
                preferenceMigrator.migrate(groupKeys, publicPrefs, privatePrefs)
            } else {
                preferenceMigrator.migrate(groupKeys, privatePrefs, publicPrefs)
            }
            // The new visibility is written after the migration call; until then, reads for the
            // group still go to the old file.
            publicPrefs
                .edit()
                .putString(group.key, groupVisibility.name)
                .apply()
        } else {
            Logs.getLogger().debug(
                MarkerFactory.getMarker("Compliance"),
                "groupVisibility ${group.name} is already ${groupVisibility.name}!\nNew visibility must be different to apply!"
            )
        }
    }


    fun getBirthYear(): Int? {
        val key = BIRTH_YEAR.key
        // -3 marks an absent value, so a missing birth year reads as null. A birth year sent as a
        // whole Double is stored as an Int by putValues, which matches this getInt.
        return getPreferencesFor(key).getInt(key, -3).takeIf { it != -3 }
    }

    fun setBirthYear(birth: Int?) {
        // Passing null removes the key, so getBirthYear returns null again.
        putValue(BIRTH_YEAR.key, birth)
    }

    fun getAgeLimitPassed(): Boolean? {
        val key = AGE_LIMIT_PASSED.key
        // Returns null when nothing is stored, which keeps an unanswered question apart from a
        // stored false.
        return if (getPreferencesFor(key).contains(key)) {
            getBoolean(key)
        } else null
    }

    fun setAgeLimitPassed(isPassed: Boolean?) {
        putValue(AGE_LIMIT_PASSED.key, isPassed)
    }

    /**
     * Returns next sequenced value of key parameter and stores it.
     * If there is not any stored value in the preferences
     * with given key, then returned value in first
     * iteration is random number with at most 7 digits
     */
    fun nextSequenceValue(key: String): Long {
        // A stored 0 counts as no value, since getLong uses 0 as its default.
        val prevValue = getLong(key).takeIf { it != 0L }
        val newValue = if (prevValue != null) {
            prevValue + NEXT_VALUE_ADD
        } else {
            // 10.0 to the power 7 is 10,000,000, so the first value falls between 0 and 9,999,999.
            // If it is 0, the next call draws a new random value instead of adding one.
            Random().nextInt(MAX_SEQUENCE_VALUE.toDouble().pow(7).toInt()).toLong()
        }

        // putValues keeps the Long as a Long unless the key is tracked with another numeric type.
        putValue(key, newValue)

        return newValue
    }

    fun clearPreferenceCollectionInitiator(namespaceToSkipClearing: String?) {
        // Clears the initiator unless it equals the given namespace. With a null argument any
        // stored initiator is cleared; an absent initiator stays absent.
        if (getString(PREFERENCE_COLLECTION_INITIATOR.key) != namespaceToSkipClearing) {
            putValue(PREFERENCE_COLLECTION_INITIATOR.key, null)
        }
    }

    fun setRemoteWebBundleAvailable(isAvailable: Boolean) {
        putValue(IS_REMOTE_WEB_BUNDLE_AVAILABLE.key, isAvailable)
    }

    fun setWebBundleReady(availability: Boolean) {
        putValue(IS_WEB_BUNDLE_READY.key, availability)
    }

    fun setWebBundleVersion(remoteVersion: String?) {
        putValue(WEB_BUNDLE_VERSION.key, remoteVersion)
    }


    /**
     * Save values in [map] to corresponding sharedPreferences objects [Any] properties and save them as json props
     * in the new data model
     */
    @SuppressLint("CommitPrefEdits")
    fun putValues(map: Map<String, Any?>) {
        var isSpecificPrefsChanged = false
        val editor = getPublicPreferences().edit()
        val privateEditor = getPrivatePreferences().edit()

        for (pref in map) {
            // The first group whose keyStart prefixes the key decides where the key is written.
            // Keys that match no group go to the public file and are never tracked.
            val group = SharedPreferenceGroup.values().firstOrNull {
                pref.key.startsWith(it.keyStart)
            }
            val visibility = if (group != null) getGroupVisibility(group) else null
            val currentEditor = if (visibility == GroupVisibility.PRIVATE) {
                privateEditor
            } else {
                editor
            }

            // Numbers are coerced to the tracked type, e.g. a Double 3.0 for an Int key is stored
            // as 3. An untracked whole Double (a JSON number, e.g. a birth year the web app sends) is
            // stored as an Int, which is how such keys are read; other untracked Doubles as a Float.
            var modifiedObject: Any? = pref.value.let {
                if (it is Number) {
                    when (specificPreferences[pref.key]?.type) {
                        Int::class.javaObjectType.name -> it.toInt()
                        Float::class.javaObjectType.name -> it.toFloat()
                        Long::class.javaObjectType.name -> it.toLong()
                        else -> if (it is Double && it % 1.0 == 0.0 && it >= Int.MIN_VALUE && it <= Int.MAX_VALUE) it.toInt() else if (it is Double) it.toFloat() else it
                    }
                } else {
                    it
                }
            }

            val result = when (modifiedObject) {
                is Int -> currentEditor.putInt(pref.key, modifiedObject)
                is String -> currentEditor.putString(pref.key, modifiedObject)
                is Float -> currentEditor.putFloat(pref.key, modifiedObject)
                is Double -> currentEditor.putFloat(pref.key, modifiedObject.toFloat())
                is Boolean -> currentEditor.putBoolean(pref.key, modifiedObject)
                is Long -> currentEditor.putLong(pref.key, modifiedObject)
                else -> {
                    // unsupported or null values are removed and treated as absent
                    modifiedObject = null
                    currentEditor.remove(pref.key)
                }
            }
            // Each entry is applied on its own. apply updates the in-memory SharedPreferences at
            // once and writes to disk asynchronously, so later reads in this loop already see the
            // value.
            result.apply()

            // A new non-null value for an untracked grouped key is recorded with its runtime class
            // name; for example, true becomes java.lang.Boolean. An already tracked key keeps its
            // first recorded type, and removing a tracked key untracks it.
            if (modifiedObject != null && !specificPreferences.containsKey(pref.key) && group != null) {
                specificPreferences[pref.key] =
                    SpecificSharedPreference(pref.key, group.name, modifiedObject::class.java.name)
                isSpecificPrefsChanged = true
            } else if (modifiedObject == null && specificPreferences.containsKey(pref.key) && group != null) {
                specificPreferences.remove(pref.key)
                isSpecificPrefsChanged = true
            }
        }

        // The map is serialised once per call, and only if an entry was added or removed.
        if (isSpecificPrefsChanged) {
            val type = Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                SpecificSharedPreference::class.java
            )
            getPublicPreferences()
                .edit()
                .putString(SPECIFIC_SHARED_PREFS_MAP, jsonParser.toJson(type, specificPreferences))
                .apply()
        }
    }

    /**
     * Save value [Any] props [Map] in related sharedPreferences object
     * @param key preference key
     * @param value value to store, or null to remove it
     */
    fun putValue(key: String, value: Any?) {
        // Routes a single write through putValues so that grouping, coercion and tracking apply; a
        // null value removes the key.
        val map = mapOf(key to value)
        putValues(map)
    }

    companion object {
        /**
         * Serves as the base of the 10 to the power 7 bound in nextSequenceValue, which limits
         * first values to seven digits.
         */
        private const val MAX_SEQUENCE_VALUE = 10
        private const val NEXT_VALUE_ADD = 1L

        /**
         * A fixed name that does not depend on the package, used for the private file.
         */
        internal const val PRIVATE_PREFERENCE_PACKAGE_NAME = "O7CompliancePrivateHiddenPreferences"
        private const val PUBLIC_PREFERENCE_PACKAGE_POSTFIX = "_preferences"
        /**
         * The key in the public file that holds the JSON form of specificPreferences.
         */
        internal const val SPECIFIC_SHARED_PREFS_MAP = "O7Compliance_SpecificSharedPrefsMap"
    }
}
