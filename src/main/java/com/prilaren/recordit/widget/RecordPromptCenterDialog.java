/*
 * Shows a centred prompt dialog that highlights part of its text, loads a locale-specific tips
 * image and a tips animation off the main thread, and calls the confirm listener then dismisses
 * when the confirm text is tapped. The load runs on the io scheduler and is applied on the main
 * thread through a WeakObserver tied to this dialog. addDisposable gathers subscriptions into
 * disposables, which onDestroy disposes before recycling the bitmap.
 */
package com.prilaren.recordit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.observer.WeakObserver;
import app.floating.AnimationLoader;
import app.floating.MediaFiles;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecordPromptCenterDialog extends CenterPopupView implements WeakObserver.ResultListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.image_prompt)
    public ImageView imagePrompt;
    @BindView(R.id.gif_prompt)
    public ImageView gifPrompt;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    /**
     * Written on the io thread by the load below and read on the main thread in onSuccess.
     */
    public Bitmap promptBitmap;
    public AnimationDrawable gifDrawable;

    /**
     * May be null; a tap on confirm then only dismisses the dialog.
     */
    public OnConfirmListener listener;
    public CompositeDisposable disposables = new CompositeDisposable();


    public RecordPromptCenterDialog(Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_record_prompt;
    }

    /**
     * Lets the dialog be as wide as the window.
     */
    @Override
    public int getMaxWidth() {
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ButterKnife.bind(this);

        SpannableString spannableString = new SpannableString(getContext().getString(R.string.prompt_guide_request_record_text));
        // Bolds and colours characters 15 to 23 of the prompt text, or 5 to 8 in a Chinese locale.
        // The string must be at least that long, or setSpan throws.
        int startIndex = 15;
        int highlightLength = 9;
        if (AnimationLoader.isChineseLocale(getContext())) {
            startIndex = 5;
            highlightLength = 4;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2ABFEF"));
        spannableString.setSpan(colorSpan, startIndex, startIndex + highlightLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, startIndex, startIndex + highlightLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);

        Observable.<Boolean>create(emitter -> {
            // Recycles an earlier bitmap before loading a new one, so running initPopupContent again does not
            // keep two copies.
            if (promptBitmap != null && !promptBitmap.isRecycled()) {
                promptBitmap.recycle();
            }

            String assetPath;
            if (AnimationLoader.isChineseLocale(getContext())) {
                assetPath = "image/pic_tips_cn.png";
            } else {
                assetPath = "image/pic_tips_en.png";
            }
            // The bitmap and animation are built on the io thread; views are touched only later,
            // on the main thread.
            promptBitmap = MediaFiles.loadAssetBitmap(getContext(), assetPath);
            gifDrawable = AnimationLoader.createTipsAnimation(getContext());
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WeakObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    // A bitmap that has since been recycled is skipped rather than shown.
                    if (promptBitmap != null && !promptBitmap.isRecycled()) {
                        imagePrompt.setImageBitmap(promptBitmap);
                    }
                    if (gifDrawable != null) {
                        gifPrompt.setImageDrawable(gifDrawable);
                        // setOneShot(false) is called before start, so the animation loops.
                        gifDrawable.setOneShot(false);
                        gifDrawable.start();
                    }
                }
            }
        });
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        tvConfirm.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
    }

    public void releaseResources() {
        // Acts only while isDisposed() is false, so repeated calls do nothing.
        if (disposables != null && !disposables.isDisposed()) {
            // clear disposes the current members; dispose then also disposes anything added later.
            disposables.clear();
            disposables.dispose();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        // Runs after the subscriptions are released, and skips a bitmap that is missing or already
        // recycled.
        if (promptBitmap != null && !promptBitmap.isRecycled()) {
            promptBitmap.recycle();
        }
    }
}
