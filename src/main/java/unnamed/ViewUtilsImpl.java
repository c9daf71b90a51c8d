/*
 * View helpers built only on public View calls: transition alpha reads and writes plain alpha, so
 * the save and clear hooks do nothing; matrices come from walking the parent chain, bounds go edge
 * by edge, and an animation matrix becomes translation and scale.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

/**
 * View helpers for SDKs without transition alpha: it is read and written as the plain alpha.
 */
public class ViewUtilsImpl {

    public float getTransitionAlpha(View view) {
        return view.getAlpha();
    }

    public void setTransitionAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public void saveNonTransitionAlpha(View view) {
    }

    public void clearNonTransitionAlpha(View view) {
    }

    /**
     * Turns a matrix in the view's coordinates into one in the window's, through every parent.
     */
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        // Recursing first makes the root's offset the outermost factor; e.g. a view at left 10,
        // top 20 in a root parent at left 100 scrolled to scrollY 5, all with identity matrices,
        // maps local (0,0) to (110,15).
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            transformMatrixToGlobal(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix viewMatrix = view.getMatrix();
        // An identity matrix would change nothing, so the concat is skipped.
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    /**
     * Turns a matrix in the window's coordinates into one in the view's, through every parent.
     */
    public void transformMatrixToLocal(View view, Matrix matrix) {
        // The exact reverse of the global walk: in the same example, (110,15) maps back to (0,0).
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            transformMatrixToLocal(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix inverse = new Matrix();
        // A view matrix that cannot be inverted, such as one with scale 0, is left out; only the
        // translations then apply.
        if (view.getMatrix().invert(inverse)) {
            matrix.postConcat(inverse);
        }
    }

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    /**
     * Applies the matrix's translation and scale through the view's own properties (no matrix of its
     * own before SDK 29); a null matrix clears them.
     */
    public void setAnimationMatrix(View view, Matrix matrix) {
        // With pivot 0,0 the properties give x' = 2x + 30 for a matrix of scale 2 and translation
        // (30,40), as the matrix itself does; a null matrix reads as identity, scale 1 and no
        // translation.
        float[] values = new float[9];
        (matrix != null ? matrix : new Matrix()).getValues(values);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationX(values[Matrix.MTRANS_X]);
        view.setTranslationY(values[Matrix.MTRANS_Y]);
        view.setScaleX(values[Matrix.MSCALE_X]);
        view.setScaleY(values[Matrix.MSCALE_Y]);
    }

    public void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }
}
