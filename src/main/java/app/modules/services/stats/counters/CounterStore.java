package app.modules.services.stats.counters;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage counters kept in the app's preferences (file o7counters), one per CounterKey.
 */
public final class CounterStore {
    private final SharedPreferences preferences;

    public CounterStore(Context context) {
        this.preferences = context.getSharedPreferences("o7counters", Context.MODE_PRIVATE);
    }

    public int get(CounterKey key) {
        return preferences.getInt(key.prefKey, 0);
    }

    /**
     * Adds amount to the counter and returns the new total.
     */
    public int increment(CounterKey key, int amount) {
        int value = get(key) + amount;
        preferences.edit().putInt(key.prefKey, value).apply();
        return value;
    }
}
