/*
 * Holds a fixed player id and an ageGroup that can be reassigned.
 */
package app.config.model

data class ZenvaRioUser(
    val gapiPlayerId: String,
    var ageGroup: String,
)
