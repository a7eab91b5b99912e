/*
 * Names the scopes notifications can cover: none, all, backend or local.
 */
package app.config.model

enum class NotificationScope() {
    None,
    All,
    Backend,
    Local
}
