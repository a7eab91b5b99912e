/*
 * Empty subclass of NewsData with no members of its own.
 */
package app.news.auto;

import app.news.NewsData;

public class ZenmeViaPage extends NewsData {
}
