/*
 * Lets a component be told to reload itself and report a layout identifier as an int.
 */
package unnamed;

public interface Refreshable {

    void refresh();

    int getLayoutId();
}
