/*
 * Lists report their scroll offsets, and hosts map those offsets to app bar elevation.
 */
package unnamed;

/**
 * A list's host told how far the list is scrolled (0 at the top). The list reports through
 * onScrollOffsetChanged; hosts implement setAppBarElevated.
 */
public interface ScrollOffsetListener {
    void setAppBarElevated(int offset);

    /**
     * Because of this default, implementers need to write only setAppBarElevated.
     */
    default void onScrollOffsetChanged(int offset) {
        setAppBarElevated(offset);
    }
}
