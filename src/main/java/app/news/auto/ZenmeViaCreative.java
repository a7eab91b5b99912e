/*
 * Empty subclass of the shared news creative data type, with no members of its own.
 */
package app.news.auto;

import app.news.NewsCreativeData;

public class ZenmeViaCreative extends NewsCreativeData {
}
