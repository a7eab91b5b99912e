/*
 * Sends queued offer impressions as one batch. run() copies the backend's pending list and empties
 * it while holding the list's lock, then turns each offer into a small JSON object and posts the
 * array to the impression URL through OfferBackend.sendImpressions. The network call happens
 * outside the lock, so new impressions can queue meanwhile.
 */
package ixbenia.offer;

import com.ixtenix.ixbenia.data.GWOfferData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.links.Logger2;

public class BatchImpressionTask implements Runnable {
    public final OfferBackend backend;
    public final String impressionUrl;

    public BatchImpressionTask(OfferBackend backend, String impressionUrl) {
        this.backend = backend;
        this.impressionUrl = impressionUrl;
    }

    @Override
    public void run() {
        List<GWOfferData> impressions;
        // Copying and clearing under one lock puts each impression in exactly one batch, provided
        // whoever adds to the list locks the same object.
        synchronized (backend.pendingImpressions) {
            impressions = new ArrayList<>(backend.pendingImpressions);
            backend.pendingImpressions.clear();
        }

        if (impressions.size() > 0) {
            try {
                JSONArray jArray = new JSONArray();

                for (GWOfferData impression: impressions) {
                    JSONObject jImpression = new JSONObject();

                    // Signature and payload keys are left out when null, while id and grid
                    // position are always written.
                    if (impression.getSignature() != null) {
                        jImpression.put("s", impression.getSignature());
                    }
                    if (impression.getPayload() != null) {
                        jImpression.put("cP", impression.getPayload());
                    }
                    jImpression.put("id", impression.getId());
                    jImpression.put("lx", impression.getRowIdx());
                    jImpression.put("ly", impression.getColIdx());

                    jArray.put(jImpression);
                }
                Logger2.debug("BackendCommunication", jArray.toString());

                backend.sendImpressions(impressionUrl, jArray);
            } catch (JSONException ex) {
                Logger2.error("BackendCommunication", "Failed to prepare impression params", ex);
            }
        }
    }
}
