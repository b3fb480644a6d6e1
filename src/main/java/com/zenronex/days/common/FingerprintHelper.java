/*
 * Returns a Chinese user-facing message explaining why fingerprint unlock cannot be used, or an
 * empty string when every check passes.
 */
package com.zenronex.days.common;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.zenronex.days.DaysApplication;

public class FingerprintHelper {

    /**
     * 检查指纹系统硬件指纹可用性
     */
    public static String checkFingerprintAvailability() {
        // FingerprintManager exists only from API 23 (M), so this returns before that service is
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "您的系统版本过低，不支持指纹功能";
        }
        KeyguardManager keyguardManager = DaysApplication.getInstance().getSystemService(
                KeyguardManager.class);
        FingerprintManager fingerprintManager = DaysApplication.getInstance().getSystemService(
                FingerprintManager.class);

        // The checks run in order: hardware (a device without it may have no fingerprint service
        // at all), then a secure lock screen, then enrolled fingerprints. The first failure decides
        // the message.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            return "该手机不支持指纹功能";
        } else if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            return "还未设置锁屏，请先设置锁屏并添加一个指纹";
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return "请在系统设置中添加一个指纹";
        }
        return "";
    }
}
