// Stand-in for XPopup's CenterPopupView (com.lxj:xpopup 2.x): the getImplLayoutId() layout,
// inflated once into a centered container getMaxWidth() wide (0: 80% of the window width).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (centerPopupContainer.getChildCount() == 0 && getImplLayoutId() > 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            ((LayoutParams) impl.getLayoutParams()).gravity = Gravity.CENTER;
            centerPopupContainer.addView(impl);
        }
        int width = getMaxWidth() > 0 ? getMaxWidth() : (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f);
        XPopupUtils.setWidthHeight(centerPopupContainer, width, 0);
    }
}
