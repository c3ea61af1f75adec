/*
 * Checks the bottom sheet that VideoInfoAdapter.showItemMenu opens for a recording. For each of
 * the sheet's four rows, the test reopens the sheet and clicks that row. It then checks that the
 * matching listener method got the model and that the sheet left the decor view.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.recordit.adapter.VideoInfoAdapter;
import com.prilaren.recordit.bean.RecordVideoModel;

import java.util.ArrayList;
import java.util.List;

import app.floating.DimenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuPopupViewTest {

    @Test
    public void rowMenuHandsEachPickToTheListenerAndCloses() {
        Activity activity = Popups.activity();
        List<String> calls = new ArrayList<>();
        VideoInfoAdapter adapter = new VideoInfoAdapter(activity);
        // onDefaultAction is never expected here, since the four rows map to rename, copy, delete
        // and share.
        adapter.setMenuListener(new VideoInfoAdapter.MenuActionListener() {
            public boolean onRename(RecordVideoModel m) { calls.add("rename " + m.getProjectName()); return true; }
            public boolean onDefaultAction(RecordVideoModel m) { calls.add("default"); return true; }
            public boolean onCopy(RecordVideoModel m) { calls.add("copy"); return true; }
            public boolean onDelete(RecordVideoModel m) { calls.add("delete"); return true; }
            public boolean onShare(RecordVideoModel m) { calls.add("share"); return true; }
        });
        RecordVideoModel model = new RecordVideoModel(activity);
        model.setProjectName("clip");
        // The row at index i should produce expected[i]. Only rename reports the project name.
        String[] expected = {"rename clip", "copy", "delete", "share"};
        for (int row = 0; row < 4; row++) {
            // The sheet is opened fresh for each row because every pick closes it; the 400 ms idle
            // covers its open animation.
            adapter.showItemMenu(model);
            Popups.idle(400);
            BottomMenuPopupView sheet = Popups.inDecor(activity, BottomMenuPopupView.class);
            assertNotNull(sheet);
            // The sheet's maximum height never exceeds the screen height.
            assertTrue(sheet.getMaxHeight() <= DimenUtils.getScreenHeight(activity));
            RecyclerView rows = sheet.recyclerView;
            assertEquals(4, rows.getChildCount());
            rows.getChildAt(row).performClick();
            Popups.idle(400);
            // calls grows by one per pick, so calls.get(row) is the entry for the row just
            // clicked.
            assertEquals(expected[row], calls.get(row));
            assertNull(Popups.inDecor(activity, BottomMenuPopupView.class));
        }
    }
}
