/*
 * Reads a confirmation dialog's arguments from a navigation Bundle into a value object. All four
 * strings and the isCancelable flag are required. fromBundle checks them in declaration order and
 * throws IllegalArgumentException at the first one that is absent or, for a string, null. A bundle
 * missing both title and message therefore reports only title.
 */
package app.felis.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmationDialogFragmentArgs(
  public val title: String,
  public val message: String,
  public val positiveButton: String,
  public val negativeButton: String,
  public val isCancelable: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
      bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __message : String?
      if (bundle.containsKey("message")) {
        __message = bundle.getString("message")
        if (__message == null) {
          throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
      }
      val __positiveButton : String?
      if (bundle.containsKey("positiveButton")) {
        __positiveButton = bundle.getString("positiveButton")
        if (__positiveButton == null) {
          throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
      }
      val __negativeButton : String?
      if (bundle.containsKey("negativeButton")) {
        __negativeButton = bundle.getString("negativeButton")
        if (__negativeButton == null) {
          throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
      }
      val __isCancelable : Boolean
      if (bundle.containsKey("isCancelable")) {
        // getBoolean returns false for an absent key, so it is the containsKey check that makes
        // isCancelable mandatory instead of silently false.
        __isCancelable = bundle.getBoolean("isCancelable")
      } else {
        throw IllegalArgumentException("Required argument \"isCancelable\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all five values were found. They are passed through unchanged, with no
      // defaults or trimming.
      return ConfirmationDialogFragmentArgs(__title, __message, __positiveButton, __negativeButton, __isCancelable)
    }
  }
}
