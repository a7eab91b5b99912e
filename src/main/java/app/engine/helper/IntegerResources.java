/*
 * Named int constants with no logic; the last three are set in the static block, so they are read
 * at class initialization rather than inlined as compile-time constants.
 */
package app.engine.helper;

public final class IntegerResources {
   public static final int exo_playback_speeds = 2130903041;

   public static final int exo_speed_multiplied_by_100 = 2130903042;
   public static final int felis_application_id_filters = 2130903043;

   public static final int felis_inventory_offline_banners = 2130903045;

   public static final int achievements;
   public static final int felis_native_html_array;
   public static final int leaderboard;
   static {
      achievements = 2130903040;
      felis_native_html_array = 2130903046;
      leaderboard = 2130903047;
   }
}
