package app.config.model

/**
 * countryCode and zenvaRioUser are nullable, so callers must handle their absence.
 */
data class User(
    val isPayingUser: Boolean,
    val isH: Boolean,
    val countryCode: String?,
    val zenvaRioUser: ZenvaRioUser?
)
