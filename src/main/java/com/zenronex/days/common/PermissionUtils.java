/*
 * Two checks over a list of permission names: whether a request should be made, based on whether
 * the system wants to show a rationale, and whether every permission is already granted.
 */
package com.zenronex.days.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 是否需要请求授权
     */
    public static boolean shouldRequestPermissions(Activity activity, String... permissions) {
        // Returns true as soon as any permission has no rationale to show. Only the list's size
        // affects the result, so an empty argument list gives false.
        List<String> invalidPermission = new ArrayList<String>();
        for (String permission : permissions) {
            //无需显示权限说明时，记入列表
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                invalidPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        return invalidPermission.size() > 0;
    }

    /**
     * 分析授权结果
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Returns true only when every permission is granted, so an empty argument list gives
        // true.
        List<String> invalidPermission = new ArrayList<String>();
        for (String permission : permissions) {
            // 是否有一个权限被拒绝,未授权
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                invalidPermission.add(permission);
            }
        }
        //全部同意
        return invalidPermission.size() == 0;
    }
}
