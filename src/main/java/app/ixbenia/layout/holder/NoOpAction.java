/*
 * Singleton no-argument Kotlin callback that only calls AbstractIxbeNiaHolder.emptyProvider and
 * returns null in place of Unit.
 */
package app.ixbenia.layout.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public Unit invoke() {
        AbstractIxbeNiaHolder.emptyProvider();
        return null;
    }
}
