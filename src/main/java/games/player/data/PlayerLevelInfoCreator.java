package games.player.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayerLevelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int h1 = j.z.v.h1(parcel);
        long currentXpTotal = 0;
        PlayerLevel levelUpTimestamp = null;
        PlayerLevel nextLevelUpTimestamp = null;
        long lastLevelUpTimestamp = 0;
        while (parcel.dataPosition() < h1) {
            int param = parcel.readInt();
            char c = (char) param;
            if (c == '\u0001') {
                currentXpTotal = j.z.v.K0(parcel, param);
            } else if (c == '\u0002') {
                lastLevelUpTimestamp = j.z.v.K0(parcel, param);
            } else if (c == '\u0003') {
                levelUpTimestamp = j.z.v.O(parcel, param, PlayerLevel.CREATOR);
            } else if (c != '\u0004') {
                j.z.v.e1(parcel, param);
            } else {
                nextLevelUpTimestamp = j.z.v.O(parcel, param, PlayerLevel.CREATOR);
            }
        }
        j.z.v.W(parcel, h1);
        return new PlayerLevelInfo(currentXpTotal, lastLevelUpTimestamp, levelUpTimestamp, nextLevelUpTimestamp);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayerLevelInfo[i];
    }
}
