/*
 * Replaces the inherited hand-built matrix, bounds and animation-matrix helpers with direct calls
 * to the View methods of the same names. Lint's NewApi check is silenced, so using this class only
 * on SDK 29 or later rests with whoever picks it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

/**
 * View helpers from SDK 29, where the platform's own matrix, bounds and animation-matrix calls are public.
 */
@SuppressLint("NewApi")
public class ViewUtilsApi29 extends ViewUtilsApi23 {

    @Override public void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override public void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    @Override public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override public void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }
}
