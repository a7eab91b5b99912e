/*
 * Declares a parcelable view of a player's note, rank value, summary and tagline.
 */
package games.player.data;

import android.os.Parcelable;

public interface PlayerInfo extends f.d.a.e.e.n.d<PlayerInfo>, Parcelable {
    String getPlayerNote();

    int getRankValue();

    String getSummary();

    String getTagline();
}
