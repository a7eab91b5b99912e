/*
 * Declares no members; CacheFactory's constructor takes one as a parameter.
 */
package app.cache2;

public class CacheModule {
}
