/*
 * Checks a list of permissions and stops at the first one that is not granted.
 */
package com.galmerex.aumaujaya.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission check (API 23 and up; earlier versions grant at install).
 */
public class MarshmellowPermissions {

    /**
     * @return true when every one of permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // When no permissions are passed the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
