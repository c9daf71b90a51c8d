package unnamed;

/**
 * View helpers from SDK 22, whose bounds call is not public yet: the base form serves.
 */
public class ViewUtilsApi22 extends ViewUtilsApi21 {
}
