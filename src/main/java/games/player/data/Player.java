/*
 * Declares a parcelable player profile with names, image URIs, banner and profile URLs, level and
 * rank numbers, and friend, verified and trusted flags. Every string and URI getter is marked
 * @NonNull, while isOnline and isProfileVisible are deprecated.
 */
package games.player.data;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface Player extends f.d.a.e.e.n.d<Player>, Parcelable {
    boolean isEnabled();

    @NonNull Uri getIconImageUri();

    @NonNull Uri getHiResImageUri();

    @NonNull String getDisplayName();

    @NonNull String getRealName();

    int getLevel();

    int getRankValue();
    boolean isSelf();
    @Deprecated boolean isOnline();
    boolean isVerified();

    boolean isRegistered();

    boolean isTrusted();

    @NonNull String getSummary();

    @NonNull String getTagline();

    @NonNull String getBannerImageUrl();

    @NonNull String getProfileUrl();

    @NonNull String getDescription();

    @NonNull Uri getBannerImageUri();

    boolean isFriend();
    @NonNull String getGamertag();

    @Deprecated boolean isProfileVisible();
}
