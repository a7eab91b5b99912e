package app.config;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public final class SinkFunction implements Function1 {
    public static final SinkFunction INSTANCE = new SinkFunction();

    @Override
    public final Object invoke(Object value) {
        // only the argument type is checked, the value itself is ignored
        Flow element = (Flow) value;
        return null;
    }

    private SinkFunction() {
    }
}
