package unnamed;

/**
 * View helpers from SDK 23; they add nothing these helpers call.
 */
public class ViewUtilsApi23 extends ViewUtilsApi22 {
}
