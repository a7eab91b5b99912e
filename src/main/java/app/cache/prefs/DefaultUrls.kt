/*
 * Built-in host lists, global and China-region, for app and event endpoints, used when no system
 * property supplies hosts.
 */
package app.cache.prefs

object DefaultUrls {

    val appHostsGlobal = listOf("https://apps.service.example", "https://apps2.service.example")
    val appHostsChina = listOf("https://apps2.service-cn.example")

    val eventHostsGlobal = listOf(
        "https://events-api.service.example/rest/data/v3/events",
        "https://events-api-ak.service.example/rest/data/v3/events"
    )
    val eventHostsChina = listOf("https://events-api-ak.service-cn.example/rest/data/v3/events")
}
