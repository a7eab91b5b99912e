package app.news;

import android.content.Context;

import com.squareup.moshi.Types;

import dagger.internal.Preconditions;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The checks of the generated DI factories (dagger's Preconditions), Moshi's parameterized types
 * and the comparators' long comparison, under the names their callers use.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        return Types.newParameterizedType(rawType, typeArguments);
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNullFromComponent(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    public static <T> T checkNotNullFromProvides(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T checkValue(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T checkResult(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static <T> T h(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }

    public static Context requireContext(Context context) {
        return Preconditions.checkNotNullFromProvides(context);
    }

    public static int compareLongs(long lhs, long rhs) {
        return Long.compare(lhs, rhs);
    }

    public static int compareValues(long lhs, long rhs) {
        return Long.compare(lhs, rhs);
    }
}
