/*
 * Pairs each compliance event attribute with its string name, all prefixed "O7ComplianceEvent_".
 */
package f.e.b.b.k.b.d.keys

internal enum class ComplianceEventKey(val key: String) {

    COMPLIANCE_MODE("O7ComplianceEvent_ComplianceMode"),
    UPDATE_STATE_ID("O7ComplianceEvent_UpdateStateId"),
    COLLECTION_ID("O7ComplianceEvent_CollectionId"),
    FRESH_INSTALL("O7ComplianceEvent_FreshInstall"),
    PREFERENCE_COLLECTION_INITIATOR("O7ComplianceEvent_PreferenceCollectionInitiator")
}
