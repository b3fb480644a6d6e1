package com.zenronex.days.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.ToastUtils;
import com.zenronex.days.view.GestureLockView;

/**
 * 设置手势密码：画两次，一致才保存
 */
public class GestureEditActivity extends BaseActivity implements GestureLockView.OnGestureFinishListener {

    private TextView tipText;
    //第一次画的图案，为null表示还没画
    private String firstPattern;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        initToolbar();
        setTitle(R.string.gesture_set);
        tipText = (TextView) findViewById(R.id.tv_tip);
        ((GestureLockView) findViewById(R.id.gesture_view)).setOnGestureFinishListener(this);
    }

    @Override
    public void onGestureFinish(String pattern) {
        if (firstPattern == null) {
            firstPattern = pattern;
            tipText.setText(R.string.gesture_draw_again);
        } else if (firstPattern.equals(pattern)) {
            SpUtils.putValue("SP_GESTUREKEY", pattern);
            SpUtils.putValue("SP_GESTURESTATUS", true);
            ToastUtils.showShortToast(this, getString(R.string.gesture_set_success));
            finish();
        } else {
            //两次不一致，重新开始
            firstPattern = null;
            tipText.setText(R.string.gesture_draw);
            ToastUtils.showShortToast(this, getString(R.string.gesture_not_match));
        }
    }
}
