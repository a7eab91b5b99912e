package app.config;

import n.y.c.l_2;

import o.a.p2.f_2;

public final class SinkFunction implements l_2 {
    public static final SinkFunction INSTANCE = new SinkFunction();

    @Override
    public final Object invoke(Object value) {
        // only the argument type is checked, the value itself is ignored
        f_2 element = (f_2) value;
        return null;
    }

    private SinkFunction() {
    }
}
