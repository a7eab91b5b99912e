/*
 * Distinguishes automatic, manual and initial sign-in modes when results are reported.
 */
package app.auth

enum class SignInMode {
    AUTOMATIC,
    MANUAL,
    INIT
}
