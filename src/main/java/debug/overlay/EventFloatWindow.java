/*
 * Keeps a draggable overlay window on screen: a square label with a text strip below it that shows
 * whatever updateText last posted. attach must run before the other calls do anything. It builds
 * the views on the context held by AppDebug, adds them to the window manager and keeps the service
 * used later to launch EventBrowseActivity. Touches move the overlay with the finger, and a press
 * released without counting as a drag opens that activity in a new task. destroy removes the
 * overlay and clears the singleton, so the next getInstance builds a new instance that needs its
 * own attach.
 */
package debug.overlay;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.common.R;
import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

import util.AppDebug;

/**
 * 打点数据的悬浮球
 */
public class EventFloatWindow {

    /**
     * Created lazily by getInstance and set back to null by destroy.
     */
    private static EventFloatWindow instance;

    private Service service;
    private WindowManager windowManager;
    private LinearLayout container;
    private TextView iconView;
    private TextView textView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The last touch point in screen coordinates. Each move adds only the distance from this point
     * to the window offset.
     */
    private int lastRawX;
    private int lastRawY;
    private boolean dragging;
    /**
     * Time of the latest press, used to decide whether later moves count as a drag.
     */
    private long downTime;

    public synchronized static EventFloatWindow getInstance() {
        if (instance == null) {
            instance = new EventFloatWindow();
        }
        return instance;
    }

    public void destroy() {
        if (windowManager != null && container != null) {
            windowManager.removeView(container);
        }
        instance = null;
        service = null;
    }

    /**
     * The change is posted to the text view's message queue, so callers on any thread can use this
     * method. Null is shown as empty text.
     */
    public void updateText(final String text) {
        if (textView != null) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(text == null ? "" : text);
                    // Empty text gets zero padding so the strip takes no visible space. Other text
                    // gets 2dp of vertical padding and 4dp of horizontal padding.
                    setTextPadding(TextUtils.isEmpty(text) ? 0 : 2f);
                }
            });
        }
    }

    private void setTextPadding(float dp) {
        int padding = dpToPx(dp);
        // Horizontal padding is twice the vertical padding. At density 2.0, 2dp becomes 4px top
        // and bottom and 8px left and right.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
    }

    public void attach(Service service) {
        // Without the context nothing is built, so later updateText and openEventBrowser calls do
        // nothing.
        if (AppDebug.context == null) {
            return;
        }
        this.service = service;
        // 窗口管理器
        windowManager = (WindowManager) AppDebug.context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        // LinearLayout
        container = new LinearLayout(AppDebug.context);

        // LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY, while older releases
        // use TYPE_PHONE. Both need the overlay permission to be granted.
        layoutParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        // With CENTER gravity, x and y are offsets from the screen center. The overlay starts
        // centered horizontally and 40% of the screen height below the center: on a screen 2000px
        // tall, y is 800.
        layoutParams.y = (int) (0.4f * screenSize.y);
        layoutParams.gravity = Gravity.CENTER;

        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        windowManager.addView(container, layoutParams);

        // iconView
        iconView = new TextView(AppDebug.context);
        iconView.setText("Data");
        iconView.setBackground(AppDebug.context.getResources().getDrawable(R.drawable.shape_event_float_bg));
        iconView.setTextColor(Color.BLACK);
        iconView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(dpToPx(70), dpToPx(70));
        container.addView(iconView, iconLayoutParams);

        // textView
        textView = new TextView(AppDebug.context);
        textView.setBackgroundColor(Color.parseColor("#FFEB3B"));
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        // Limits the text to 60% of the screen width so long text wraps onto more lines.
        textView.setMaxWidth((int) (screenSize.x * 0.6f));
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(textView, textLayoutParams);

        // listener
        container.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    dragging = false;
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveWindow(event);
                    // Only time decides whether this is a drag. Any move more than 120 ms after
                    // the press marks it as one, however small the distance, while moves inside
                    // that time still leave a release counted as a tap. Once set, the flag stays
                    // true for the rest of the gesture.
                    dragging = System.currentTimeMillis() - downTime > 120;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        openEventBrowser();
                    }
                    break;
            }
            return false;
        }
    };

    private void openEventBrowser() {
        if (service == null) {
            return;
        }
        Intent intent = new Intent(service, EventBrowseActivity.class);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    private void moveWindow(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int changeX = rawX - lastRawX;
        int changeY = rawY - lastRawY;
        lastRawX = rawX;
        lastRawY = rawY;

        // Offsets add up over the gesture. A move of 30px to the right adds 30 to x, and
        // updateViewLayout places the window at the new position at once.
        layoutParams.x = layoutParams.x + changeX;
        layoutParams.y = layoutParams.y + changeY;
        windowManager.updateViewLayout(container, layoutParams);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 70dp at density 2.75 is 192.5 +
     * 0.5, which gives 193px. Without a context the dp value is returned unscaled, with any
     * fraction truncated.
     */
    public static int dpToPx(float dp) {
        if (AppDebug.context == null) {
            return (int) (dp);
        }
        Resources resources = AppDebug.context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

}
