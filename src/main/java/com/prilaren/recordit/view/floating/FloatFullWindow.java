/*
 * Covers the screen with an overlay that holds two control columns, only one of them visible,
 * placed at the floating icon's height. Every button first calls collapse, which hides the overlay
 * and notifies the CollapseListener. The button then acts on the state read from RecordSession by
 * posting a RecordActionEvent on EventBus, starts the main activity, or animates in the tool kit
 * window. setToolKitView must be called before any tool kit button is used or showToolKit is
 * called, because both use toolKitView directly.
 */
package com.prilaren.recordit.view.floating;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.event.RecordActionEvent;
import app.floating.DimenUtils;
import app.floating.HelpTips;
import app.floating.view.FloatingView;
import app.screen.recorder.RecordSession;

/**
 * Expanded controls shown in place of the main icon: a column on the icon's side with the record
 * time, start/stop, pause/resume, home and tool kit. A tap outside the column or on any button
 * collapses it back to the icon.
 */
public class FloatFullWindow extends FloatingView {

    /**
     * Told after every collapse, whatever caused it.
     */
    public interface CollapseListener {
        void onCollapse();
    }

    /**
     * Each control exists twice, once in the left column and once in the right; the same handler
     * serves both copies.
     */
    public LinearLayout layoutLeft;
    public LinearLayout layoutRight;
    public TextView textTimeLeft;
    public TextView textTimeRight;
    public ImageView btnControlLeft;
    public ImageView btnControlRight;
    public ImageView btnHomeLeft;
    public ImageView btnHomeRight;
    public ImageView btnPauseRecordLeft;
    public ImageView btnPauseRecordRight;
    public ImageView btnToolKitLeft;
    public ImageView btnToolKitRight;

    public WindowManager windowManager;
    public CollapseListener listener;
    public FloatToolKitWindow toolKitView;

    public FloatFullWindow(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        View view = LayoutInflater.from(context).inflate(R.layout.float_custom_full_screen, this);
        layoutLeft = view.findViewById(R.id.layout_left);
        layoutRight = view.findViewById(R.id.layout_right);
        textTimeLeft = view.findViewById(R.id.text_time_left);
        textTimeRight = view.findViewById(R.id.text_time_right);
        btnControlLeft = view.findViewById(R.id.btn_control_left);
        btnControlRight = view.findViewById(R.id.btn_control_right);
        btnHomeLeft = view.findViewById(R.id.btn_home_left);
        btnHomeRight = view.findViewById(R.id.btn_home_right);
        btnPauseRecordLeft = view.findViewById(R.id.btn_pause_record_left);
        btnPauseRecordRight = view.findViewById(R.id.btn_pause_record_right);
        btnToolKitLeft = view.findViewById(R.id.btn_tool_kit_left);
        btnToolKitRight = view.findViewById(R.id.btn_tool_kit_right);

        // Full-screen size lets taps outside the column reach the root click listener below.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        setOnClickListener(v -> collapse());
        for (View button : new View[]{btnControlLeft, btnControlRight}) {
            button.setOnClickListener(v -> onControlClick());
        }
        for (View button : new View[]{btnPauseRecordLeft, btnPauseRecordRight}) {
            button.setOnClickListener(v -> onPauseClick());
        }
        for (View button : new View[]{btnHomeLeft, btnHomeRight}) {
            button.setOnClickListener(v -> onHomeClick());
        }
        for (View button : new View[]{btnToolKitLeft, btnToolKitRight}) {
            button.setOnClickListener(v -> {
                // Entry source 0 marks the buttons; showToolKit uses 1.
                toolKitView.entrySource = 0;
                openToolKit();
            });
        }
    }

    public void setListener(CollapseListener listener) {
        this.listener = listener;
    }

    public void setToolKitView(FloatToolKitWindow toolKitView) {
        this.toolKitView = toolKitView;
    }

    /**
     * Shows the window with the column of the icon's half of the screen, level with the icon.
     */
    public void updateDockSide(WindowManager.LayoutParams iconParams) {
        // Example: screen width 1080 and 20 dp as 60 px; icon x 400 gives 460 < 540, so the left
        // column is shown, while x 500 gives 560, so the right one is.
        boolean left = iconParams.x + DimenUtils.dp2px(getContext(), 20) < DimenUtils.getScreenWidth(getContext()) / 2f;
        layoutLeft.setVisibility(left ? VISIBLE : GONE);
        layoutRight.setVisibility(left ? GONE : VISIBLE);
        // Both columns get the icon's y, so the visible one sits level with it.
        setColumnTop(iconParams.y);
        show(windowManager);
    }

    /**
     * Hides the window and keeps the columns level with the icon.
     */
    public void alignButtons(WindowManager.LayoutParams iconParams) {
        // The margins are set while the window is hidden, so the next show already has them.
        hide(windowManager);
        setColumnTop(iconParams.y);
    }

    public void resetLayout() {
        // Example: height 2400 and 20 dp as 60 px give a top of 1140.
        setColumnTop((int) (DimenUtils.getScreenHeight(getContext()) / 2f - DimenUtils.dp2px(getContext(), 20)));
    }

    public void setColumnTop(int top) {
        for (LinearLayout column : new LinearLayout[]{layoutLeft, layoutRight}) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) column.getLayoutParams();
            params.topMargin = top;
            // The gravity is set again on every call, pinning the left column to the start edge
            // and the right one to the end edge.
            params.gravity = (column == layoutLeft ? Gravity.START : Gravity.END) | Gravity.TOP;
            column.setLayoutParams(params);
        }
    }

    public void collapse() {
        hide(windowManager);
        if (listener != null) {
            listener.onCollapse();
        }
    }

    /**
     * Called for the tool kit opened from the notification.
     */
    public void showToolKit() {
        toolKitView.entrySource = 1;
        openToolKit();
    }

    public void openToolKit() {
        // The overlay goes first, then the tool kit animates in.
        collapse();
        toolKitView.animateIn();
    }

    public void onControlClick() {
        collapse();
        // Only the collapse happens in any state other than idle, recording or paused.
        if (RecordSession.isIdle()) {
            HelpTips.recordStartSource = 1;
            EventBus.getDefault().post(new RecordActionEvent(6));
        } else if (RecordSession.isRecordingOrPaused()) {
            EventBus.getDefault().post(new RecordActionEvent(3));
        }
    }

    public void onPauseClick() {
        collapse();
        // In any state other than recording or paused, the click only collapses the overlay.
        if (RecordSession.isRecording()) {
            EventBus.getDefault().post(new RecordActionEvent(1));
        } else if (RecordSession.isPaused()) {
            EventBus.getDefault().post(new RecordActionEvent(2));
        }
    }

    public void onHomeClick() {
        collapse();
        Intent intent = new Intent(getContext(), MainActivity.class);
        // NEW_TASK is needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
