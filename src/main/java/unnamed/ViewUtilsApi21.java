package unnamed;

/**
 * View helpers from SDK 21, whose matrix calls are not public yet: the base forms serve.
 */
public class ViewUtilsApi21 extends ViewUtilsApi19 {
}
