/*
 * Abstract base type for authentication events, declaring no members of its own.
 */
package app.auth.listener

abstract class AuthenticationEvent
