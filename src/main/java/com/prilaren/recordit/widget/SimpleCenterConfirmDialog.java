/*
 * Shows a centered confirmation popup with a top icon, a message and two buttons. The icon, texts
 * and callbacks are passed to a constructor and stored in public fields. onCreate binds the layout
 * views, applies those fields to them and wires both buttons so each runs its optional callback
 * and then dismisses the popup. The stored values are only read in onCreate, so they must be set
 * before it runs.
 */
package com.prilaren.recordit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.core.common.callback.CancelCallback;
import app.core.common.callback.ConfirmCallback;
import app.floating.DimenUtils;

@SuppressLint("ViewConstructor")
public class SimpleCenterConfirmDialog extends CenterPopupView {
    @BindView(R.id.icon_top)
    public ImageView iconTop;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    /**
     * Only 1 changes anything, by swapping the button backgrounds in onCreate; the constructors
     * without this argument leave it at 0, which keeps the layout's own backgrounds.
     */
    public int buttonStyle = 0;
    public int iconRes;
    public String contentText;
    public String confirmText;
    public String cancelText;

    public ConfirmCallback confirmListener;
    public CancelCallback cancelListener;

    public SimpleCenterConfirmDialog(Context context,int buttonStyle, int iconRes, String contentText, String confirmText,
                                     String cancelText, ConfirmCallback confirmListener, CancelCallback cancelListener) {
        super(context);
        this.buttonStyle = buttonStyle;
        this.iconRes = iconRes;
        this.contentText = contentText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Leaves cancelListener null, so Cancel only dismisses.
     */
    public SimpleCenterConfirmDialog(Context context, int iconRes, String contentText, String confirmText,
                                     String cancelText, ConfirmCallback confirmListener) {
        super(context);
        this.iconRes = iconRes;
        this.contentText = contentText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
    }

    public SimpleCenterConfirmDialog(Context context, int iconRes, String contentText, String confirmText,
                                     String cancelText, ConfirmCallback confirmListener, CancelCallback cancelListener) {
        super(context);
        this.iconRes = iconRes;
        this.contentText = contentText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the @BindView fields from the inflated layout; every view access below depends on
        // this running first.
        ButterKnife.bind(this);

        // Style 1 gives Confirm the gray background and Cancel the blue one.
        if (buttonStyle == 1){
            tvConfirm.setBackgroundResource(R.drawable.shape_btn_gray);
            tvCancel.setBackgroundResource(R.drawable.shape_btn_blue);
        }

        iconTop.setImageResource(iconRes);
        tvContent.setText(contentText);
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);

        tvConfirm.setOnClickListener(view -> {
            // A null callback is skipped, so the button still closes the popup; when present, the
            // callback runs before dismiss.
            if (confirmListener != null){
                confirmListener.onConfirm();
            }
            dismiss();
        });

        tvCancel.setOnClickListener(view -> {
            if (cancelListener != null){
                cancelListener.onCancel();
            }
            dismiss();
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_simple_confirm;
    }

    @Override
    public int getMaxWidth() {
        // 85% of the screen width, truncated to int: a 1080-pixel-wide screen gives 918.
        return (int)(DimenUtils.getScreenWidth(getContext()) * 0.85F);
    }
}
