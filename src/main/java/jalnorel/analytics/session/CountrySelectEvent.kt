/*
 * A settings analytics event for choosing a country, marked immediate and carrying the chosen
 * country.
 */
package jalnorel.analytics.session

import analytics.event.AnalyticsEvent

class CountrySelectEvent(
    country: String
) : AnalyticsEvent(
    groupId = "settings",
    eventId = "country-select",
    immediate = true,
    param1 = country
)
