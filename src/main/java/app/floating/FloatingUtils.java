/*
 * Geometry and system-state helpers for floating overlay windows, plus an image loader for the
 * popup viewer. The center helpers turn a view or window position and its measured size into a
 * center point. The overlap and distance checks compare two such centers through
 * MathUtils.pointDistance. The running-activity and foreground checks query ActivityManager, and
 * the loader resolves a path and hands it to Glide.
 */
package app.floating;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

public class FloatingUtils {

    /**
     * The center is in the parent's coordinates and getX includes translation, so a view 100 wide
     * at x 40 gives 90. Width and height are zero before layout, so the result is the top-left
     * corner until the view is measured.
     */
    public static PointF getViewCenter(View view) {
        PointF pointF = new PointF();
        pointF.x = view.getX() + view.getWidth() / 2f;
        pointF.y = view.getY() + view.getHeight() / 2f;
        return pointF;
    }

    /**
     * Uses the window's layout params offset instead of the view's position, because an overlay's
     * placement lives in its params; with top-left gravity, x 200 and width 60 give a center x of
     * 230.
     */
    public static PointF getWindowCenter(WindowManager.LayoutParams windowLayoutParams, View windowContentView) {
        PointF pointF = new PointF();
        pointF.x = windowLayoutParams.x + windowContentView.getWidth() / 2f;
        pointF.y = windowLayoutParams.y + windowContentView.getHeight() / 2f;
        return pointF;
    }

    /**
     * Looks at no more than 100 tasks and returns true at the first one whose top or base activity
     * has exactly this fully qualified class name.
     */
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : manager.getRunningTasks(100)) {
            if (runningTaskInfo.topActivity.getClassName().equals(className)
                    || runningTaskInfo.baseActivity.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only view1's size sets the threshold, half of its width plus height, so a 100x60 view1
     * overlaps when the centers are within 80 px; swapping the arguments can change the answer.
     */
    public static boolean isOverlapping(View view1, View view2) {
        PointF point1 = FloatingUtils.getViewCenter(view1);
        PointF point2 = FloatingUtils.getViewCenter(view2);
        float distance = MathUtils.pointDistance(point1, point2);
        float approximateRadius1 = (view1.getWidth() + view1.getHeight()) / 2f;
        return distance <= approximateRadius1;
    }

    /**
     * The comparison is inclusive: centers exactly distance apart count as within.
     */
    public static boolean isWithinDistance(WindowManager.LayoutParams windowLayoutParams1, View contentView1, WindowManager.LayoutParams windowLayoutParams2, View contentView2, int distance) {
        PointF point1 = FloatingUtils.getWindowCenter(windowLayoutParams1, contentView1);
        PointF point2 = FloatingUtils.getWindowCenter(windowLayoutParams2, contentView2);
        float centerDistance = MathUtils.pointDistance(point1, point2);
        return (centerDistance <= distance);
    }

    /**
     * Stops at the first process whose name matches this app's own; only IMPORTANCE_FOREGROUND
     * counts, so any other importance level gives false. Any exception in the lookup is printed
     * and also leaves the result false.
     */
    public static boolean isAppInForeground(Context context) {

        boolean isForeground = false;

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();


            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isForeground = true;
                    }

                    break;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isForeground;
    }

    /**
     * Adapts Glide to XPopup's loader interface; getImageFile returns null, so no file is supplied
     * for an image.
     */
    public static class GlideImageLoader implements XPopupImageLoader {

        public Context context;

        public GlideImageLoader(Context context) {
            this.context = context;
        }

        @Override
        public void loadImage(int mode, Object dataContainer, ImageView destView) {
            Object mediaUriPath = dataContainer;

            // On Android 10 and above the path is resolved through MediaFiles first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The cast needs dataContainer to be a String path on these versions, or it throws
                // ClassCastException; below Q the object goes to Glide unchanged.
                mediaUriPath = MediaFiles.getImageUri(context, (String) dataContainer);
            }
            Glide.with(destView)
                    .load(mediaUriPath)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(destView);

        }

        @Override
        public File getImageFile(Context context, Object dataContainer) {
            return null;
        }

    }
}
