/*
 * Groups named integer constants; it has no state or behavior beyond them.
 */
package unnamed;

public final class DimenResources {

  /**
   * Initialized in place with literal values, so the compiler copies them into every class that
   * reads them; changing one means recompiling those classes.
   */
  public static final int compat_button_inset_horizontal_material = 2131165285;
  public static final int compat_button_inset_vertical_material = 2131165286;
  public static final int compat_button_padding_horizontal_material = 2131165287;
  public static final int compat_button_padding_vertical_material = 2131165288;
  public static final int compat_control_corner_material = 2131165289;
  public static final int compat_notification_large_icon_max_height = 2131165290;
  public static final int compat_notification_large_icon_max_width = 2131165291;
  /**
   * These three are blank finals assigned in the static block, so unlike the others they are not
   * compile-time constants. Other classes read them at run time instead of copying the value, and
   * reading one triggers this class's initialization.
   */
  public static final int fastscroll_default_thickness;
  public static final int fastscroll_margin;
  public static final int fastscroll_minimum_range;
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165388;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165389;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165390;
  public static final int notification_action_icon_size = 2131165814;
  public static final int notification_action_text_size = 2131165815;
  public static final int notification_big_circle_margin = 2131165816;
  public static final int notification_content_margin_start = 2131165817;
  public static final int notification_large_icon_height = 2131165818;
  public static final int notification_large_icon_width = 2131165819;
  public static final int notification_main_column_padding_top = 2131165820;
  public static final int notification_media_narrow_margin = 2131165821;
  public static final int notification_right_icon_size = 2131165822;
  public static final int notification_right_side_padding_top = 2131165823;
  public static final int notification_small_icon_background_padding = 2131165824;
  public static final int notification_small_icon_size_as_large = 2131165825;
  public static final int notification_subtext_size = 2131165826;
  public static final int notification_top_pad = 2131165827;
  public static final int notification_top_pad_large_text = 2131165828;

  static {
    // Each blank final must be assigned exactly once here, or the class will not compile.
    fastscroll_default_thickness = 2131165357;
    fastscroll_margin = 2131165358;
    fastscroll_minimum_range = 2131165359;
  }
}
