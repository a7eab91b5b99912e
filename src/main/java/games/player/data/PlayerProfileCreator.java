package games.player.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayerProfileCreator implements Parcelable.Creator {
    public static void writeProfileToParcel(PlayerProfile playerProfile, Parcel parcel, int i) {
        int headerStart = j.z.v.b(parcel);
        int versionCode = playerProfile.versionCode;
        parcel.writeInt(262145);
        parcel.writeInt(versionCode);
        j.z.v.m1(parcel, 2, playerProfile.gamerTag, false);
        j.z.v.m1(parcel, 3, playerProfile.displayName, false);
        j.z.v.m1(parcel, 4, playerProfile.profileUrl, false);
        j.z.v.r1(parcel, headerStart);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int h1 = j.z.v.h1(parcel);
        String displayName = null;
        String gamerTag = null;
        String profileUrl = null;
        int versionCode = 0;
        while (parcel.dataPosition() < h1) {
            int param = parcel.readInt();
            char c = (char) param;
            if (c == '\u0001') {
                versionCode = j.z.v.J0(parcel, param);
            } else if (c == '\u0002') {
                gamerTag = j.z.v.P(parcel, param);
            } else if (c == '\u0003') {
                displayName = j.z.v.P(parcel, param);
            } else if (c != '\u0004') {
                j.z.v.e1(parcel, param);
            } else {
                profileUrl = j.z.v.P(parcel, param);
            }
        }
        j.z.v.W(parcel, h1);
        return new PlayerProfile(versionCode, gamerTag, displayName, profileUrl);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayerProfile[i];
    }
}
