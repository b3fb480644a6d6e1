package com.zenronex.days;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.ThemeResources;

/**
 * 所有界面的基类：应用保存的主题，提供带返回键的标题栏
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.restoreTheme(this);
        int themeId = (Integer) SpUtils.getValue("themebg", 10);
        getWindow().setBackgroundDrawableResource(ThemeResources.getThemeMap().get(themeId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#" + SpUtils.getValue("status_color_num", AppConfig.themeColorHex)));
        }
    }

    /**
     * 把布局中的toolbar设为标题栏，并显示返回键
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
