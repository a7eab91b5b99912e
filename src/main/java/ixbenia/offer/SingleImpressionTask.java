/*
 * Reports one offer's impression by requesting its impression URL; passing null as the body makes
 * sendImpressions use a GET.
 */
package ixbenia.offer;

import com.ixtenix.ixbenia.data.GWOfferData;

public class SingleImpressionTask implements Runnable {
    public final OfferBackend backend;
    public final GWOfferData offer;

    public SingleImpressionTask(OfferBackend backend, GWOfferData offer) {
        this.backend = backend;
        this.offer = offer;
    }

    @Override
    public void run() {
        backend.sendImpressions(offer.getImpUrl(), null);
    }
}
