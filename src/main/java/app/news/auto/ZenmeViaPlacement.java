package app.news.auto;

import app.news.NewsEventReporter;

public class ZenmeViaPlacement extends NewsEventReporter {
    @Override
    public String getReportSource() {
        // The same source tag as the already-shown event posted by ZenmeViaManager.
        return "auto";
    }
}
