package app.cache.info

/**
 * What a request's common query parameters are signed for; UidParams signs for a given uid.
 */
sealed class CommonQueryParams(val name: String) {
    object Common : CommonQueryParams("common")
    object Default : CommonQueryParams("default")
    object PUSH : CommonQueryParams("push")
    class UidParams(val uid: String?) : CommonQueryParams("uid")

    sealed class QueryParamsScope(name: String) : CommonQueryParams(name) {
        object UserSupport : QueryParamsScope("userSupport")
    }
}
