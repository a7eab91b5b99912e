package jalnorel.analytics.session

import analytics.event.AnalyticsEvent

/**
 * Marked volatile, unlike the gallery events; carries only the country.
 */
class CountrySelectEvent(
    country: String
) : AnalyticsEvent(
    category = "settings",
    name = "country-select",
    volatile = true,
    value1 = country
)
