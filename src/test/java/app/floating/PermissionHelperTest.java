/*
 * Drives PermissionHelper's storage, audio and camera requests on a Robolectric activity by
 * answering the permission library's fragment directly. The callback records each granted flag in
 * results and keeps the last popup in dialog, and the checks read both. The static request and
 * deny counters carry over between tests, so setUp zeroes them and builds a fresh activity. Every
 * answer is followed by a 400 ms looper run, so delayed dialog and callback work has happened
 * before the checks.
 */
package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.lxj.xpopup.core.BasePopupView;
import com.prilaren.recordit.widget.RecordPromptCenterDialog;
import com.prilaren.recordit.widget.SimpleCenterConfirmDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    Activity activity;
    final List<Boolean> results = new ArrayList<>();
    BasePopupView dialog;
    final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(boolean granted) {
            results.add(granted);
        }

        @Override
        public void onPermissionDialogShown(BasePopupView popup) {
            dialog = popup;
        }
    };

    @Before
    public void setUp() {
        // Each counter is a one-element static array, so zeroing index 0 clears what an earlier
        // test left.
        for (int[] count : new int[][]{PermissionHelper.storageRequestCount, PermissionHelper.storageDenyCount,
                PermissionHelper.audioRequestCount, PermissionHelper.audioDenyCount,
                PermissionHelper.cameraRequestCount, PermissionHelper.cameraDenyCount}) {
            count[0] = 0;
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        // Advances the main looper's clock by 400 ms, so tasks posted with a delay inside that
        // window run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The system's answer to the last request, as the permission dialog gives it. */
    void answer(String permission, boolean granted, boolean askAgain) {
        // askAgain sets whether the system would still show a rationale. false is the case where
        // the user chose not to be asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        RxPermissionsFragment fragment = (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        // Uses the last request code the fragment issued, so the answer matches the pending
        // request.
        fragment.onRequestPermissionsResult(fragment.nextRequestCode - 1, new String[]{permission},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    @Test
    public void storageDeniedForGoodOffersTheAppSettings() {
        // Registers a screen for the app-details intent so that starting it resolves under
        // Robolectric.
        Intent settings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        settingsScreen.activityInfo.name = "AppDetails";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, settingsScreen);

        PermissionHelper.requestStoragePermission(activity, callback);
        // both are answered; only the write permission drives the outcome
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        RxPermissionsFragment fragment = (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertTrue(dialog instanceof SimpleCenterConfirmDialog);
        // Nothing is reported while the settings dialog is open.
        assertTrue(results.isEmpty());
        ((SimpleCenterConfirmDialog) dialog).tvConfirm.performClick();
        idle();
        // Confirming opens the app settings screen through startActivityForResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertTrue(dialog.isDismiss());
    }

    @Test
    public void audioAndCameraReportEveryAnswer() {
        PermissionHelper.requestAudioPermission(activity, callback);
        // Denied but still askable: only a toast, no dialog.
        answer(Manifest.permission.RECORD_AUDIO, false, true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(dialog);

        // denied for good: the settings dialog; refusing it reports false
        PermissionHelper.requestCameraPermission(activity, callback);
        answer(Manifest.permission.CAMERA, false, false);
        assertNotNull(dialog);
        ((SimpleCenterConfirmDialog) dialog).tvCancel.performClick();
        idle();
        assertTrue(dialog.isDismiss());
        // Refusing the settings dialog also shows a toast, the second one in this test.
        assertEquals(2, ShadowToast.shownToastCount());

        // Once the permission is granted, the request reports true with no answer from the test.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestCameraPermission(activity, callback);
        idle();
        // In order: audio denied, camera refused in the dialog, camera granted.
        assertEquals(List.of(false, false, true), results);
    }

    @Test
    public void recordPromptShowsOncePerInstall() {
        // An array lets the lambda update the count.
        int[] finished = {0};
        PermissionHelper.showRecordPromptIfNeeded(activity, () -> finished[0]++);
        idle();
        assertEquals(0, finished[0]);
        // The flag is saved as soon as the prompt appears, before the user confirms.
        assertTrue(activity.getSharedPreferences("settings", 0).getBoolean("hasRecordPrompt", false));
        RecordPromptCenterDialog prompt = findPrompt();
        prompt.tvConfirm.performClick();
        idle();
        assertEquals(1, finished[0]);

        PermissionHelper.showRecordPromptIfNeeded(activity, () -> finished[0]++);
        // With the flag set, the callback runs at once, with no prompt and no looper run needed.
        assertEquals(2, finished[0]);
        // Nothing in this test grants the camera, so hasPermission reports false.
        assertFalse(PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA));
    }

    /**
     * The prompt is a view added to the decor view, so the decor's children are scanned. If none
     * matches, the test fails.
     */
    RecordPromptCenterDialog findPrompt() {
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof RecordPromptCenterDialog) {
                return (RecordPromptCenterDialog) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no record prompt shown");
    }
}
