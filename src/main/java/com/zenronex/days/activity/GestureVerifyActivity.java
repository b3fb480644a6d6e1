package com.zenronex.days.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.view.GestureLockView;

/**
 * 启动时验证手势密码，画对了才关闭
 */
public class GestureVerifyActivity extends BaseActivity implements GestureLockView.OnGestureFinishListener {

    private TextView tipText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        tipText = (TextView) findViewById(R.id.tv_tip);
        ((GestureLockView) findViewById(R.id.gesture_view)).setOnGestureFinishListener(this);
    }

    @Override
    public void onGestureFinish(String pattern) {
        if (pattern.equals(SpUtils.getValue("SP_GESTUREKEY", ""))) {
            finish();
        } else {
            tipText.setText(R.string.gesture_wrong);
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
