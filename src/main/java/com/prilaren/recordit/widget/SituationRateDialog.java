/*
 * Shows a centered rating prompt with a row of star views and a close button. It logs analytics
 * events when shown, closed or rated, each also split by whether MyApplication.saveCount is below
 * 4. Tapping a star selects it and all stars before it; low ratings get a thank-you message and
 * high ones open the app's store listing. Either way the prompt is then marked as answered in
 * preferences and dismissed. It also acts as a WeakObserver result listener, collecting
 * handed-over disposables that are released when the popup is destroyed.
 */
package com.prilaren.recordit.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.prilaren.recordit.MyApplication;
import com.prilaren.recordit.view.SelectStarView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import app.observer.WeakObserver;
import app.floating.SafeLogger;
import app.ads.analytics.Analytics;
import app.floating.DimenUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SituationRateDialog extends CenterPopupView implements WeakObserver.ResultListener, View.OnClickListener {
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.btn_close)
    public ImageView btnClose;
    @BindView(R.id.btn_give_star)
    public LinearLayout btnGiveStar;

    /**
     * Created in the constructor, so addDisposable works even before onCreate; dispose() empties
     * and closes it.
     */
    public CompositeDisposable disposables;

    public SituationRateDialog(Context context) {
        super(context);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);

        // Every child of the star row must be a SelectStarView or this cast throws; onClick
        // repeats the same cast.
        for (int i = 0; i < btnGiveStar.getChildCount(); i++) {
            SelectStarView child = (SelectStarView) btnGiveStar.getChildAt(i);
            if (child != null) {
                child.setOnClickListener(this);

            }
        }

        btnClose.setOnClickListener(view -> {
            dismiss();
            Analytics.sendEvent("评星引导_关闭总次数");
            // saveCount below 4 counts as the first showing for analytics, 4 and above as
            // the second.
            if (MyApplication.saveCount < 4){
                Analytics.sendEvent("评星引导_第一次出现_点击关闭");
            }else{
                Analytics.sendEvent("评星引导_第二次出现_点击关闭");
            }
        });
    }

    @Override
    public BasePopupView show() {
        // The events are sent before super.show(), so each call to show logs them.
        Analytics.sendEvent("评星引导_出现总次数");
        if (MyApplication.saveCount < 4){
            Analytics.sendEvent("评星引导_第一次出现");
        }else{
            Analytics.sendEvent("评星引导_第二次出现");
        }
        super.show();
        return this;
    }

    public void markRated() {
        SharedPreferences pref = getContext().getSharedPreferences("settings",
                              Context.MODE_PRIVATE);
        if (pref != null){
            SharedPreferences.Editor edit = pref.edit();
            // Written as 2 whichever star was tapped.
            edit.putInt("tryShowRatingGuide", 2);
            edit.apply();
        }
    }

    public void openStore(){
        String packageName = getContext().getPackageName();
        try{
            Uri uri = Uri.parse("market://details?id=" + packageName);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The flag lets the start work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try{
                getContext().startActivity(intent);
            }catch (ActivityNotFoundException e){
                Uri webUri = Uri.parse(
                                      "https://play.google.com/store/apps/details?id=" + packageName);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(webIntent);
            }
        }catch (Exception ex){

        }
    }

    public void dispose() {
        // The isDisposed check makes a second call do nothing.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
            disposables.dispose();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Once disposables is disposed, RxJava disposes any newly added Disposable at once instead
        // of keeping it.
        disposables.add(disposable);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_situation_rate_us;
    }

    @Override
    public int getMaxWidth() {
        return (int) (DimenUtils.getScreenWidth(getContext()) * 0.85F);
    }

    @Override
    public void onClick(View view) {
        int clickIndex = -1;
        // Locates the tapped view among the row's children; a view outside the row leaves
        // clickIndex at -1, and the click is ignored.
        for (int i = 0; i < btnGiveStar.getChildCount(); i++) {
            if (btnGiveStar.getChildAt(i) == view) {
                clickIndex = i;
                break;
            }
        }

        if (clickIndex < 0) {
            return;
        }

        for (int i = 0; i < btnGiveStar.getChildCount(); i++) {
            SelectStarView child = (SelectStarView) btnGiveStar.getChildAt(i);
            // Fills the stars up to the tapped one: tapping index 2 selects children 0, 1 and 2
            // and clears the rest.
            child.setSelected(i <= clickIndex);
        }
        String rateResult;
        // Indexes 0 to 2 are 1 to 3 stars and only thank the user; index 3 and above opens the
        // store.
        if (clickIndex < 3) {
            SafeLogger.showMessageSafely(getContext().getString(R.string.dialog_thank_rating));
            rateResult = "评星引导_点击1_3星总次数";
            Analytics.sendEvent(rateResult);
            if (MyApplication.saveCount < 4){
                Analytics.sendEvent("评星引导_第一次出现_点击1-3星");
            }else{
                Analytics.sendEvent("评星引导_第二次出现_点击1-3星");
            }
        } else {
            openStore();
            rateResult = "评星引导_点击4_5星总次数";
            Analytics.sendEvent(rateResult);
            if (MyApplication.saveCount < 4){
                Analytics.sendEvent("评星引导_第一次出现_点击4-5星");
            }else{
                Analytics.sendEvent("评星引导_第二次出现_点击4-5星");
            }
        }
        // Runs for every handled star tap, low or high.
        markRated();
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the parent teardown so disposables is released when the popup is destroyed.
        dispose();
    }
}
