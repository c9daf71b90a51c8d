package unnamed;

/**
 * View helpers from SDK 19: transition alpha through the platform.
 */
public class ViewUtilsApi19 extends ViewAlphaCompat {
}
