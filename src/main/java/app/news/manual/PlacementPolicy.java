/*
 * Placement options parsed from the "pP" values "default", "end" and "pause".
 */
package app.news.manual;

public enum PlacementPolicy {
    DEFAULT,
    PAUSE,
    END
}
