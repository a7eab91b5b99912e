package app.device.info

/**
 * Device screen properties.
 *
 * @property width    the screen width
 * @property height   the screen height
 * @property size     the screen size
 * @property dpi      the screen dpi
 */
data class ScreenProperties(
    val width: Int,
    val height: Int,
    val size: Int,
    val dpi: Int,
)
