/*
 * Decides at app launch whether to start an unlock screen. The fingerprint screen takes priority
 * over the gesture screen, and both choices come from flags stored through SpUtils.
 * AppConfig.skipLockOnce works as a one-shot skip: when it is set, this call clears it and starts
 * nothing, so the next call checks again.
 */
package com.zenronex.days.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenronex.days.activity.GestureVerifyActivity;
import com.zenronex.days.activity.VerificationFingerprintLockActivity;

public class LockScreenRouter {

    /**
     * 点击桌面图标时，根据配置显示解锁界面
     */
    public static void launchVerificationIfNeeded(Activity activity) {
        if (!AppConfig.skipLockOnce) {
            Intent intent = null;
            // The Boolean default makes SpUtils read a Boolean, which the cast then unboxes.
            boolean fingerPrintOpen = (boolean) SpUtils.getValue("SP_fingerkey", false);//指纹是否开启
            if (fingerPrintOpen) {// 有指纹
                intent = new Intent();
                intent.setClass(activity, VerificationFingerprintLockActivity.class);
                // NEW_TASK starts the unlock screen as its own task rather than in the caller's
                // task stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {// 用手势密码
                String gesturePassword = (String) SpUtils.getValue("SP_GESTUREKEY", "");
                // The gesture screen starts only when a gesture key is stored and its status flag
                // is true. Otherwise nothing is launched.
                if (!TextUtils.isEmpty(gesturePassword) && (boolean) SpUtils.getValue("SP_GESTURESTATUS", false)) {
                    intent = new Intent();
                    intent.setClass(activity, GestureVerifyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        } else {
            AppConfig.skipLockOnce = false;
        }
    }
}
