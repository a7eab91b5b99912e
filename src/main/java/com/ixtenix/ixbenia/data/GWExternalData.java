package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

/**
 * The item of an external (ad network) offer unit, known only by its app id.
 */
@Keep
public class GWExternalData extends GWBaseData {

    public GWExternalData(String appId) {
        setAppId(appId);
    }
}
