/*
 * Shows a full-screen hint that plays a cross-slip animation once and then closes itself. onCreate
 * loads the animation on a background thread and starts it on the main thread if the popup is
 * still alive. It also schedules dismissal 2.8 seconds after the load, and a tap on the container
 * dismisses earlier. Either path marks the preview guide as seen; onDestroy disposes the composite
 * that the posted task checks and drops the animation.
 */
package com.prilaren.recordit.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changpeng.recordit.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.floating.AnimationLoader;
import app.floating.ThreadUtils;
import app.observer.WeakObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class GuidePreviewDragPopupView extends FullScreenPopupView implements WeakObserver.ResultListener {

    @BindView(R.id.drag_gif)
    public ImageView dragGif;
    @BindView(R.id.notice_bar_text)
    public TextView noticeBarText;
    @BindView(R.id.container)
    public ConstraintLayout container;

    /**
     * Set only on the main thread once the loaded animation is kept; nulled in onDestroy.
     */
    public AnimationDrawable animationDrawable;
    /**
     * Disposed by onDestroy; the posted start task reads isDisposed to tell whether the popup is
     * gone.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public GuidePreviewDragPopupView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        ThreadUtils.executeInBackground(() -> {
            // Loaded off the main thread; the posted task keeps and starts it unless onDestroy
            // (disposables disposed) has run meanwhile.
            AnimationDrawable crossSlip = AnimationLoader.createCrossSlipAnimation(getContext());
            ThreadUtils.postToMainThread(() -> {
                if (crossSlip != null && !disposables.isDisposed()) {
                    animationDrawable = crossSlip;
                    dragGif.setImageDrawable(animationDrawable);
                    // 只播放一次
                    animationDrawable.setOneShot(true);
                    animationDrawable.start();
                }
            });

            // Posted whether or not the animation loaded, so the hint closes without it. After an
            // earlier tap this runs a second dismiss and writes the same flag again.
            ThreadUtils.postToMainThreadDelayed(() -> {
                markPreviewGuideSeenAndDismiss();
            }, 2800);
        });
    }

    // 关闭弹窗并标记预览引导已经显示过
    public void markPreviewGuideSeenAndDismiss() {
        // Dismisses first, then writes hasPreviewGuide as true to the settings preferences.
        dismiss();
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasPreviewGuide", true);
        editor.apply();
    }

    public void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
            disposables.dispose();
        }
    }

    @Override
    public void addDisposable(Disposable item) {
        this.disposables.add(item);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_preview_guide;
    }

    @OnClick(R.id.container)
    public void onContainerClicked() {
        // Any tap on the container ends the hint early, before the timer.
        markPreviewGuideSeenAndDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this runs, the posted task's isDisposed check skips starting the animation.
        clearDisposables();
        animationDrawable = null;
        System.gc();
    }

}
