/*
 * Singleton Kotlin callback taking one string, which it passes to
 * AbstractIxbeNiaHolder.emptyProviderFor before returning null in place of Unit.
 */
package app.ixbenia.layout.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpStringConsumer implements Function1<String, Unit> {
    public static final NoOpStringConsumer INSTANCE = new NoOpStringConsumer();

    private NoOpStringConsumer() {
    }

    @Override
    public Unit invoke(String s) {
        AbstractIxbeNiaHolder.emptyProviderFor(s);
        return null;
    }
}
