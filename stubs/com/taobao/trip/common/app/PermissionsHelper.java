/*
 * Stand-in for the host's PermissionsHelper: answers at once with the permissions the app holds
 * (granted when it holds them all, else denied with those it lacks); it asks the user nothing.
 */
package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsHelper {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static void requestPermissions(Activity activity, String rationale, PermissionCallbacks callbacks, String[] perms) {
        List<String> denied = new ArrayList<String>();
        for (String perm : perms) {
            if (activity == null || ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            callbacks.onPermissionsGranted(0, Arrays.asList(perms));
        } else {
            callbacks.onPermissionsDenied(0, denied);
        }
    }
}
