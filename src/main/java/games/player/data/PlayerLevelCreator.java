package games.player.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayerLevelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int h1 = j.z.v.h1(parcel);
        long min = 0;
        long next = 0;
        while (parcel.dataPosition() < h1) {
            int param = parcel.readInt();
            char c = (char) param;
            if (c == '\u0001') {
                i = j.z.v.J0(parcel, param);
            } else if (c == '\u0002') {
                min = j.z.v.K0(parcel, param);
            } else if (c != '\u0003') {
                j.z.v.e1(parcel, param);
            } else {
                next = j.z.v.K0(parcel, param);
            }
        }
        j.z.v.W(parcel, h1);
        return new PlayerLevel(i, min, next);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayerLevel[i];
    }
}
