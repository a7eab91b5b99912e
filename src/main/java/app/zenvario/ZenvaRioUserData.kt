/*
 * Holds a player's id and group, printed in data-class form.
 */
package app.zenvario

data class ZenvaRioUserData(val playerId: String, val userGroup: String) {
    override fun toString(): String {
        return "ZenvaRioUserData(playerId=$playerId, userGroup=$userGroup)"
    }
}
