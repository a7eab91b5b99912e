/*
 * Wraps the parser in dagger.Lazy, so it is only built when get() is first called.
 */
package analytics.core

import app.cache.log.JsonParser

class JsonParserProvider(val jsonParser: dagger.Lazy<JsonParser>)
