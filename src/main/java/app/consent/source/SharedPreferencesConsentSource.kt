/*
 * Reads consent inputs from ComplianceStorage: getAge returns getBirthYear's value as is, and
 * getGender returns the string stored under the GENDER key.
 */
package app.consent.source

import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.ComplianceStorage

internal class SharedPreferencesConsentSource(
    val sharedPreferencesDataProvider: ComplianceStorage
): ConsentDataSource {

    override fun getAge() = sharedPreferencesDataProvider.getBirthYear()

    override fun getGender(): String? {
        return sharedPreferencesDataProvider.getString(ComplianceDataKey.GENDER.key)
    }
}
