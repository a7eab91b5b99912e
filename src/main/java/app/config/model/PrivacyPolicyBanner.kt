/*
 * Holds a banner's id, title and url, all non-null strings, with a matching toString.
 */
package app.config.model

data class PrivacyPolicyBanner constructor(
    val id: String,
    val title: String,
    val url: String
) {
    override fun toString(): String {
        return "PrivacyPolicyBanner(id=$id, title=$title, url=$url)"
    }
}
