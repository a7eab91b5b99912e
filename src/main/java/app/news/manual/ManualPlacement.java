/*
 * Event reporter for manual news that tags every report with the source "manual".
 */
package app.news.manual;

import app.news.NewsEventReporter;

public class ManualPlacement extends NewsEventReporter {

    @Override
    public String getReportSource() {
        return "manual";
    }
}
