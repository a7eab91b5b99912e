/*
 * Event reporter for interstitial placements: click handling is inherited unchanged and every
 * report is tagged with the source "interstitial".
 */
package app.news.interstitial;

import app.news.NewsContext;
import app.news.NewsEventReporter;
import app.news.NewsHandler;

public class InterstitialPlacement extends NewsEventReporter {

    @Override
    public void onCreativeClick(NewsContext context, NewsHandler handler, boolean overlapping) {
        super.onCreativeClick(context, handler, overlapping);
    }

    @Override
    public String getReportSource() {
        return "interstitial";
    }
}
