/*
 * Runs a two-page full-screen guide. onCreate loads a notification bar image and a looping
 * pull-down animation on a background thread and applies them on the main thread. A first tap on
 * the container swaps page one for page two and starts the drag animation, which plays once; 2.8
 * seconds after it loads, the guide is dismissed and marked as seen. A tap on page two dismisses
 * at once. onDestroy disposes the composite, which the posted tasks check before starting
 * animations, then recycles the bitmap and drops the animation.
 */
package com.prilaren.recordit.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changpeng.recordit.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.floating.AnimationLoader;
import app.floating.MediaFiles;
import app.floating.ThreadUtils;
import app.observer.WeakObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class GuideFullScreenPopupView extends FullScreenPopupView implements WeakObserver.ResultListener {

    @BindView(R.id.container)
    public ConstraintLayout container;
    @BindView(R.id.page_1)
    public ConstraintLayout page1;
    @BindView(R.id.page_2)
    public ConstraintLayout page2;
    @BindView(R.id.image_notice_bar)
    public ImageView imageNoticeBar;
    @BindView(R.id.pull_gif)
    public ImageView pullGif;
    @BindView(R.id.btn_record_text)
    public TextView btnRecordText;
    @BindView(R.id.btn_home_text)
    public TextView btnHomeText;
    @BindView(R.id.btn_toolkit_text)
    public TextView btnToolkitText;
    @BindView(R.id.btn_control2)
    public ImageView btnControl2;
    @BindView(R.id.area_dismiss)
    public ImageView areaDismiss;
    @BindView(R.id.notice_bar_text)
    public TextView noticeBarText;
    @BindView(R.id.drag_gif)
    public ImageView dragGif;

    /**
     * Written on a background thread in onCreate and recycled in onDestroy; its recycled state is
     * checked before each use.
     */
    public Bitmap noticeBarBitmap;
    /**
     * Holds whichever of the pull or drag animations is current; the drag load replaces the
     * pull-down one.
     */
    public AnimationDrawable animationDrawable;
    /**
     * Its disposed state doubles as the sign that the popup was destroyed, checked before any
     * loaded animation is started.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public GuideFullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        ThreadUtils.executeInBackground(() -> {
            // Recycles a bitmap left from an earlier onCreate before loading a new one.
            if (noticeBarBitmap != null && !noticeBarBitmap.isRecycled()) {
                noticeBarBitmap.recycle();
            }
            noticeBarBitmap = MediaFiles.loadAssetBitmap(getContext(), "image/notification_bar.png");
            AnimationDrawable pullDown = AnimationLoader.createPullDownAnimation(getContext());
            // Views may only be touched on the main thread, so the loaded assets are applied in a
            // posted task. Each load keeps its own animation, since the drag load runs in
            // parallel; after onDestroy (disposables disposed) it is neither kept nor started.
            ThreadUtils.postToMainThread(() -> {
                // Checked again because onDestroy can recycle the bitmap before this posted task
                // runs.
                if (noticeBarBitmap != null && !noticeBarBitmap.isRecycled()) {
                    imageNoticeBar.setImageBitmap(noticeBarBitmap);
                }
                if (pullDown != null && !disposables.isDisposed()) {
                    animationDrawable = pullDown;
                    pullGif.setImageDrawable(animationDrawable);
                    // 不停循环显示
                    animationDrawable.setOneShot(false);
                    animationDrawable.start();
                }
            });
        });
    }

    // 关闭弹窗并标记引导已经显示过
    public void markGuideSeenAndDismiss() {
        // Dismisses first, then stores hasFullScreenGuide as true in the settings preferences.
        dismiss();
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasFullScreenGuide", true);
        editor.apply();
    }

    /**
     * 加载并播放拖拽动画，2.8秒后关闭引导
     */
    public void startDragGuideAnimation() {
        ThreadUtils.executeInBackground(() -> {
            // Drops the pull-down reference before the drag animation loads, so both are not held
            // here at once; System.gc only requests a collection.
            animationDrawable = null;
            System.gc();
            AnimationDrawable drag = AnimationLoader.createDragDeleteAnimation(getContext());
            ThreadUtils.postToMainThread(() -> {
                if (drag != null && !disposables.isDisposed()) {
                    animationDrawable = drag;
                    dragGif.setImageDrawable(animationDrawable);
                    // 只播放一次
                    animationDrawable.setOneShot(true);
                    animationDrawable.start();
                    // btn_control2 is hidden only when the drag animation actually starts.
                    btnControl2.setVisibility(View.INVISIBLE);
                }
            });
            // The delay counts from when loading finishes, not from the tap, and the task is
            // posted whether or not the animation was started.
            ThreadUtils.postToMainThreadDelayed(() -> {
                markGuideSeenAndDismiss();
            }, 2800);
        });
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
        // The layout is chosen by orientation when it is inflated; both layouts must contain every
        // bound id, or binding throws.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.popup_full_screen_guide;
        } else {
            return R.layout.popup_full_screen_guide_horizontal;
        }
    }

    @OnClick(R.id.container)
    public void onContainerClicked() {
        // A visible page two means this is the second tap, so the guide ends; otherwise page two
        // is shown and its animation starts.
        if (page2.getVisibility() == View.VISIBLE) {
            markGuideSeenAndDismiss();
        } else {
            page1.setVisibility(View.GONE);
            page2.setVisibility(View.VISIBLE);
            startDragGuideAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here makes pending posted tasks skip starting their animations.
        clearDisposables();
        if (noticeBarBitmap != null && !noticeBarBitmap.isRecycled()) {
            noticeBarBitmap.recycle();
        }
        animationDrawable = null;
        System.gc();
    }

}
