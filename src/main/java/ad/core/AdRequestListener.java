package ad.core;

import com.ixtenix.inventory.api.core.AdUnits;
import java.util.Map;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface AdRequestListener {

    /** The ad of the given unit (null when not known) was shown by the ad provider; params describe the impression. */
    default void onAdShown(AdUnits adUnit, String adProviderId, Map<String, String> params) {}

    /** The ad provider could not show the ad. */
    default void onAdShowFailed(String adProviderId) {}

    /** The shown ad was closed; isAvailable tells whether another ad is ready. */
    default void onAdClosed(String adProviderId, boolean isAvailable) {}

    /** The user tapped the ad. */
    default void onClick() {}
}
