/*
 * Lists the obstructed screen areas for one orientation, with flags saying whether they came from
 * the SDK and whether they override the SDK API.
 */
package app.config.model

data class DisplayObstructions constructor(
    val orientation: Orientation,
    val obstructions: List<DisplayObstructionArea>,
    val retrievedFromSdk: Boolean,
    val overrideSdkApi: Boolean,
) {
    override fun toString(): String {
        return ("DisplayObstructions(orientation=" + orientation +
                ", obstructions=" + obstructions +
                ", isRetrievedFromSdk=" + retrievedFromSdk +
                ", isOverrideSdkApi=" + overrideSdkApi + ")")
    }
}
