package com.ixtenix.ixbenia.data;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of GWReward item.
 * <p>
 * transferred as serialized JSONObject containing:
 * bee7Points = how much of the Bee7Points have been awarded
 * virtualCurrencyAmount = how much virtual currency was awarded
 * appId = ID of the application that triggered the reward
 * name, shortName, description, virtualCurrencyName = descriptive texts of the reward
 */
@Keep
public class GWReward {

    public int bee7Points;
    public int virtualCurrencyAmount;
    public String appId;
    public String name;
    public String shortName;
    public String description;
    public String vcName;

    /**
     * Values are stored as given, with no checks, and any string may be null.
     */
    public GWReward(
            int bee7Points,
            int virtualCurrencyAmount,
            String appId,
            String name,
            String shortName,
            String description,
            String vcName) {
        this.bee7Points = bee7Points;
        this.virtualCurrencyAmount = virtualCurrencyAmount;
        this.appId = appId;
        this.name = name;
        this.shortName = shortName;
        this.description = description;
        this.vcName = vcName;
    }

    /**
     * @return offer's appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return Bee7 Points volume that was reward for this specific user
     */
    public int getBee7Points() {
        return bee7Points;
    }

    /**
     * @return Virtual Currency volume that was reward for this specific user
     */
    public int getVirtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }

    /**
     * @param appId offer's appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @param bee7Points volume of Bee7 Points to set
     */
    public void setBee7Points(int bee7Points) {
        this.bee7Points = bee7Points;
    }

    /**
     * @param virtualCurrencyAmount volume of Virtual Currency to set
     */
    public void setVirtualCurrencyAmount(int virtualCurrencyAmount) {
        this.virtualCurrencyAmount = virtualCurrencyAmount;
    }


    /**
     * Keys differ from some field names: vcName is written as "virtualCurrencyName". Putting a
     * null string value removes that key, so null appId, name, shortName, description or vcName
     * are simply absent from the output.
     */
    public JSONObject toJson() {
        JSONObject ob = new JSONObject();
        try {
            ob.put("bee7Points", getBee7Points());
            ob.put("virtualCurrencyAmount", getVirtualCurrencyAmount());
            ob.put("appId", getAppId());
            ob.put("name", name);
            ob.put("shortName", shortName);
            ob.put("description", description);
            ob.put("virtualCurrencyName", vcName);

        } catch (JSONException e) {
            // put only throws for a null key or a non-finite double. Here the keys are constants
            // and the values are ints or strings, so this branch cannot be reached.
            throw new InternalError("Got impossible JSONException");
        }
        return ob;
    }
}
