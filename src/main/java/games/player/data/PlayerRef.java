/*
 * Reads a player's note, rank, summary and tagline from one row of a DataHolder, using column
 * names held in a GameColumns instance. Freezing, parceling, equality, hashing and the text form
 * all go through PlayerProfile rather than through logic in this class.
 */
package games.player.data;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

import games.player.data.internal.player.GameColumns;

@SuppressLint("ParcelCreator") public final class PlayerRef extends DataBufferRef implements PlayerInfo {
    public final GameColumns columns;

    public PlayerRef(DataHolder dataHolder, int i, GameColumns playerColumns)
    {
        super(dataHolder, i);
        this.columns = playerColumns;
    }

    @Override
    public final Object freeze() {
        return new PlayerProfile(this);
    }

    @Override
    public final String getPlayerNote() {
        return getString(columns.playerNote);
    }

    @Override
    public final int getRankValue() {
        // The rank column is passed to getInteger together with -1, unlike the string getters,
        // which pass only a column.
        return getInteger(columns.rank, -1);
    }

    @Override
    public final String getSummary() {
        return getString(columns.summary);
    }

    @Override
    public final String getTagline() {
        return getString(columns.tagline);
    }

    @Override
    public final boolean equals(Object obj) {
        return PlayerProfile.equal(this, obj);
    }

    @Override
    public final int hashCode() {
        return PlayerProfile.hash(this);
    }

    @Override
    public final String toString() {
        return PlayerProfile.describe(this);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Builds a PlayerProfile snapshot first, so the parcel carries what writeProfileToParcel
        // writes: versionCode, gamerTag, displayName and profileUrl under tags 1 to 4.
        PlayerProfileCreator.writeProfileToParcel(new PlayerProfile(this), parcel, i);
    }

    @Override
    public final int describeContents() {
        // Zero tells the Parcelable contract that no file descriptors are written.
        return 0;
    }
}
