/*
 * Each request arrives in the "action_code" extra. onCreate starts the matching prompt, and every
 * path ends in finish, either at once or after the result comes back. Screen-capture requests
 * reuse the action code as their request code, so onActivityResult can tell which action to post.
 */
package com.prilaren.recordit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import app.event.FloatMessageEvent;
import app.event.RecordActionEvent;
import app.floating.PermissionHelper;
import app.screen.recorder.RecordSession;

/**
 * Window-less screen that asks what a service or floating window can't: extra "action_code" 23
 * asks the camera permission (then the camera window opens, FloatMessageEvent 2); 21 (screenshot),
 * 22 (record start) and 24 (GIF) ask screen-capture consent, hand it to RecordSession and post the action.
 */
public class RequestPermissionActivity extends Activity {

    public static final int CODE_SCREENSHOT = 21;
    public static final int CODE_RECORD = 22;
    public static final int CODE_CAMERA = 23;
    public static final int CODE_GIF = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance starts no second prompt; the consent result from the first instance
        // still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        int actionCode = getIntent().getIntExtra("action_code", 0);
        if (actionCode == CODE_CAMERA) {
            PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        EventBus.getDefault().post(new FloatMessageEvent(2));
                    }
                    // The screen closes whether the permission was granted or refused.
                    finish();
                }

                @Override
                public void onPermissionDialogShown(com.lxj.xpopup.core.BasePopupView dialog) {
                }
            });
        } else if (actionCode == CODE_SCREENSHOT || actionCode == CODE_RECORD || actionCode == CODE_GIF) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The action code doubles as the request code, so the result carries 21, 22 or 24
            // back.
            startActivityForResult(manager.createScreenCaptureIntent(), actionCode);
        } else {
            // A missing code (default 0) or an unknown one closes the screen at once.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CAMERA) {
            // Back from the app settings the camera permission dialog opened.
            if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
                EventBus.getDefault().post(new FloatMessageEvent(2));
            }
        } else if (resultCode == RESULT_OK && data != null) {
            RecordSession.setResult(resultCode, data);
            // 21 maps to action 7, 24 to 8 and 22 to 0. The action is posted non-sticky, so only
            // subscribers registered at that moment receive it.
            EventBus.getDefault().post(new RecordActionEvent(requestCode == CODE_SCREENSHOT ? 7 : requestCode == CODE_GIF ? 8 : 0));
        }
        // Every result closes the screen.
        finish();
    }
}
