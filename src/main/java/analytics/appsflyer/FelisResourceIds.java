/*
 * Holds fixed integer identifiers as public static final constants with no behaviour. Because they
 * are compile-time constants, the compiler inlines their values into any code that reads them.
 */
package analytics.appsflyer;

public final class FelisResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int felis_limit_advertising_id_sharing = 2131034125;
    public static final int felis_open_urls_internally = 2131034128;
    public static final int felis_skip_legacy_uid_providers = 2131034129;
    public static final int felis_third_party_analytics_logging = 2131034130;
}
