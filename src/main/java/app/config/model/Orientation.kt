/*
 * Lists four screen orientations; isPortrait is true only for Portrait and PortraitUpsideDown.
 */
package app.config.model

enum class Orientation {
    Portrait,
    PortraitUpsideDown,
    LandscapeLeft,
    LandscapeRight;

    fun isPortrait(): Boolean{
        return this == Portrait || this == PortraitUpsideDown
    }
}
