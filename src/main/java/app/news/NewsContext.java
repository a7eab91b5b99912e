package app.news;

import app.utils.CommonUtilsKt;

/**
 * News context
 * <p/>
 * This contains the news data and the news preparer.
 */
public class NewsContext {

    /**
     * News Data
     */
    public NewsData newsData;

    /**
     * News Preparer
     */
    public NewsPreparer preparer;

    /**
     * Constructor
     *
     * @param newsData News Data.
     * @param preparer Preparer.
     */
    public NewsContext(NewsData newsData, NewsPreparer preparer) {
        // Both references are checked before any field is set.
        CommonUtilsKt.requireNonNull(newsData, "data must not be null");
        CommonUtilsKt.requireNonNull(preparer, "preparer must not be null");
        this.newsData = newsData;
        this.preparer = preparer;
    }

    @Override
    public String toString() {
        // Only the data is printed, not the preparer.
        StringBuilder str = new StringBuilder("[NewsContext: Data= ").append(newsData).append("]");
        return str.toString();
    }
}
