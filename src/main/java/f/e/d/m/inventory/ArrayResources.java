/*
 * Named int constants, inlined into callers at compile time as static final literals.
 */
package f.e.d.m.inventory;

public final class ArrayResources {
  public static final int felis_application_id_filters = 2130903043;
  
  public static final int felis_inventory_offline_banners = 2130903045;
  
  public static final int felis_native_html_array = 2130903046;
}
