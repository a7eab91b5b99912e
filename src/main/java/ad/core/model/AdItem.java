/*
 * Declares an ad item that exposes its creative type, its title and its click URL.
 */
package ad.core.model;

import com.app.ad.core.creative.AdType;

public interface AdItem {

	public AdType getCreative();

	public String getTitle();

	String getClickUrl();
}
