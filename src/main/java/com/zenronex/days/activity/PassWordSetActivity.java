/*
 * Settings screen for two protections, a gesture lock and a fingerprint lock, each driven by a
 * switch whose state is stored through SpUtils. onResume sets both switches from the stored flags
 * and enables the fingerprint switch only when FingerprintHelper reports no problem. The
 * state-change listeners are attached only when the user touches a switch, so before the first
 * touch the setOn calls in onResume run with the null listener given in onCreate.
 */
package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.FingerprintHelper;
import com.zenronex.days.common.SpUtils;

/**
 * 密码保护设置界面
 */
public class PassWordSetActivity extends BaseActivity {

    private ShSwitchView coverSwitch;
    /**
     * Listener handed to the gesture switch; null until the first touch, and set back to null in
     * onResume.
     */
    private ShSwitchView.OnSwitchStateChangeListener activeCoverListener;
    private ShSwitchView.OnSwitchStateChangeListener gestureSwitchListener;
    private TextView fingerDescText;
    private ShSwitchView fingerSwitch;
    private ShSwitchView.OnSwitchStateChangeListener fingerSwitchListener;
    private ShSwitchView.OnSwitchStateChangeListener activeFingerListener;

    /**
     * 打开密码保护设置界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set_activity);
        initToolbar();
        setTitle(R.string.pwd_protected);

        coverSwitch = (ShSwitchView) findViewById(R.id.sb_cover);
        coverSwitch.setTintColor(getResources().getColor(AppConfig.themeColorRes));

        fingerSwitch = (ShSwitchView) findViewById(R.id.sb_cover_finger);
        fingerSwitch.setTintColor(getResources().getColor(AppConfig.themeColorRes));

        fingerDescText = (TextView) findViewById(R.id.tv_finger_desc);

        // Turning on opens GestureEditActivity; turning off clears both the enabled flag and the
        // stored gesture key.
        gestureSwitchListener = new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    startActivity(new Intent(PassWordSetActivity.this, GestureEditActivity.class));
                } else {
                    SpUtils.putValue("SP_GESTURESTATUS", false);
                    SpUtils.putValue("SP_GESTUREKEY", "");
                }
            }
        };

        // activeCoverListener is still null here, so no listener is attached until the switch is
        // touched.
        coverSwitch.setOnSwitchStateChangeListener(activeCoverListener);
        coverSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch before the switch handles it; returning false lets the
                // switch still process the touch and toggle.
                activeCoverListener = gestureSwitchListener;
                coverSwitch.setOnSwitchStateChangeListener(activeCoverListener);
                return false;
            }
        });

        fingerSwitchListener = new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Only stores the fingerprint flag; nothing else is set up here.
                SpUtils.putValue("SP_fingerkey", isOn);
            }
        };

        fingerSwitch.setOnSwitchStateChangeListener(activeFingerListener);
        fingerSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activeFingerListener = fingerSwitchListener;
                fingerSwitch.setOnSwitchStateChangeListener(activeFingerListener);
                return false;
            }
        });
    }

    /**
     * 对界面可见时的处理，判断指纹验证是否可使用以及显示原因，还有设置开关的状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        //校验手机是否支持指纹识别
        String result = FingerprintHelper.checkFingerprintAvailability();
        if (TextUtils.isEmpty(result)) {
            fingerDescText.setVisibility(View.GONE);
            fingerSwitch.setEnabled(true);
        } else {
            fingerDescText.setVisibility(View.VISIBLE);
            fingerDescText.setText(result);
            fingerSwitch.setEnabled(false);
        }

        activeCoverListener = null;
        // Both flags default to false, so with nothing stored both switches show off.
        if ((Boolean) SpUtils.getValue("SP_GESTURESTATUS", false)) {
            coverSwitch.setOn(true);
        } else {
            coverSwitch.setOn(false);
        }

        activeFingerListener = null;
        if ((Boolean) SpUtils.getValue("SP_fingerkey", false)) {
            fingerSwitch.setOn(true);
        } else {
            fingerSwitch.setOn(false);
        }
    }
}
