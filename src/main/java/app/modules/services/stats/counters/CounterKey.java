package app.modules.services.stats.counters;

/**
 * Keys of the usage counters kept by CounterStore; each names its preference key.
 */
public enum CounterKey {
    GAME_WALL("gameWallOpenCount");

    public final String prefKey;

    CounterKey(String prefKey) {
        this.prefKey = prefKey;
    }
}
