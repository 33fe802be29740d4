/*
 * Acts as a launch gate that checks storage-write and audio-record permissions, then opens
 * MainActivity and finishes itself once both are granted. After a denial, a non-cancelable dialog
 * appears. If the system can still prompt, the dialog re-requests only the denied permissions; if
 * not, it sends the user to the app's settings page, and the full list is checked again on the
 * next onResume. Declining either dialog ends the process.
 */
package com.nortaza.wandong;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsActivity extends AppCompatActivity {
    private ImageButton imageButton;
    /**
     * The full list is checked on create and again after the user returns from settings.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Set when the user is sent to settings; onResume uses it to recheck once and then clears it.
     */
    private boolean isCheckPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions);
    }


    /**
     * Only permissions not yet granted are requested, under request code 1, which
     * onRequestPermissionsResult matches. If every permission is already granted, it goes straight
     * to MainActivity. This one-argument overload calls the platform's two-argument
     * requestPermissions.
     */
    public void requestPermissions(String[] permissions) {
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
            }
        }
        if (deniedPermissionList.isEmpty()) {
            startActivity();
        } else {
            requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, does nothing and
                // leaves this screen without a dialog.
                if (grantResults.length > 0) {
                    List<String> deniedPermissionList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            // permissions[i] pairs with grantResults[i], and only the denied
                            // entries are kept.
                            deniedPermissionList.add(permissions[i]);
                        }
                    }
                    if (deniedPermissionList.isEmpty()) {//权限通过
                        startActivity();
                    } else {//权限拒绝
                        boolean canAskAgain = true;
                        for (String deniedPermission : deniedPermissionList) {
                            // After a denial, false means the system will not prompt again for
                            // that permission; a single such permission is enough to force the
                            // settings route.
                            if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                                canAskAgain = false;
                            }
                        }
                        if (!canAskAgain) {//点击了拒绝且不再提示，只能去开启权限
                            new AlertDialog.Builder(this)
                                    .setMessage("應用沒有相應的權限，遊戲無法正常運行，請開啟權限")
                                    .setCancelable(false)
                                    .setPositiveButton("去開啟", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            toAppDetail();
                                            // The flag makes onResume recheck the permissions when
                                            // the user returns from settings.
                                            isCheckPermissions = true;
                                        }
                                    })
                                    .setNegativeButton("不開啟", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            System.exit(0);
                                        }
                                    })
                                    .create().show();
                        } else {//点击了拒绝，再次弹出权限申请对话框
                            new AlertDialog.Builder(this)
                                    .setMessage("應用沒有相應的權限，遊戲無法正常運行，請開啟權限")
                                    .setCancelable(false)
                                    .setPositiveButton("去開啟", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-requests only the permissions that are still
                                            // denied, so granted ones are not asked for again.
                                            requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]));
                                        }
                                    })
                                    .setNegativeButton("不開啟", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            System.exit(0);
                                        }
                                    })
                                    .create().show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckPermissions) {
            // Rechecks the full list and requests anything still denied; the flag is then cleared
            // so later resumes do not repeat this.
            requestPermissions(permissions);
            isCheckPermissions = false;
        }
    }

    /**
     * Finishing this activity removes the gate from the back stack, so Back from MainActivity does
     * not return here.
     */
    public void startActivity() {
        Intent intent = new Intent(RequestPermissionsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void toAppDetail() {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent("android.settings.SETTINGS");
            startActivity(intent);
        }
    }
}
