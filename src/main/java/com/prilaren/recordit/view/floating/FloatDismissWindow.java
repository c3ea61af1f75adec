/*
 * Shows a fixed dismiss target, an area of 120 dp centred horizontally and placed 35 dp above the
 * bottom edge of the screen, plus a control icon that callers show or hide. updateLayout repeats
 * initView's placement so it can be rerun when the screen size changes, and the two getters expose
 * the same pixel values.
 */
package com.prilaren.recordit.view.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;

import app.floating.DimenUtils;
import app.floating.view.FloatingView;

public class FloatDismissWindow extends FloatingView {

    @BindView(R.id.area_dismiss)
    public ImageView areaDismiss;
    @BindView(R.id.hide_btn_control)
    public ImageView hideBtnControl;

    public int margin;
    public int areaSize;

    public FloatDismissWindow(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_custom_area_dismiss, this);
        ButterKnife.bind(this, view);

        // Example: with areaSize 360 px and margin 105 px on a 1080 x 2340 screen, x = 540 - 180 =
        // 360 and y = 2340 - 360 - 105 = 1875.
        margin = DimenUtils.dp2px(getContext(), 35.0f);
        areaSize = DimenUtils.dp2px(getContext(), 120.0f);

        //布局位置参数
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        int screenHeight = DimenUtils.getScreenHeight(getContext());
        // The window animation is set only here; updateLayout changes position alone.
        layoutParams.windowAnimations = R.style.float_icon_center_dismiss;
        layoutParams.x = (int) (screenWidth / 2f - areaSize / 2f);
        layoutParams.y = screenHeight - areaSize - margin;
    }

    public void updateLayout() {
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        int screenHeight = DimenUtils.getScreenHeight(getContext());
        layoutParams.x = (int) (screenWidth / 2f - areaSize / 2f);
        layoutParams.y = screenHeight - areaSize - margin;
    }

    public int getDefaultMargin() {
        return margin;
    }

    public int getDefaultAreaSize() {
        return areaSize;
    }

    public void showControlIcon(int iconId) {
        hideBtnControl.setImageResource(iconId);
        hideBtnControl.setVisibility(VISIBLE);
    }

    public void hideControl() {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        hideBtnControl.setVisibility(INVISIBLE);
    }
}
