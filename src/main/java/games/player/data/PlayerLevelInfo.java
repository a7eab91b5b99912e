/*
 * Holds an experience total, a timestamp and two PlayerLevel values as an immutable parcelable
 * value. The constructor sets four final fields, equals and hashCode use those same four, and
 * writeToParcel emits them under tags 1 to 4, which PlayerLevelInfoCreator reads back in the same
 * constructor order.
 */
package games.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import games.player.data.internal.ParcelableBase;

import java.util.Arrays;

public final class PlayerLevelInfo extends ParcelableBase {
    /**
     * This creator passes any tag other than 1 to 4 to j.z.v.e1, and tags absent from the parcel
     * leave zero or null in the matching constructor argument.
     */
    @NonNull public static final Parcelable.Creator<PlayerLevelInfo> CREATOR = new PlayerLevelInfoCreator();
    public final long currentXpTotal;
    public final long lastLevelUpTimestamp;
    public final PlayerLevel currentLevelUpTimestamp;
    public final PlayerLevel nextLevelUpTimestamp;

    public PlayerLevelInfo(long currentXpTotal, long lastLevelUpTimestamp, @NonNull PlayerLevel currentLevelUpTimestamp, @NonNull PlayerLevel nextLevelUpTimestamp) {
        j.z.v.B(currentXpTotal != -1L);
        j.z.v.y(currentLevelUpTimestamp);
        j.z.v.y(nextLevelUpTimestamp);
        this.currentXpTotal = currentXpTotal;
        this.lastLevelUpTimestamp = lastLevelUpTimestamp;
        this.currentLevelUpTimestamp = currentLevelUpTimestamp;
        this.nextLevelUpTimestamp = nextLevelUpTimestamp;
    }
    @Override
    public boolean equals(Object obj) {
        // The type check runs first, so null and objects of other types return false before the
        // identity shortcut is reached.
        if (!(obj instanceof PlayerLevelInfo)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        PlayerLevelInfo other = (PlayerLevelInfo) obj;
        return j.z.v.X(Long.valueOf(this.currentXpTotal), Long.valueOf(other.currentXpTotal)) && j.z.v.X(Long.valueOf(this.lastLevelUpTimestamp), Long.valueOf(other.lastLevelUpTimestamp)) && j.z.v.X(this.currentLevelUpTimestamp, other.currentLevelUpTimestamp) && j.z.v.X(this.nextLevelUpTimestamp, other.nextLevelUpTimestamp);
    }
    @Override
    public int hashCode() {
        // Hashes the same four fields, in the same order, that equals compares.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.currentXpTotal), Long.valueOf(this.lastLevelUpTimestamp), this.currentLevelUpTimestamp, this.nextLevelUpTimestamp});
    }
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // The position taken here is given back to j.z.v.r1 only after all four fields are
        // written, so every field write must stay between these two calls.
        int headerStart = j.z.v.b(parcel);

        long currentXpTotal = this.currentXpTotal;
        parcel.writeInt(524289);
        parcel.writeLong(currentXpTotal);
        long lastLevelUpTimestamp = this.lastLevelUpTimestamp;
        parcel.writeInt(524290);
        parcel.writeLong(lastLevelUpTimestamp);
        j.z.v.l1(parcel, 3, this.currentLevelUpTimestamp, i, false);
        j.z.v.l1(parcel, 4, this.nextLevelUpTimestamp, i, false);

        j.z.v.r1(parcel, headerStart);
    }
}
