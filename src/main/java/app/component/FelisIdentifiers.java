/*
 * Two named int constants, one of them assigned in the static block rather than inline.
 */
package app.component;

public final class FelisIdentifiers {
    public static final int felis_native_html_array = 2130903046;
    public static final int felis_application_id_filters;

    static {
        felis_application_id_filters = 2130903043;
    }
}
