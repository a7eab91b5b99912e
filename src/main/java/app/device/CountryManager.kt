/*
 * Reports a restriction flag, plus a country code and name that may be null.
 */
package app.device

interface CountryManager {

    fun isRestricted() : Boolean

    fun getCountryCode() : String?

    fun getCountryName() : String?
}
