package app.lornetia

/**
 * Both methods report through adClosed when the ad closes.
 */
interface SplashAdDisplayer {

    fun show(
        adClosed: () -> Unit
    )

    fun showWithProgress(
        progress: (Float) -> Unit,
        adClosed: () -> Unit
    )
}
