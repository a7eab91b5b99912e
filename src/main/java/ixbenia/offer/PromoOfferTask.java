/*
 * Handles a promo offer tap in the background, then closes the spinner dialog. With a non-blank
 * action URL, that URL opens in the browser and the click URL is only followed to its first
 * redirect. Without one, the click URL is fully resolved and the result is opened. Exceptions are
 * logged, and the dialog is dismissed whether or not one occurred.
 */
package ixbenia.offer;

import android.content.Context;

import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWOfferData;

import app.links.Logger2;
import app.utils.CommonUtilsKt;
import ixbenia.ui.dialog.SpinnerDialog;

public class PromoOfferTask implements Runnable {
    public final GWBaseData baseData;
    public final Context context;
    public final OfferBackend backend;
    public final SpinnerDialog dialog;

    public PromoOfferTask(GWBaseData baseData, Context context, OfferBackend backend, SpinnerDialog dialog) {
        this.baseData = baseData;
        this.context = context;
        this.backend = backend;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Logger2.debug("CommonUtils", "Starting server promo offer " + baseData.getAppId());
        try {
            // Non-offer data skips this block entirely, so only the dialog is dismissed.
            if (baseData instanceof GWOfferData) {
                GWOfferData promoOffer = (GWOfferData) baseData;
                // resolveUrl doubles as the returnFirstApkRedirect argument, so false makes
                // resolveClickUrl return after one hop and its result is not opened.
                boolean resolveUrl = true;
                if (CommonUtilsKt.isNotBlank(promoOffer.getActionUrl())) {
                    resolveUrl = false;
                    try {
                        CommonUtilsKt.openUrlInBrowser(context, promoOffer.getActionUrl());
                    } catch (Exception ex) {
                        Logger2.debug("CommonUtils", "Failed to open promo action url " +
                                promoOffer.getActionUrl());
                    }
                }

                StringBuilder consentString = new StringBuilder(promoOffer.getClickUrl());

                String resolvedUrl = backend.resolveClickUrl(
                        consentString.toString(), true, resolveUrl);
                if (resolveUrl && CommonUtilsKt.isNotBlank(resolvedUrl)) {
                    CommonUtilsKt.openUrlInBrowser(context, resolvedUrl);
                }
            }
        } catch (Exception e) {
            Logger2.debug("CommonUtils","Error starting promo offer " + ((GWOfferData) baseData).getId());
        }
        dialog.dismiss();
    }
}
