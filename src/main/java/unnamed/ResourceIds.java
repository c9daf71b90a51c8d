/*
 * Integer resource ids for a preference list divider and a down-arrow icon.
 */
package unnamed;

public final class ResourceIds {
    public static final int preference_list_divider_material = 2131231113;
    public static final int ic_arrow_down_24dp = 2131230949;
}
