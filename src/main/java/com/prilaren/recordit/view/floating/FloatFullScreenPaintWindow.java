/*
 * Shows a full-screen overlay for drawing over the screen. A toolbar picks a tool, a stroke width
 * and a pen color, and passes each choice to the CanvasDrawPathView that covers the window. The
 * constructor inflates and binds the layout and makes the window fill the screen. It then starts
 * loading the color palette from a JSON file on an IO thread, while resetDefaults applies the
 * brush, a 27.5 px stroke and a fixed color. The size and color buttons toggle two panels that are
 * never open together, and the tool buttons close both. Cancel resets the tools, animates the
 * toolbar out, and after 300 ms hides the window and calls the CloseListener.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.changpeng.recordit.R;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.recordit.adapter.ColorChooseAdapter;
import com.prilaren.recordit.bean.ColorBean;
import com.prilaren.recordit.view.CanvasDrawPathView;

import app.ads.analytics.Analytics;
import app.tip.CustomToast;
import app.observer.WeakObserver;
import app.floating.MediaFiles;
import app.floating.view.ColorListTypeReference;
import app.floating.view.FloatingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FloatFullScreenPaintWindow extends FloatingView
    implements SeekBar.OnSeekBarChangeListener, ColorChooseAdapter.OnColorSelectListener, WeakObserver.ResultListener {

    @BindView(R.id.choose_bar)
    public LinearLayout chooseBar;
    @BindView(R.id.btn_brush)
    public ImageView btnBrush;
    @BindView(R.id.btn_rectangle)
    public ImageView btnRectangle;
    @BindView(R.id.btn_circular)
    public ImageView btnCircular;
    @BindView(R.id.btn_eraser)
    public ImageView btnEraser;
    @BindView(R.id.btn_size)
    public ImageView btnSize;
    @BindView(R.id.btn_colorboard)
    public ImageView btnColorBoard;
    @BindView(R.id.btn_recover)
    public ImageView btnRecover;
    @BindView(R.id.btn_recall)
    public ImageView btnRecall;
    @BindView(R.id.btn_cancel)
    public ImageView btnCancel;
    @BindView(R.id.draw_path_view)
    public CanvasDrawPathView drawPathView;
    @BindView(R.id.color_board_bar)
    public RecyclerView colorBoardBar;
    @BindView(R.id.path_width_seek_bar)
    public SeekBar pathWidthSeekBar;
    @BindView(R.id.path_width_bar)
    public LinearLayout pathWidthBar;
    @BindView(R.id.path_width_seek_bar_parent)
    public LinearLayout pathWidthSeekBarParent;

    /**
     * Main-looper handler, used only to delay hiding the window until the close animation has
     * played.
     */
    public Handler handler;
    /**
     * Window manager passed to the constructor; onCancel hides through it, while show receives its
     * own.
     */
    public WindowManager windowManager;

    public ColorChooseAdapter colorAdapter;

    /**
     * Set through setListener and may stay null, so onCancel checks it before calling.
     */
    public CloseListener closeListener;

    /**
     * Holds subscriptions handed in through addDisposable; releaseResources disposes them when the
     * view detaches.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public FloatFullScreenPaintWindow(Context context, WindowManager wm) {
        super(context);
        windowManager = wm;
        // Runs inside the constructor, so bindings, layout params and defaults are in place before
        // show can be called.
        initView();
    }

    @Override
    public void onColorSelected(int color) {
        // Called by the palette adapter when a color is picked; tool and stroke width are left as
        // they are.
        drawPathView.setPenColor(color);
    }

    @Override
    public void show(WindowManager windowManager) {
        super.show(windowManager);
        // Plays the slide-in only if the base show really attached the window.
        if (attached) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_alpha_in);
            chooseBar.setAnimation(animation);
            animation.startNow();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Restores the startup state: brush selected, both panels closed and the slider at 50, which
     * maps to 5 + 50/100 × 45 = 27.5 px, the same value as 5 + 1.25 × 18. The width is also set
     * directly because setProgress reports no change when the slider is already at 50.
     */
    public void resetDefaults() {
        clearToolSelection();
        btnBrush.setSelected(true);
        pathWidthSeekBar.setProgress(50);
        drawPathView.setPenColor(Color.parseColor("#33ccff"));
        drawPathView.setPathType(0);
        drawPathView.setPenStrokeWidth(5 + 1.25f * 18);
        // Only clears the palette highlight; the pen color set above does not come from the
        // adapter.
        colorAdapter.clearSelection();
    }

    /**
     * Deselects the tool buttons and hides both panels; each tool click calls this before
     * selecting its own button.
     */
    public void clearToolSelection() {
        btnBrush.setSelected(false);
        btnRectangle.setSelected(false);
        btnCircular.setSelected(false);
        btnEraser.setSelected(false);
        btnColorBoard.setSelected(false);
        colorBoardBar.setVisibility(GONE);
        btnSize.setSelected(false);
        pathWidthBar.setVisibility(GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_custom_full_screen_paint, this);
        ButterKnife.bind(this, view);
        handler = new Handler(Looper.getMainLooper());

        // Makes the overlay cover the whole screen, anchored at the top-left corner.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        pathWidthSeekBar.setClickable(true);
        // The listener receives both user drags and programmatic setProgress calls such as the one
        // in resetDefaults.
        pathWidthSeekBar.setOnSeekBarChangeListener(this);

        colorAdapter = new ColorChooseAdapter();
        colorAdapter.setOnColorSelectListener(this);
        colorBoardBar.setAdapter(colorAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorBoardBar.setLayoutManager(layoutManager);

        // Load the color list off the main thread, then refresh the adapter on the main thread
        Observable.<Boolean>create(emitter -> {
            // Runs on an IO thread; a missing or empty file emits false and nothing is given to
            // the adapter.
            String content = MediaFiles.readText(getContext(), "config/color_config.json");
            if (null != content && !"".equals(content)) {
                try {
                    List<ColorBean> colors =
                        new ObjectMapper().readValue(content, new ColorListTypeReference());
                    // If parsing yields null, the adapter keeps its colors, but true is still
                    // emitted below.
                    if (null != colors) {
                        colorAdapter.setColors(colors);
                    }
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    // A parse failure emits false, so the main-thread step keeps the defaults from
                    // resetDefaults.
                    emitter.onNext(false);
                    return;
                }
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WeakObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean success) {
                // Only after a successful load does the pen switch to the adapter's selected
                // color, replacing the fixed color set at the end of initView.
                if (success) {
                    colorAdapter.resetDefaults();
                    drawPathView.setPenColor(colorAdapter.getSelectedColor());
                }
            }
        });
        // Runs before the async load finishes, so the window starts with fixed defaults and the
        // palette color may arrive later.
        resetDefaults();
    }

    public void releaseResources() {
        // The isDisposed guard makes a second call do nothing; RxJava's CompositeDisposable, once
        // disposed, immediately disposes anything added to it afterwards.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
            disposables.dispose();
        }
    }

    @OnClick(R.id.btn_brush)
    public void onBtnBrushClicked() {
        clearToolSelection();
        btnBrush.setSelected(true);
        // Path type 0 is set by the brush button and by resetDefaults; the four tool buttons use
        // types 0 to 3.
        drawPathView.setPathType(0);
        Analytics.logEvent("悬浮窗_画笔_涂鸦");
    }

    @OnClick(R.id.btn_rectangle)
    public void onBtnRectangleClicked() {
        clearToolSelection();
        btnRectangle.setSelected(true);
        drawPathView.setPathType(1);
        Analytics.logEvent("悬浮窗_画笔_矩形");
    }

    @OnClick(R.id.btn_circular)
    public void onBtnCircularClicked() {
        clearToolSelection();
        btnCircular.setSelected(true);
        drawPathView.setPathType(2);
        Analytics.logEvent("悬浮窗_画笔_圆形");
    }

    @OnClick(R.id.btn_eraser)
    public void onBtnEraserClicked() {
        clearToolSelection();
        btnEraser.setSelected(true);
        // Type 3 is what the eraser button sets; the event name is passed through unchanged.
        drawPathView.setPathType(3);
        Analytics.logEvent("\u60ac\u6d6e\u7a97_\u753b\u7b14_\u6a61\u76ae\u6aab");
    }

    /**
     * Toggles the width panel and always closes the color panel, so at most one panel is open; the
     * selected tool stays as it is.
     */
    @OnClick(R.id.btn_size)
    public void onBtnSizeClicked() {
        btnColorBoard.setSelected(false);
        colorBoardBar.setVisibility(GONE);
        if (pathWidthBar.getVisibility() == GONE) {
            Analytics.logEvent("悬浮窗_画笔_大小");
            btnSize.setSelected(true);
            pathWidthBar.setVisibility(VISIBLE);
        } else {
            btnSize.setSelected(false);
            pathWidthBar.setVisibility(GONE);
        }
    }

    /**
     * Mirrors onBtnSizeClicked for the color panel, closing the width panel first.
     */
    @OnClick(R.id.btn_colorboard)
    public void onBtnColorBoardClicked() {
        btnSize.setSelected(false);
        pathWidthBar.setVisibility(GONE);
        if (colorBoardBar.getVisibility() == GONE) {
            Analytics.logEvent("悬浮窗_画笔_颜色");
            btnColorBoard.setSelected(true);
            colorBoardBar.setVisibility(VISIBLE);
        } else {
            btnColorBoard.setSelected(false);
            colorBoardBar.setVisibility(GONE);
        }
    }

    @OnClick(R.id.btn_recover)
    public void onBtnRecoverClicked() {
        // canUndo is checked first, so an empty history shows a one-second toast instead of
        // calling undo.
        if (drawPathView.canUndo()) {
            Analytics.logEvent("悬浮窗_画笔_撤销");
            drawPathView.undo();
        } else {
            CustomToast.show(getContext(), getContext().getString(R.string.prompt_no_action_undo), 1000);
        }
    }

    @OnClick(R.id.btn_recall)
    public void onBtnRecallClicked() {
        // This button drives redo, with the same guard and toast when nothing can be redone.
        if (drawPathView.canRedo()) {
            Analytics.logEvent("悬浮窗_画笔_恢复");
            drawPathView.redo();
        } else {
            CustomToast.show(getContext(), getContext().getString(R.string.prompt_no_action_redo), 1000);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        Analytics.logEvent("悬浮窗_画笔_关闭");
        // Resets before hiding, so the next show starts with default tool, width and panels; the
        // strokes on drawPathView are not cleared here.
        resetDefaults();
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_alpha_out);
        // clearAnimation drops any unfinished slide-in before the slide-out starts.
        chooseBar.clearAnimation();
        chooseBar.setAnimation(anim);
        anim.startNow();
        // The 300 ms delay lets the slide-out play before the window is removed; the listener is
        // called after hide.
        handler.postDelayed(() -> {
            hide(windowManager);
            if (null != closeListener) {
                closeListener.onClose();
            }
        }, 300);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window is the point where the collected subscriptions are disposed.
        releaseResources();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress 0–100 linearly onto 5–50 px: 0 gives 5, 50 gives 27.5 and 100 gives 50.
        float width = progress / 100f * (50 - 5) + 5;
        drawPathView.setPenStrokeWidth(width);
        drawPathView.updateStrokePreview(width);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Uses the same mapping as onProgressChanged, so the preview opens at the current width,
        // follows drags there, and is hidden on release.
        drawPathView.showStrokePreview(5 + seekBar.getProgress() / 100f * (50 - 5));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        drawPathView.hideStrokePreview();
    }

    /**
     * Reused for every touch to avoid allocating a Rect per event; holds the seek bar's bounds in
     * its parent's coordinates.
     */
    public Rect hitRect = new Rect();

    // Forwards touches near the seek bar to it, clamped to its width and centered vertically
    @OnTouch(R.id.path_width_seek_bar_parent)
    public boolean onSeekBarParent(MotionEvent event) {
        pathWidthSeekBar.getHitRect(hitRect);
        // Touches more than 500 px above or below the bar are left unhandled.
        if (event.getY() < hitRect.top - 500 || event.getY() > hitRect.bottom + 500) {
            return false;
        }
        float eventX = event.getX();
        // Pins y to the bar's vertical center, so touches beside the bar still land on it.
        float eventY = hitRect.top + hitRect.height() / 2f;
        // Makes x relative to the bar's left edge and clamps it; with left 40 and width 600, x 20
        // becomes 0 and x 700 becomes 600.
        eventX -= hitRect.left;
        if (eventX < 0) {
            eventX = 0;
        } else if (eventX > hitRect.width()) {
            eventX = hitRect.width();
        }

        // The copied event is recycled once the seek bar has handled it.
        MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), eventX, eventY,
            event.getMetaState());
        // The bar's own result is returned, so the parent reports whether the gesture was
        // consumed.
        boolean handled = pathWidthSeekBar.onTouchEvent(newEvent);
        newEvent.recycle();
        return handled;
    }

    public void setListener(CloseListener closeListener) {
        // Replaces any earlier listener; null stops notifications.
        this.closeListener = closeListener;
    }

    /**
     * Notified from onCancel after the window has been hidden.
     */
    public interface CloseListener {
        void onClose();
    }
}
