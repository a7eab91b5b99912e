/*
 * Holds the persistence controller, the compliance storage and the injected set of
 * DataTransformer; @JvmSuppressWildcards keeps the set's Java type free of wildcards.
 */
package app.consent.manager

import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.data.storage.ComplianceDataController
import app.consent.transform.DataTransformer

class ConsentDataManager(
    val persistenceController: ComplianceDataController,
    val sharedPreferencesDataProvider: ComplianceStorage,
    val dataTransformerSet: Set<@JvmSuppressWildcards DataTransformer>
)
