/*
 * Holds one view ID constant, assigned in a static initializer.
 */
package unnamed;

public final class ViewTreeIds {
    public static final int view_tree_view_model_store_owner;

    static {
        view_tree_view_model_store_owner = 2131362800;
    }
}
