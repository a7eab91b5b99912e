/*
 * Invalid-state event tagged "web-app-updater", carrying a free-text description and no JSON.
 */
package app.compliance.event

class WebAppUpdaterEvent(
    description: String
) : InvalidStateEvent(
    eventTag = "web-app-updater",
    description = description
)
