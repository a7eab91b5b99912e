/*
 * Enumerates portrait, landscape and the reversed form of each as four orientation values.
 */
package app.felis.orientation

public enum class ScreenOrientation {
  Portrait,

  Landscape,

  ReversePortrait,

  ReverseLandscape
}
