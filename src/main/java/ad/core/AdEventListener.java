package ad.core;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface AdEventListener {

    /** The ad an adapter was asked to load is ready to show. */
    default void onAdLoaded() {}

    /** The adapter could not load an ad (no fill, no network, or an error). */
    default void onAdLoadFailed() {}
}
