package games.player.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerEntity;

import games.player.data.internal.player.ExpansionInfo;

public class PlayerEntityParcelCreator implements Parcelable.Creator {
    @Override public PlayerEntity createFromParcel(Parcel parcel) {
        int h1 = j.z.v.h1(parcel);

        long updatedOn = 0L;
        long lastPlayed = 0L;

        String playerId = null;
        String str = null;

        Uri cur = null;
        Uri cur3 = null;

        String profileUrl = null;
        String imageUrl = null;
        String bannerUrl = null;

        ExpansionInfo expansionInfo = null;

        PlayerLevelInfo playerLevelInfo = null;

        String displayName = null;
        String realName = null;

        Uri hiResImageUri = null;

        String bannerImgUrl = null;

        Uri heroUri = null;

        String socialId = null;

        PlayerProfile playerProfile = null;
        PlayerLocation playerLocation = null;

        long createdOn = -1L;

        int level = 0;

        boolean enabled = false;
        boolean extraEnabled = false;
        boolean visible = false;

        while (parcel.dataPosition() < h1) {
            int param = parcel.readInt();
            char c = (char) param;
            switch (c) {
                case '\u0001':
                    playerId = j.z.v.P(parcel, param);
                    break;
                case '\u0002':
                    str = j.z.v.P(parcel, param);
                    break;
                case '\u0003':
                    cur = j.z.v.O(parcel, param, Uri.CREATOR);
                    break;
                case '\u0004':
                    cur3 = j.z.v.O(parcel, param, Uri.CREATOR);
                    break;
                case '\u0005':
                    updatedOn = j.z.v.K0(parcel, param);
                    break;
                case '\u0006':
                    level = j.z.v.J0(parcel, param);
                    break;
                case '\u0007':
                    lastPlayed = j.z.v.K0(parcel, param);
                    break;
                case '\b':
                    profileUrl = j.z.v.P(parcel, param);
                    break;
                case '\t':
                    imageUrl = j.z.v.P(parcel, param);
                    break;
                default:
                    switch (c) {
                        case '\u000e':
                            bannerUrl = j.z.v.P(parcel, param);
                            break;
                        case '\u000f':
                            expansionInfo = j.z.v.O(parcel, param, ExpansionInfo.CREATOR);
                            break;
                        case '\u0010':
                            playerLevelInfo = j.z.v.O(parcel, param, PlayerLevelInfo.CREATOR);
                            break;
                        case '\u0012':
                            enabled = j.z.v.H0(parcel, param);
                            break;
                        case '\u0013':
                            extraEnabled = j.z.v.H0(parcel, param);
                            break;
                        case '\u0014':
                            displayName = j.z.v.P(parcel, param);
                            break;
                        case '\u0015':
                            realName = j.z.v.P(parcel, param);
                            break;
                        case '\u0016':
                            hiResImageUri = j.z.v.O(parcel, param, Uri.CREATOR);
                            break;
                        case '\u0017':
                            bannerImgUrl = j.z.v.P(parcel, param);
                            break;
                        case '\u0018':
                            heroUri = j.z.v.O(parcel, param, Uri.CREATOR);
                            break;
                        case '\u0019':
                            socialId = j.z.v.P(parcel, param);
                            break;
                        default:
                            switch (c) {
                                case '\u001d':
                                    createdOn = j.z.v.K0(parcel, param);
                                    break;
                                case '!':
                                    playerProfile = j.z.v.O(parcel, param, PlayerProfile.CREATOR);
                                    break;
                                case '#':
                                    playerLocation = j.z.v.O(parcel, param, PlayerLocation.CREATOR);
                                    break;
                                case '$':
                                    visible = j.z.v.H0(parcel, param);
                                    break;
                                default:
                                    j.z.v.e1(parcel, param);
                                    break;
                            }
                    }
            }
        }
        j.z.v.W(parcel, h1);
        return new PlayerEntity(playerId, str, cur, cur3, updatedOn, level, lastPlayed, profileUrl, imageUrl, bannerUrl, expansionInfo, playerLevelInfo, enabled, extraEnabled, displayName, realName, hiResImageUri, bannerImgUrl, heroUri, socialId, createdOn, playerProfile, playerLocation, visible);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayerEntity[i];
    }
}
