/*
 * Builds today's almanac entry once and keeps it in a static field for the calendar page. It then
 * starts the main screen, lets LockScreenRouter put the unlock screen on top when needed, and
 * closes itself.
 */
package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.common.LockScreenRouter;
import com.zenronex.days.common.lunar.LunarCalendar;

/**
 * 启动页：预先生成今天的黄历，打开主界面，需要时显示解锁界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * 今天的黄历，日历页首次显示时使用
     */
    public static com.zenronex.days.model.Calendar todayCalendar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        java.util.Calendar today = java.util.Calendar.getInstance();
        // java.util.Calendar counts MONTH from zero, so one is added: March arrives as 2 and is
        // passed on as 3.
        todayCalendar = LunarCalendar.buildCalendar(today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        startActivity(new Intent(this, MainActivity.class));
        // 解锁界面在主界面之后启动，盖在主界面上面
        LockScreenRouter.launchVerificationIfNeeded(this);
        // Finishing here drops the splash screen from the back stack, so Back from the main screen
        // never returns to it.
        finish();
    }
}
