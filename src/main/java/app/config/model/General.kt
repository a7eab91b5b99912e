/*
 * Holds a nullable client country code and a first-install flag that is kept private and read only
 * through isFirstInstall.
 */
package app.config.model

data class General constructor(
    val clientCountryCode: String?,
    private val firstInstall: Boolean,
) {
    val isFirstInstall: Boolean
        get() = firstInstall

    override fun toString(): String {
        return "General(clientCountryCode=$clientCountryCode, isFirstInstall=$firstInstall)"
    }
}
