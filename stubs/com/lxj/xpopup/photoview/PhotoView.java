// Stand-in for XPopup's PhotoView (com.lxj:xpopup 2.x): an ImageView holding a supplementary
// (zoom/pan) matrix that can be read and set, reporting changes to its listener. No gesture zoom.
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix suppMatrix = new Matrix();
    private OnMatrixChangedListener matrixChangeListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    public boolean setSuppMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        if (matrixChangeListener != null) {
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            suppMatrix.mapRect(rect);
            matrixChangeListener.onMatrixChanged(rect);
        }
        return true;
    }
}
