/*
 * Declares a parcelable record that mixes game and player details: identifiers, names, several
 * image URIs, level, rank and content-rating objects, and enabled, muted and registered flags.
 * Only getSocialId, getDisplayName and getPlayerId are marked @NonNull.
 */
package games.player.data;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepName;

import games.player.data.internal.player.GameContent;

public interface Game extends f.d.a.e.e.n.d<Game>, Parcelable {
    @Deprecated
    long getLegacyXp();
    long getLastUpdated();
    PlayerLevelInfo getLevelInfo();
    boolean isRegistered();

    @Deprecated
    int getSecondaryStat();
    @NonNull String getSocialId();
    Uri getIconUri();
    String getNickname();
    Uri getAvatarUri();
    boolean isMuted();
    Uri getHeroUri();
    Uri getCoverUri();
    boolean isEnabled();
    GameContent getContentRating();
    PlayerInfo getPlayerInfo();
    long getRank2();
    Ranked getRankedInfo();

    @Deprecated
    @KeepName
    String getBannerImageLandscapeUrl();

    @Deprecated
    @KeepName
    String getBannerImagePortraitUrl();

    @NonNull String getDisplayName();

    @Deprecated
    @KeepName
    String getHiResImageUrl();

    @Deprecated
    @KeepName
    String getIconImageUrl();

    @NonNull String getPlayerId();

    String getTitle();
}
