package ad.core.callback;

import ad.core.model.AdItem;

/**
 * Receives loaded ad items.
 */
public interface AdItemCallback {

	/**
	 * @param loadedItem the loaded ad item
	 */
	public void onItemLoaded(AdItem loadedItem);
}
