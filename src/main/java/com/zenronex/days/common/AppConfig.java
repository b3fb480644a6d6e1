/*
 * Shared static theme state that restoreTheme fills in, and which stays at zero or null until that
 * call: the saved theme number picks a color resource, whose value and hex text are cached.
 * dateFormat is a shared yyyy-MM-dd formatter.
 */
package com.zenronex.days.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 全局配置：当前主题的颜色和一次性跳过锁屏的标记
 */
public class AppConfig {
    /**
     * 主题颜色的资源id，由"themebg"选中的主题决定
     */
    public static int themeColorRes;
    /**
     * 主题颜色值
     */
    public static int themeColor;
    /**
     * 主题颜色的六位十六进制文字，不带"#"
     */
    public static String themeColorHex;
    /**
     * 为true时下一次启动不显示锁屏
     */
    public static boolean skipLockOnce;

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * 按保存的主题编号（默认10）恢复主题颜色
     */
    public static void restoreTheme(Context context) {
        int themeId = (Integer) SpUtils.getValue("themebg", 10);
        // For the default theme 10, this looks up the color resource named "color10" in the app's
        // own package.
        themeColorRes = context.getResources().getIdentifier("color" + themeId, "color", context.getPackageName());
        themeColor = ContextCompat.getColor(context, themeColorRes);
        // The mask drops the alpha byte, so 0xFF3F51B5 becomes "3f51b5".
        themeColorHex = String.format("%06x", themeColor & 0xffffff);
    }
}
