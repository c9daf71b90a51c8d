package unnamed;

/**
 * An ad an AdLoader delivers.
 */
public interface Ad {
}
