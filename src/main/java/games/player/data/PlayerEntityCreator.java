package games.player.data;

import android.os.Parcel;

import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.internal.GamesDowngradeableSafeParcel;

public final class PlayerEntityCreator extends PlayerEntityParcelCreator {
    @Override public final PlayerEntity createFromParcel(Parcel parcel) {
        // PlayerEntity.k() must run before the lock step; the parse itself then runs outside the
        // lock.
        PlayerEntity.k();
        // Acquires and releases the shared lock before reading the parcel.
        synchronized (GamesDowngradeableSafeParcel.o) {}
        return super.createFromParcel(parcel);
    }
}
