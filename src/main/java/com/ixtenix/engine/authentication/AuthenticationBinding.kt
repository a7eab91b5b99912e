package com.ixtenix.engine.authentication

/**
 * Sign-in as the engine asks for it; results go back to the engine as messages.
 */
interface AuthenticationBinding {
    val isAvailable: Boolean
    val isSignOutSupported: Boolean
    val isSignedIn: Boolean

    fun getPlayerId(): String?
    fun getPlayerDisplayName(): String?
    fun signIn()
    fun signOut()
}
