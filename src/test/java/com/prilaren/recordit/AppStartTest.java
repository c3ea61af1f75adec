/*
 * Checks the app's start under Robolectric: the application's static context must be the runtime's
 * own Application, and the launcher activity must run its full start and show its title. Along the
 * way it prints an indented tree of every visible view on the launcher screen, and it tears the
 * activity down at the end.
 */
package com.prilaren.recordit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilaren.recordit.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: the Application and the launcher Activity. Run alone with
 * -Dtest=AppStartTest, it prints what the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAndShowsItsScreen() {
        // assertSame checks identity, so a second Application instance holding an equal context
        // would still fail.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getAppContext());
        // setup() runs create, start, postCreate, resume and visible, so the views are inflated
        // and attached before they are read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View root = activity.findViewById(android.R.id.content);
        StringBuilder screen = new StringBuilder();
        // The walk starts at the content frame, so it prints the activity's own layout and not the
        // window decor around it.
        describe(root, "", screen);
        System.out.println("MainActivity shows:\n" + screen);
        // R comes from the resource package, which differs from the code's package.
        TextView title = activity.findViewById(com.changpeng.recordit.R.id.text_title);
        assertEquals("Recordit", title.getText().toString());
        // Destroying it unregisters it from the EventBus, which later tests share.
        controller.pause().stop().destroy();
    }

    /**
     * Prints a depth-first tree, two more spaces per level. A hidden view (INVISIBLE or GONE) is
     * skipped along with all its children. For example, a FrameLayout holding one TextView reading
     * "Hi" prints "FrameLayout", then "  TextView \"Hi\"".
     */
    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id get no "#name" part.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        out.append(indent).append(view.getClass().getSimpleName());
        if (!id.isEmpty()) {
            out.append(" #").append(id);
        }
        // Empty text is left out, so a blank TextView prints only its class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
