/*
 * Splash ad hooks at start and finish, signalling closure and progress.
 */
package app.lornetia

interface SplashAdDisplayer {

    fun onStart(
        adClosed: () -> Unit
    )

    fun onFinish(
        progress: (Float) -> Unit,
        adClosed: () -> Unit
    )
}
