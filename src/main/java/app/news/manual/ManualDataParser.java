/*
 * Parses manual-news data on top of the base parser and preloads all creatives on open. It turns
 * the "pP" field into a list of placement policies and the "sP" field into a show policy, storing
 * both on the ManualNewsData. When "pP" is absent, the list holds just DEFAULT; when "sP" matches
 * nothing, the configurable defaultShowPolicy is used.
 */
package app.news.manual;

import app.links.Logger2;
import app.news.NewsData;
import app.news.NewsDataParser2;
import app.news.PreloadPolicy;
import app.news.creative.PromoCreativeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManualDataParser extends NewsDataParser2 {

    /**
     * Show policy used when "sP" is missing or unrecognized; set it before parsing to change the
     * fallback.
     */
    public ShowPolicy defaultShowPolicy = ShowPolicy.ROLL_RIGHT;

    public ManualDataParser() {
        strategy = PreloadPolicy.ALL_ON_OPEN;
    }

    @Override
    public NewsData createData() {
        return new ManualNewsData();
    }

    @Override
    public void applyFields(NewsData data, JSONObject json, List<PromoCreativeData> creativeData) {
        super.applyFields(data, json, creativeData);

        ManualNewsData manualData = (ManualNewsData) data;

        // optString yields "" for a missing key, which is non-null but matches no case below, so
        // the default show policy is kept.
        String _showPolicy = json.optString("sP"); // showPolicy
        JSONArray _placementPolicies;
        // "pP" accepts three shapes: an array; a single object, wrapped into a one-element array;
        // or any other value read as a string and wrapped the same way.
        _placementPolicies = json.optJSONArray("pP");
        if(_placementPolicies == null) {
            JSONObject singlePlacementPolicy = json.optJSONObject("pP");
            if(singlePlacementPolicy != null) {
                _placementPolicies = new JSONArray();
                _placementPolicies.put(singlePlacementPolicy);
            } else {
                String relaxedPlacementPolicy = json.optString("pP", null);
                if(relaxedPlacementPolicy != null) {
                    _placementPolicies = new JSONArray();
                    _placementPolicies.put(relaxedPlacementPolicy);
                }
            }
        }

        PlacementPolicy DEFAULT_PP = PlacementPolicy.DEFAULT;

        List<PlacementPolicy> placementPolicies = new ArrayList<>(1);
        if(_placementPolicies == null) {
            placementPolicies.add(DEFAULT_PP);
        } else {
            try {
                // Each entry is read with optString, so a wrapped object becomes its JSON text and
                // matches no case. Unmatched entries are dropped: ["end","x","pause"] gives [END,
                // PAUSE]. A present list with only unknown values gives an empty list, not
                // DEFAULT.
                for(int i = 0; i < _placementPolicies.length(); i++) {
                    String placementPolicyString = _placementPolicies.optString(i);
                    switch(placementPolicyString) {
                        case "default":
                            placementPolicies.add(DEFAULT_PP);
                            break;
                        case "end":
                            placementPolicies.add(PlacementPolicy.END);
                            break;
                        case "pause":
                            placementPolicies.add(PlacementPolicy.PAUSE);
                            break;
                        default:
                            break;
                    }
                }
            } catch(Exception e) {
                Logger2.exception("ManualNewsDataParser", "Failed to parse placement policy", e);
            }
        }

        ShowPolicy NEWS_SHOW_POLICY = this.defaultShowPolicy;
        if(_showPolicy != null) {
            switch(_showPolicy) {
                case "none":
                    NEWS_SHOW_POLICY = ShowPolicy.NONE;
                    break;
                case "roll-right":
                    NEWS_SHOW_POLICY = ShowPolicy.ROLL_RIGHT;
                    break;
                default:
                    break;
            }
        }

        manualData.showPolicy = NEWS_SHOW_POLICY;
        manualData.placementPolicies = placementPolicies;
    }
}
