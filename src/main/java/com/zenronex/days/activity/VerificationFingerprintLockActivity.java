/*
 * Holds the user on a screen until a fingerprint matches. On every resume it checks availability
 * first. If fingerprint can't be used, it shows the reason and stays open; otherwise it starts an
 * authentication that closes the screen only on success. Pausing cancels the running
 * authentication, so each resume starts a fresh one. Back only sends the task to the background.
 */
package com.zenronex.days.activity;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.common.FingerprintHelper;

/**
 * 启动时验证指纹，验证通过才关闭
 */
@TargetApi(Build.VERSION_CODES.M)
public class VerificationFingerprintLockActivity extends BaseActivity {

    private TextView tipText;
    /**
     * Non-null only while an authentication is running; onPause cancels it and sets it back to
     * null.
     */
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_fingerprint_lock);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //指纹不可用时显示原因，仍不放行
        String reason = FingerprintHelper.checkFingerprintAvailability();
        // A non-empty reason means no scan is started, and the screen keeps blocking with that
        // text shown.
        if (!TextUtils.isEmpty(reason)) {
            tipText.setText(reason);
            return;
        }
        tipText.setText(R.string.finger_verify);
        cancellationSignal = new CancellationSignal();
        // Neither a failed match nor an error closes the screen. A failure only changes the tip,
        // and an error shows the system's own message; only success calls finish.
        getSystemService(FingerprintManager.class).authenticate(null, cancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        finish();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        tipText.setText(R.string.finger_failed);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        tipText.setText(errString);
                    }
                }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops the sensor while the screen is hidden; the null check covers pauses
        // where no scan was started because fingerprint was unavailable.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 返回键不能绕过验证，只把应用退到后台
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
