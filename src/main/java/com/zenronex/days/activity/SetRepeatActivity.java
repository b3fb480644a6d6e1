/*
 * Lets the user pick how an event repeats and returns the choice at once. The incoming
 * "repeatType" extra marks the current option with its icon; a tap on an option marks it, returns
 * its code in a RESULT_OK intent and closes the screen. The codes are 0 for the no-repeat row, 1
 * for the year row, 2 for the month row and 3 for the week row, and the week row is hidden when
 * "isGongLi" is false.
 */
package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;

/**
 * 设置重复事件界面
 */
public class SetRepeatActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout noRepeatLayout;
    private ImageView noRepeatIcon;

    private LinearLayout yearLayout;
    private ImageView yearIcon;

    private LinearLayout monthLayout;
    private ImageView monthIcon;

    private LinearLayout weekLayout;
    private ImageView weekIcon;

    /**
     * Code of the selected option, taken from the incoming extra until a tap replaces it.
     */
    private int repeatType;

    /**
     * 显示选中重复事件的图标
     * @param imageView
     */
    private void showSelectedIcon(ImageView imageView){
        noRepeatIcon.setVisibility(View.GONE);
        yearIcon.setVisibility(View.GONE);
        monthIcon.setVisibility(View.GONE);
        weekIcon.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 为Activity布局设置元素
     */
    private void findViews(){
        noRepeatLayout = (RelativeLayout) findViewById(R.id.rl_no_repeat);
        noRepeatIcon = (ImageView) findViewById(R.id.iv_no_repeat);

        yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        yearIcon = (ImageView) findViewById(R.id.iv_year);

        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        monthIcon = (ImageView) findViewById(R.id.iv_month);

        weekLayout = (LinearLayout) findViewById(R.id.ll_week);
        weekIcon = (ImageView) findViewById(R.id.iv_week);
    }

    /**
     * 为Activity布局中的每一个元素设置监听器
     */
    private void bindClicks(){
        noRepeatLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == noRepeatLayout){
            showSelectedIcon(noRepeatIcon);
            repeatType = 0;
        }else if (v == yearLayout){
            showSelectedIcon(yearIcon);
            repeatType = 1;
        }else if (v == monthLayout){
            showSelectedIcon(monthIcon);
            repeatType = 2;
        }else if (v == weekLayout){
            showSelectedIcon(weekIcon);
            repeatType = 3;
        }
        // Every tap ends the screen and the caller reads the code from "repeatType"; only the four
        // rows have this listener, so one branch always sets the code first.
        Intent intent = new Intent();
        intent.putExtra("repeatType",repeatType);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 打开设置重复事件界面
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_repeat);
        initToolbar();
        setTitle(R.string.repeat);

        findViews();
        bindClicks();

        // Both extras have defaults: without them the week row is shown and the no-repeat row is
        // marked.
        final boolean isGongLi = getIntent().getBooleanExtra("isGongLi",true);
        repeatType = getIntent().getIntExtra("repeatType",0);

        if (!isGongLi){
            weekLayout.setVisibility(View.GONE);
        }else {
            weekLayout.setVisibility(View.VISIBLE);
        }

        // A code outside 0 to 3 matches no case, so no icon visibility is changed.
        switch (repeatType){
            case 0:
                showSelectedIcon(noRepeatIcon);
                break;
            case 1:
                showSelectedIcon(yearIcon);
                break;
            case 2:
                showSelectedIcon(monthIcon);
                break;
            case 3:
                showSelectedIcon(weekIcon);
                break;
        }
    }
}
