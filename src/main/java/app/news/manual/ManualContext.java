/*
 * Per-load state for manual news. Besides the base data and preparer, it holds the button
 * preparer, the open count and the position of the last creative shown by rotation.
 * ManualNewsManager restores the two counters from preferences, and ManualPolicy updates them.
 */
package app.news.manual;

import app.news.NewsContext;
import app.news.NewsData;
import app.news.NewsPreparer;

/**
 * Каждая прогрузка всех данных для Ручной открывалки
 */
public class ManualContext extends NewsContext {

    public int lastShownPosition;
    public int openCount;
    public ManualNewsButtonsPreparer preparer2;

    public ManualContext(NewsData data, NewsPreparer preparer, ManualNewsButtonsPreparer preparer2) {
        super(data, preparer);
        this.preparer2 = preparer2;
    }



    @Override
    public String toString() {
        return String.format("[ManualNewsContext: OpenCount=%d, LastNextShownCreativePosition=%d, Data=%s]",
                openCount, lastShownPosition, newsData);
    }
}
