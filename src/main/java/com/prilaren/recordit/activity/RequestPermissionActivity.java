package com.prilaren.recordit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.greenrobot.eventbus.EventBus;

import app.event.FloatMessageEvent;
import app.event.RecordActionEvent;
import app.screen.recorder.RecordSession;

/**
 * Window-less screen that asks what a service or floating window can't: extra "action_code" 23
 * asks the camera permission (then the camera window opens, FloatMessageEvent 2); 21 (screenshot)
 * and 22 (record start) ask screen-capture consent, hand it to RecordSession and post the action.
 */
public class RequestPermissionActivity extends Activity {

    public static final int CODE_SCREENSHOT = 21;
    public static final int CODE_RECORD = 22;
    public static final int CODE_CAMERA = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int actionCode = getIntent().getIntExtra("action_code", 0);
        if (actionCode == CODE_CAMERA) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_CAMERA);
        } else if (actionCode == CODE_SCREENSHOT || actionCode == CODE_RECORD) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), actionCode);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new FloatMessageEvent(2));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            RecordSession.setResult(resultCode, data);
            EventBus.getDefault().post(new RecordActionEvent(requestCode == CODE_SCREENSHOT ? 7 : 0));
        }
        finish();
    }
}
