/*
 * Parser whose createData produces ZenmeViaCreative instances, so parsed creatives arrive as that
 * subclass.
 */
package app.news.auto;

import app.news.NewsDataParser;
import app.news.creative.PromoCreativeData;

public class ZenmeViaCreativeFactory extends NewsDataParser {
    @Override
    public PromoCreativeData createData() {
        return new ZenmeViaCreative();
    }
}
