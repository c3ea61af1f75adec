/*
 * Asks for storage, audio and camera permissions through RxPermissions and turns each answer into
 * a PermissionCallback result. A grant reports true. A denial the system may still ask about again
 * reports false after a toast. A permanent denial either reports false quietly or shows a confirm
 * dialog that can open the app's system settings page. That choice is made from per-permission
 * request and denial counts held in static one-element arrays, which last for the process and are
 * shared by all callers. showRecordPromptIfNeeded gates a one-time recording prompt on a saved
 * flag, and the two check methods answer without prompting.
 */
package app.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.changpeng.recordit.R;
import com.prilaren.recordit.activity.RequestPermissionActivity;
import com.prilaren.recordit.widget.RecordPromptCenterDialog;
import com.prilaren.recordit.widget.SimpleCenterConfirmDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.core.common.callback.CancelCallback;
import app.core.common.callback.ConfirmCallback;
import app.popup.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Permission request helper
 */
@SuppressLint("CheckResult")
public class PermissionHelper {

    /**
     * Callback interface for permission request results
     */
    public interface PermissionCallback {
        /**
         * Called with true on a grant and with false on a refusal or a cancel. If the user picks
         * confirm in the settings dialog, nothing is delivered here; the outcome comes back to the
         * activity as an activity result instead.
         */
        void onPermissionResult(boolean granted);
        /**
         * Receives the settings dialog once it is shown, so the caller holds a handle to the open
         * popup.
         */
        void onPermissionDialogShown(BasePopupView dialog);
    }

    /**
     * Callback interface for recording prompt completion
     */
    public interface PromptCallback {
        /**
         * Called at once when no prompt is needed, or when the user confirms the prompt dialog.
         */
        void onPromptFinished();
    }

    // Storage permission request count
    public static final int[] storageRequestCount = {0};
    // Storage permission denial count
    public static final int[] storageDenyCount = {0};
    // Audio permission request count
    public static final int[] audioRequestCount = {0};
    // Audio permission denial count
    public static final int[] audioDenyCount = {0};
    // Camera permission request count
    public static final int[] cameraRequestCount = {0};
    // Camera permission denial count
    public static final int[] cameraDenyCount = {0};

    /**
     * Request storage permissions
     *
     * @param activity Activity instance
     * @param callback Permission request callback
     */
    public static void requestStoragePermission(final Activity activity, final PermissionCallback callback) {
        // requestEach emits one Permission per name, here two. Only the WRITE emission is acted on
        // below and the READ one is ignored, so accept produces at most one result per call.
        new RxPermissions(activity).requestEach("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            // Each request builds its own Consumer, so each holds its own dialog reference for its
            // cancel handler.
            private BasePopupView dialog = null;

            @Override
            public void accept(Permission permission) {
                if (permission.name.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Counts every answered request, granted or not. The count lasts for the life
                    // of the process and is never reset in this class.
                    storageRequestCount[0]++;
                    // granted is the grant and shouldShowRequestPermissionRationale a denial that may still be
                    // asked again. The other path is taken as permanently denied and offers the
                    // settings dialog.
                    if (permission.granted) {
                        callback.onPermissionResult(true);
                        return;
                    }
                    
                    if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.makeTextToast(activity, activity.getString(R.string.prompt_refuse_write_storage_permission), Toast.LENGTH_SHORT).show();
                        callback.onPermissionResult(false);
                    } else {
                        storageDenyCount[0]++;
                        // On the first permanent denial after an earlier request, false is
                        // reported with no dialog, as in the audio and camera flows.
                        if (storageRequestCount[0] > 1 && storageDenyCount[0] <= 1) {
                            callback.onPermissionResult(false);
                            return;
                        }
                        
                        // asCustom below gives the popup this builder's options before show() is
                        // called.
                        XPopup.Builder builder = new XPopup.Builder(activity);
                        BasePopupView popupView = new SimpleCenterConfirmDialog(
                            activity, 
                            R.drawable.pop_icon_save, 
                            activity.getString(R.string.dialog_request_storage_permission_dec),
                            activity.getString(R.string.dialog_request_permission_btn_confirm), 
                            activity.getString(R.string.dialog_request_permission_btn_refuse), 
                            new ConfirmCallback() { 
                                @Override 
                                public void onConfirm() { 
                                    PackageManager pm = activity.getPackageManager();
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", 
                                        Uri.parse("package:" + activity.getPackageName()));
                                    // The settings screen is opened only if some activity
                                    // resolves it, avoiding an ActivityNotFoundException. Request
                                    // code 1 identifies the storage flow when the result comes back.
                                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                        activity.startActivityForResult(intent, 1);
                                    }
                                }
                            }, 
                            new CancelCallback() { 
                                @Override 
                                public void onCancel() { 
                                    // Dismisses through the field that is set after show(). The
                                    // toast and false result match the rationale branch, so both
                                    // kinds of refusal look the same to the caller.
                                    dialog.dismiss(); 
                                    ToastUtils.makeTextToast(activity, activity.getString(R.string.prompt_refuse_write_storage_permission), Toast.LENGTH_SHORT).show();
                                    callback.onPermissionResult(false);
                                }
                            }
                        );
                        
                        builder.asCustom(popupView);
                        popupView.show();
                        // The cancel handler reads this field when pressed, so it relies on it
                        // being set here.
                        dialog = popupView;
                        // The caller is told of the dialog but gets no result yet; a result
                        // follows only if the user cancels.
                        callback.onPermissionDialogShown(popupView);
                    }
                }
            }
        });
    }

    /**
     * Request audio recording permission
     *
     * @param activity Activity instance
     * @param callback Permission request callback
     */
    public static void requestAudioPermission(final Activity activity, final PermissionCallback callback) {
        // Only RECORD_AUDIO is requested, so accept runs once per call.
        new RxPermissions(activity).requestEach("android.permission.RECORD_AUDIO").subscribe(new Consumer<Permission>() {
            private BasePopupView dialog = null;

            @Override
            public void accept(Permission permission) {
                if (permission.name.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
                    audioRequestCount[0]++;
                    if (permission.granted) {
                        callback.onPermissionResult(true);
                        return;
                    }
                    
                    // A denial with a rationale only shows a toast here and then falls through to
                    // the false result at the end of this branch.
                    if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.makeTextToast(activity, activity.getString(R.string.prompt_refuse_audio_permission), Toast.LENGTH_SHORT).show();
                    } else {
                        // Audio counts are separate from the storage and camera counts, so each
                        // permission gets its own first quiet denial.
                        audioDenyCount[0]++;
                        if (audioRequestCount[0] > 1 && audioDenyCount[0] <= 1) {
                            callback.onPermissionResult(false);
                            return;
                        }
                        
                        XPopup.Builder builder = new XPopup.Builder(activity);
                        BasePopupView popupView = new SimpleCenterConfirmDialog(
                            activity, 
                            R.drawable.pop_icon_voice, 
                            activity.getString(R.string.dialog_request_audio_permission_dec),
                            activity.getString(R.string.dialog_request_permission_btn_confirm), 
                            activity.getString(R.string.dialog_request_permission_btn_refuse), 
                            new ConfirmCallback() { 
                                @Override 
                                public void onConfirm() { 
                                    PackageManager pm = activity.getPackageManager();
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", 
                                        Uri.parse("package:" + activity.getPackageName()));
                                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                        // Request code 2 marks the audio flow when the settings
                                        // screen returns its result.
                                        activity.startActivityForResult(intent, 2);
                                    }
                                }
                            }, 
                            new CancelCallback() { 
                                @Override 
                                public void onCancel() { 
                                    dialog.dismiss(); 
                                    ToastUtils.makeTextToast(activity, activity.getString(R.string.prompt_refuse_audio_permission), Toast.LENGTH_SHORT).show();
                                    callback.onPermissionResult(false);
                                }
                            }
                        );
                        
                        builder.asCustom(popupView);
                        popupView.show();
                        dialog = popupView;
                        callback.onPermissionDialogShown(popupView);
                        // Returning here keeps the false result below from being sent while the
                        // dialog waits for input.
                        return;
                    }
                    // Reached only from the rationale branch.
                    callback.onPermissionResult(false);
                }
            }
        });
    }

    /**
     * Show recording prompt if needed
     *
     * @param context Context
     * @param callback Completion callback
     */
    public static void showRecordPromptIfNeeded(Context context, final PromptCallback callback) {
        // The prefs file "settings" holds the one-time flag. Its default of false means a fresh
        // install sees the prompt unless it is skipped.
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean hasPrompt = prefs.getBoolean("hasRecordPrompt", false);
        
        // When RecordPromptState.shouldSkip() is true, the flag is left unset, so the prompt can
        // still appear on a later call.
        if (!hasPrompt && !RecordPromptState.shouldSkip()) {
            // Show recording prompt
            XPopup.Builder builder = new XPopup.Builder(context);
            builder.hasShadowBg(false);
            builder.enableDrag(true);
            BasePopupView popupView = new RecordPromptCenterDialog(context, new OnConfirmListener() { 
                @Override 
                public void onConfirm() { 
                    // On this path only the prompt's confirm calls the callback; closing the
                    // dialog any other way does not call it.
                    callback.onPromptFinished(); 
                }
            });
            builder.asCustom(popupView);
            popupView.show();
            
            // Record already-shown flag
            SharedPreferences.Editor editor = prefs.edit();
            // The flag is written right after show() rather than on confirm, so the prompt appears
            // at most once even if the user never confirms. apply() saves it asynchronously.
            editor.putBoolean("hasRecordPrompt", true);
            editor.apply();
        } else {
            // Continues at once when the prompt was already shown or is skipped.
            callback.onPromptFinished();
        }
    }

    /**
     * Check whether a permission is granted
     *
     * @param context Context
     * @param permission Permission name
     * @return true if granted
     */
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission checks the calling process during an IPC call and this app
        // otherwise.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request camera permission
     *
     * @param activity Activity instance
     * @param callback Permission request callback
     */
    public static void requestCameraPermission(final Activity activity, final PermissionCallback callback) {
        new RxPermissions(activity).requestEach("android.permission.CAMERA").subscribe(new Consumer<Permission>() {
            private BasePopupView dialog = null;

            @Override
            public void accept(Permission permission) {
                if (permission.name.equalsIgnoreCase("android.permission.CAMERA")) {
                    cameraRequestCount[0]++;
                    if (permission.granted) {
                        callback.onPermissionResult(true);
                        return;
                    }
                    
                    if (permission.shouldShowRequestPermissionRationale) {
                        // As in the audio flow, a denial with a rationale only shows a toast and
                        // then falls through to the false result.
                        ToastUtils.makeTextToast(activity, activity.getString(R.string.prompt_camera_permission_failed_text), Toast.LENGTH_SHORT).show();
                    } else {
                        cameraDenyCount[0]++;
                        // Uses the same rule as the other flows, with the camera counts only.
                        if (cameraRequestCount[0] > 1 && cameraDenyCount[0] <= 1) {
                            callback.onPermissionResult(false);
                            return;
                        }
                        
                        XPopup.Builder builder = new XPopup.Builder(activity);
                        BasePopupView popupView = new SimpleCenterConfirmDialog(
                            activity, 
                            R.drawable.pop_icon_camera, 
                            "由于没有获得您的摄像头权限许可，\n我们将无法打开摄像头",
                            activity.getString(R.string.dialog_request_permission_btn_confirm), 
                            activity.getString(R.string.dialog_request_permission_btn_refuse), 
                            new ConfirmCallback() { 
                                @Override 
                                public void onConfirm() { 
                                    PackageManager pm = activity.getPackageManager();
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", 
                                        Uri.parse("package:" + activity.getPackageName()));
                                    if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                        // Unlike the other flows, this request code comes from
                                        // RequestPermissionActivity.CODE_CAMERA, so the camera
                                        // flow shares that activity's constant.
                                        activity.startActivityForResult(intent, RequestPermissionActivity.CODE_CAMERA);
                                    }
                                }
                            }, 
                            new CancelCallback() { 
                                @Override 
                                public void onCancel() { 
                                    dialog.dismiss(); 
                                    ToastUtils.makeTextToast(activity, activity.getString(R.string.prompt_camera_permission_failed_text), Toast.LENGTH_SHORT).show();
                                    callback.onPermissionResult(false);
                                }
                            }
                        );
                        
                        builder.asCustom(popupView);
                        popupView.show();
                        dialog = popupView;
                        callback.onPermissionDialogShown(popupView);
                        // Keeps the false result below from being sent while the dialog waits for
                        // input.
                        return;
                    }
                    // Reached only from the rationale branch.
                    callback.onPermissionResult(false);
                }
            }
        });
    }

    /**
     * Check whether the app may draw over other apps
     *
     * @param context Context
     * @return true if overlays are allowed
     */
    public static boolean canDrawOverlays(Context context) {
        // The runtime overlay permission exists from API 23 (M), so below that the check is true.
        // The short-circuit also keeps Settings.canDrawOverlays, which was added in API 23, from
        // being called on older devices.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
