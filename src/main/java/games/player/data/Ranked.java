/*
 * Declares a parcelable item that reports a single integer rank.
 */
package games.player.data;

import android.os.Parcelable;

public interface Ranked extends f.d.a.e.e.n.d<Ranked>, Parcelable {
    int getRank();
}
