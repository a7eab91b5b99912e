/*
 * Parser whose createData produces ZenmeViaPage instances as the parsed news data.
 */
package app.news.auto;

import app.news.NewsData;
import app.news.NewsDataParser2;

public class ZenmeViaPageFactory extends NewsDataParser2 {
    @Override
    public NewsData createData() {
        return new ZenmeViaPage();
    }
}
