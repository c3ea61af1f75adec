/*
 * Tests the full-screen media viewer opened from a row cover in a two-item recordings list: a
 * video at index 0 and an image at index 1. The first test checks the page indicator and the
 * one-time preview guide. It then checks playback through an outside app, with a toast when none
 * can handle it, the last-page toast when swiping, and closing by a tap on the photo. The second
 * test closes the viewer by dragging the pager downwards.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.adapter.VideoInfoAdapter;
import com.prilaren.recordit.bean.RecordVideoModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerPopupViewTest {
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Popups.activity();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<RecordVideoModel> models = new ArrayList<>();
        // Type 0 gets an .mp4 path and type 1 a .png path, so the list holds one video and one
        // image.
        for (int type = 0; type < 2; type++) {
            RecordVideoModel model = new RecordVideoModel(activity, type);
            model.setVideoPath(activity.getFilesDir() + "/item" + type + (type == 0 ? ".mp4" : ".png"));
            models.add(model);
        }
        VideoInfoAdapter adapter = new VideoInfoAdapter(activity);
        adapter.setData(models);
        list.setAdapter(adapter);
        // The idle lets the list lay out, so position 0 has a view holder for openFromRow to
        // click.
        Popups.idle(100);
    }

    private MediaViewerPopupView openFromRow() throws Exception {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_cover).performClick();
        MediaViewerPopupView viewer = Popups.inDecor(activity, MediaViewerPopupView.class);
        assertNotNull(viewer);
        // The viewer counts as open only when the pager is visible and its status is Show, that
        // is, once the open animation is done.
        Popups.waitFor(() -> viewer.pager.getVisibility() == View.VISIBLE && viewer.isShow()
                && viewer.popupStatus == com.lxj.xpopup.enums.PopupStatus.Show);
        return viewer;
    }

    @Test
    public void viewerPagesPlaysAndClosesIntoTheThumbnail() throws Exception {
        MediaViewerPopupView viewer = openFromRow();
        assertEquals("1/2", viewer.tvPagerIndicator.getText().toString());
        // The single photo view stays hidden while the pager shows the items.
        assertEquals(View.INVISIBLE, viewer.photoView.getVisibility());

        // With two or more items the preview guide shows once; a tap stores it.
        Popups.waitFor(() -> Popups.inDecor(activity, GuidePreviewDragPopupView.class) != null);
        GuidePreviewDragPopupView guide = Popups.inDecor(activity, GuidePreviewDragPopupView.class);
        Popups.idle(400);
        guide.container.performClick();
        Popups.idle(400);
        assertNull(Popups.inDecor(activity, GuidePreviewDragPopupView.class));
        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("hasPreviewGuide", false));

        // The video page plays through an outside viewer, or says none is there.
        View page = viewer.pager.getChildAt(0);
        View play = page.findViewById(R.id.btn_play_video);
        play.performClick();
        // Before any player is registered, the package manager finds nothing for the view intent,
        // so the viewer shows the preview error toast.
        assertEquals(activity.getString(R.string.prompt_preview_error_text), Popups.toastText());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(app.floating.MediaFiles.getVideoUri(activity, activity.getFilesDir() + "/item0.mp4"), "video/*");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new android.content.pm.ActivityInfo();
        player.activityInfo.packageName = "player";
        player.activityInfo.name = "Player";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, player);
        play.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        viewer.pager.setCurrentItem(1);
        assertEquals("2/2", viewer.tvPagerIndicator.getText().toString());
        // Moving the pager updates both the indicator text and currentPosition.
        assertEquals(1, viewer.currentPosition);
        // A swipe that ends on the last page without moving says so.
        viewer.onPageScrollStateChanged(1);
        viewer.onPageScrollStateChanged(0);
        assertEquals(activity.getString(R.string.prompt_preview_on_get_last), Popups.toastText());

        // The photo page is taken as the pager's last child, and a click on its photo starts the
        // close.
        View photo = viewer.pager.getChildAt(viewer.pager.getChildCount() - 1).findViewById(R.id.photo_view);
        photo.performClick();
        Popups.waitFor(() -> Popups.inDecor(activity, MediaViewerPopupView.class) == null);
        assertTrue(viewer.isDismiss());
    }

    @Test
    public void draggingThePagerDownClosesTheViewer() throws Exception {
        // With hasPreviewGuide already stored, the guide does not appear over the viewer during
        // the drag.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("hasPreviewGuide", true).commit();
        MediaViewerPopupView viewer = openFromRow();
        View container = viewer.photoViewContainer;
        // Ten moves of 20 px, 16 ms apart, take the finger from y 100 down to y 300 at the
        // container's horizontal centre.
        float x = container.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 100 + i * 20, 0));
        }
        // During the drag the pager moves down and shrinks.
        assertTrue(viewer.pager.getTop() > 0);
        assertTrue(viewer.pager.getScaleX() < 1f);
        // Releasing 200 px below the start closes the viewer instead of letting it spring back.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 300, 0));
        Popups.waitFor(() -> Popups.inDecor(activity, MediaViewerPopupView.class) == null);
    }
}
