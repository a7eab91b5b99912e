/*
 * Manual-news data extended with a show policy and placement policies; both go into the base JSON
 * and into the string form.
 */
package app.news.manual;

import app.news.NewsData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualNewsData extends NewsData {

    public ShowPolicy showPolicy;
    public List<PlacementPolicy> placementPolicies;

    @Override
    public JSONObject toJson() {
        JSONObject j = super.toJson();
        try {
            // showPolicy must be set before this is called; a null throws NullPointerException,
            // which the JSONException catch does not handle.
            j.put("shwPlcy", showPolicy.toString());
            j.put("pP", toPlacementArray());
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    public JSONArray toPlacementArray() {
        JSONArray a = new JSONArray();
        // Null policies serialize as an empty array; otherwise enum names are used, so [END,
        // PAUSE] becomes ["END","PAUSE"].
        if(placementPolicies == null) {
            return a;
        }

        try {
            for(PlacementPolicy each : placementPolicies) {
                a.put(each.toString());
            }
        } catch(Exception e) {

        }

        return a;
    }

    @Override
    public String toString() {
        return String.format("[ManualNewsData: ShowPolicy=%s, PlacementPolicy=%s, %s]", showPolicy, toPlacementArray(), super.toString());
    }
}
