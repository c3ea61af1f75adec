/*
 * Shows a centered rate prompt with a looping star animation and three actions. onCreate binds the
 * views, builds the animation on an io thread and starts it on the main thread, then wires the
 * buttons. Confirm records the prompt as handled and opens the store listing, cancel records it
 * and calls the complain listener, and close only logs and dismisses. Subscriptions reported
 * through addDisposable are collected in one composite, which onDestroy clears and disposes.
 */
package com.prilaren.recordit.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.ads.analytics.Analytics;
import app.floating.AnimationLoader;
import app.observer.WeakObserver;

import app.floating.DimenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CenterRateDialog extends CenterPopupView implements WeakObserver.ResultListener {

    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.animator_image)
    public ImageView animatorImage;
    @BindView(R.id.btn_close)
    public ImageView btnClose;

    public AnimationDrawable animationDrawable;

    /**
     * Optional; the cancel handler checks it for null before calling it.
     */
    public ComplainListener listener;
    /**
     * Holds subscriptions passed in through addDisposable; once clearDisposables has disposed it,
     * RxJava disposes any later additions at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CenterRateDialog(Context context, ComplainListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the listeners below, since it fills the view fields they use.
        ButterKnife.bind(this);
        // 在后台加载动画，回到主线程后播放
        Observable
                .<Boolean>create(emitter -> {
                    // Built off the main thread, so the field is written on a background thread
                    // and read in onSuccess on the main thread.
                    animationDrawable = AnimationLoader.createStarAnimation(getContext());
                    // Emits a single true once loading returns; no completion is signalled after
                    // it.
                    emitter.onNext(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeakObserver<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean value) {
                        // Skips playing when the loader returned null.
                        if (value && animationDrawable != null) {
                            animatorImage.setImageDrawable(animationDrawable);
                            // With one-shot off, the frames loop until the drawable is stopped.
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                    }
                });

        tvConfirm.setOnClickListener(v -> {
            Analytics.onEvent("设置_评星引导_五星好评");
            // Confirm and cancel both store the handled flag before leaving; close does not, so
            // dismissing that way leaves the prompt unmarked.
            markRatingGuideShown();
            openAppStore();
            dismiss();
        });

        tvCancel.setOnClickListener(v -> {
            Analytics.onEvent("设置_评星引导_想吐槽");
            markRatingGuideShown();
            if (listener != null) {
                listener.onComplain();
            }
            dismiss();
        });

        btnClose.setOnClickListener(v -> {
            Analytics.onEvent("设置_评星引导_关闭");
            dismiss();
        });
    }

    /**
     * Writes 2 under tryShowRatingGuide in the settings preferences; apply saves in the background
     * and reports no failure.
     */
    public void markRatingGuideShown() {
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("tryShowRatingGuide", 2);
            editor.apply();
        }
    }

    public void openAppStore() {
        String packageName = getContext().getPackageName();
        // The outer catch swallows any failure, including a failed web fallback, so a tap on
        // confirm never throws out of the dialog.
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent be started from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(webIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears and then disposes only once; the isDisposed check makes repeated calls do nothing.
     */
    public void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
            disposables.dispose();
        }
    }

    @Override
    public void addDisposable(Disposable item) {
        disposables.add(item);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_rate_us;
    }

    @Override
    public int getMaxWidth() {
        // Width is capped at 85% of the screen width, for example 1080 gives 918 pixels.
        return (int) (DimenUtils.getScreenWidth(getContext()) * 0.85f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription reported through addDisposable when the popup is torn down.
        clearDisposables();
    }

    /**
     * Implemented by the caller to react when the user picks the complain option; it is called
     * before the dialog dismisses.
     */
    public interface ComplainListener {
        void onComplain();
    }

}
