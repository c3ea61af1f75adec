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

import app.common.analytics.Analytics;
import app.floating.AnimationLoader;
import app.observer.WeakObserver;

import app.kit.ui.util.ScreenUtils;

import f.a.c_2;
import f.a.k.a_2;
import f.a.k.b_2;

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

    public ComplainListener listener;
    public a_2 disposables = new a_2();

    public CenterRateDialog(Context context, ComplainListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        // 在后台加载动画，回到主线程后播放
        c_2
                .m(emitter -> {
                    // Built off the main thread, so the field is written on a background thread
                    // and read in onValue on the main thread.
                    animationDrawable = AnimationLoader.createStarAnimation(getContext());
                    emitter.a(Boolean.TRUE);
                })
                .B(f.a.q.a_2.a())
                .w(f.a.j.b.a_2.a())
                .c(new WeakObserver<Boolean>(this) {
                    @Override
                    public void onValue(Boolean value) {
                        // Guards against a loader that returned null; the image then stays at
                        // whatever the layout gives it.
                        if (value && animationDrawable != null) {
                            animatorImage.setImageDrawable(animationDrawable);
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                    }
                });

        tvConfirm.setOnClickListener(v -> {
            Analytics.onEvent("设置_评星引导_五星好评");
            // Only the rate and complain buttons record the guide as handled; closing with the X
            // leaves the stored value untouched, so the guide may be offered again.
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

    public void markRatingGuideShown() {
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Writes 2 under tryShowRatingGuide in the shared "settings" file; apply() saves
            // asynchronously and does not report failure.
            editor.putInt("tryShowRatingGuide", 2);
            editor.apply();
        }
    }

    public void openAppStore() {
        String packageName = getContext().getPackageName();
        try {
            // Tries a market: link first, and falls back to the web store page when no app handles
            // that scheme.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the context of a popup view may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(marketIntent);
            }
        } catch (Exception e) {
        }
    }

    public void clearDisposables() {
        a_2 local = this.disposables;
        // Skips work when the container is already disposed, so calling this twice is harmless.
        if (local != null && !local.f()) {
            local.i();
            local.d();
        }
    }

    @Override
    public void onResult(b_2 item) {
        disposables.b(item);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_rate_us;
    }

    @Override
    public int getMaxWidth() {
        // Width is capped at 85% of getScreenSize, for example 1080 gives 918 pixels.
        return (int) (ScreenUtils.getScreenSize(getContext()) * 0.85f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposables();
    }

    public interface ComplainListener {
        void onComplain();
    }

}
