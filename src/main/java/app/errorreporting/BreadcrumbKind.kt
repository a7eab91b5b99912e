/*
 * Categories a breadcrumb can carry. BugsnagErrorReporting maps each one to a BreadcrumbType by
 * its uppercased name.
 */
package app.errorreporting

enum class BreadcrumbKind {
    Error,
    Log,
    Manual,
    Navigation,
    Process,
    Request,
    State,
    User
}
