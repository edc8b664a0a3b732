/*
 * Runs a step-by-step runtime permission flow for four permissions: phone calls, camera, external
 * storage writes and audio recording. When all four are granted it runs a callback the caller
 * supplies; otherwise it shows a blocking dialog listing the denied ones. checkAllPermissions
 * stores which permissions are denied in shared boolean fields and requests only the first denied
 * one, in the order phone, camera, storage, audio. checkPermissionAbove6 reads those same fields,
 * so it reflects the most recent checkAllPermissions call. The context must be an Activity,
 * because every request casts it to one.
 */
package com.sylavex.android.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.widget.PermissionDialog;

public class PermissionCheck {

    private final String TAG = "PermissionCheck";
    /**
     * Set to true once a request or the denied-permissions dialog has been started;
     * checkPermissionAbove6 reads it to decide whether to dismiss an existing dialog when
     * everything is granted.
     */
    public boolean isRunDialog = false;
    private Context pContext;

    private String CALL_PHONE = "android.permission.CALL_PHONE";
    private String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private String CAMERA = "android.permission.CAMERA";
    private String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
    private String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    /**
     * True means that permission was denied at the last checkAllPermissions call; all four stay
     * false until that method has run.
     */
    private boolean isPhone = false;
    private boolean isCamera = false;
    private boolean isStorage = false;
    private boolean isAudio = false;

    AlertDialog dialogDismiss;
    private String dialogText;

    /**
     * Dialog text pieces, one per permission, each empty when its permission is granted.
     */
    private String phone;
    private String camera;
    private String storage;
    private String audio;

    PermissionDialog mDialogCustom;

    public PermissionCheck(Context context) {
        pContext = context;
    }

    /**
     * Each call re-queries all four permissions but requests only the first denied one, so the
     * caller has to call again after each result to step through the rest. For example, with
     * camera and audio denied, only the camera request with code 2 goes out now.
     */
    public void checkAllPermissions() {
        isPhone = pContext.checkSelfPermission(CALL_PHONE) == PackageManager.PERMISSION_DENIED;
        isCamera = pContext.checkSelfPermission(CAMERA) == PackageManager.PERMISSION_DENIED;
        isStorage = pContext.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
        isAudio = pContext.checkSelfPermission(RECORD_AUDIO) == PackageManager.PERMISSION_DENIED;
        if (isPhone) {
            isRunDialog = true;
            checkPhone();
        } else if (isCamera) {
            isRunDialog = true;
            checkCamera();
        } else if (isStorage) {
            isRunDialog = true;
            checkStorage();
        } else if (isAudio) {
            isRunDialog = true;
            checkAudio();
        } else {
           permissionOK();
        }
    }

    /**
     * Request codes 1 to 4 stand for phone, camera, storage and audio in that order.
     */
    void checkPhone() {
        ((Activity) pContext).requestPermissions(new String[]{CALL_PHONE}, 1);
    }

    public void checkCamera() {
        ((Activity) pContext).requestPermissions(new String[]{CAMERA}, 2);
    }

    public void checkStorage() {
        ((Activity) pContext).requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 3);
    }

    public void checkAudio() {
        ((Activity) pContext).requestPermissions(new String[]{RECORD_AUDIO}, 4);
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void permissionOK(){
        if (mRunNextCallback != null) {
            mRunNextCallback.DoNext();
        }
    }

    public interface RunNextCallback {
        void DoNext();
    }

    private RunNextCallback mRunNextCallback;

    public void setRunNextCallback(RunNextCallback mRunNextCallback) {
        this.mRunNextCallback = mRunNextCallback;
    }

    // 检测权限
    public void checkPermissionAbove6() {
        // Relies on the flags from the last checkAllPermissions call and does not query the system
        // itself.
        boolean hasDenied = isPhone || isCamera || isStorage || isAudio;
        if (!hasDenied) {
            phone = "";
            camera = "";
            storage = "";
            audio = "";
            // Closes a dialog left over from an earlier denied pass, now that every permission is
            // granted.
            if (isRunDialog && mDialogCustom != null) {
                mDialogCustom.dismiss();
                mDialogCustom = null;
            }
            Toast.makeText(pContext, R.string.permission_agree, Toast.LENGTH_SHORT).show();
        } else {
            if (isPhone) {
                phone = pContext.getString(R.string.permission_phone);
            } else {
                phone = "";
            }
            if (isCamera) {
                camera = pContext.getString(R.string.permission_camera);
            } else {
                camera = "";
            }
            if (isStorage) {
                storage = pContext.getString(R.string.permission_storage);
            } else {
                storage = "";
            }
            if (isAudio) {
                audio = pContext.getString(R.string.permission_audio);
            } else {
                audio = "";
            }

            // The old dialog is dismissed first, so only one dialog is on screen at a time.
            if (mDialogCustom != null) {
                mDialogCustom.dismiss();
                mDialogCustom = null;
            }
            mDialogCustom = new PermissionDialog(pContext, R.style.Dialog);
            StringBuilder stb = new StringBuilder();
            // The pieces are joined in phone, camera, storage, audio order, and the empty pieces
            // for granted permissions add nothing.
            stb.append(phone).append(camera).append(storage).append(audio);
            mDialogCustom.setContentPermission(stb.toString());
            // The dialog can't be cancelled, so the user has to choose either settings or exit.
            mDialogCustom.setCancelable(false);
            mDialogCustom.setDialogPermissionCallback(new PermissionDialog.DialogPermissionCallback() {
                @Override
                public void onGoSet(Object object) {
                    // Opens the general system settings screen, not this app's own detail page.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pContext.startActivity(intent);
                }

                @Override
                public void onExit(Object object) {
                    // Exit ends the whole process, not just this screen.
                    System.exit(0);
                }
            });
            mDialogCustom.show();
            isRunDialog = true;
        }
    }




}
