package com.instabug.library.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    public static boolean isPermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs onPermissionGranted at once when the permission is held; otherwise asks for it, first
     * running onShowRationale when the system says an explanation is due.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode,
                                         @Nullable Runnable onShowRationale, @Nullable Runnable onPermissionGranted) {
        if (isPermissionGranted(activity, permission)) {
            if (onPermissionGranted != null) {
                onPermissionGranted.run();
            }
            return;
        }
        if (onShowRationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            onShowRationale.run();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
