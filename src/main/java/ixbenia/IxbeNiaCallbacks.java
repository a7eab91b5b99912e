package ixbenia;

import kotlin.Unit;

/**
 * The host of the game wall (the engine plugin); the wall's parts hold it under this type.
 * The native ad callbacks return Unit so they serve as Kotlin functions for the native inventory.
 */
public interface IxbeNiaCallbacks {
    void loadPublisher(String launchData);

    Unit onAdFailed(String adUnitId, Boolean keepLoading);

    Unit onAdDismissed(String adUnitId);

    Unit onAdReceived(String adFilePath);

    Unit onAdRequested();

    Unit onAdCleared();

    void refreshNativeAd(String filePath);

    void clearNativeAd();

    void setNativeAdId(String filePath);

    void applyNativeAdId(String filePath);

    boolean closeIxbeNia();

    void showDialog();
}
