// Stand-in for XPopup's photoview OnMatrixChangedListener (com.lxj:xpopup 2.x).
package com.lxj.xpopup.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
