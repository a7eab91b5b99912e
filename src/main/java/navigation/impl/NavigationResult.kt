/*
 * Parcelable pair of result code and optional Bundle, kept in a SavedStateHandle between screens.
 */
package navigation.impl

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

internal data class NavigationResult(
    val resultCode: Int,
    val data: Bundle?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(resultCode)
        out.writeBundle(data)
    }

    companion object CREATOR : Parcelable.Creator<NavigationResult> {

        /**
         * Reads in the same order writeToParcel wrote, int then Bundle; the class's own loader is
         * passed so the Bundle can be rebuilt.
         */
        override fun createFromParcel(parcel: Parcel): NavigationResult {
            return NavigationResult(
                parcel.readInt(), parcel.readBundle(NavigationResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<NavigationResult?> {
            return arrayOfNulls(size)
        }
    }
}
