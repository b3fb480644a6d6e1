package com.zenronex.days.common;

import com.zenronex.days.R;

import java.util.HashMap;

/**
 * Two lazily filled static maps from 1 to 20 to mipmap resource ids. getIconMap fills and returns
 * iconMap with the icon1 to icon20 ids. getThemeMap fills and returns themeMap
 * with the theme01 to theme20 ids.
 */
public class ThemeResources {

    /**
     * Filled by getThemeMap with the theme01 to theme20 ids.
     */
    public static HashMap<Integer, Integer> themeMap = new HashMap<>();
    /**
     * Filled by getIconMap with the icon1 to icon20 ids.
     */
    public static HashMap<Integer, Integer> iconMap = new HashMap<>();

    public static HashMap<Integer, Integer> getIconMap() {
        // After the first fill, the cached map is returned. The field is public and mutable, so
        // any entry added beforehand makes this method return without filling.
        if (null != iconMap && iconMap.size() > 0) {
            return iconMap;
        }

        iconMap.put(1, R.mipmap.icon1);
        iconMap.put(2, R.mipmap.icon2);
        iconMap.put(3, R.mipmap.icon3);
        iconMap.put(4, R.mipmap.icon4);
        iconMap.put(5, R.mipmap.icon5);
        iconMap.put(6, R.mipmap.icon6);
        iconMap.put(7, R.mipmap.icon7);
        iconMap.put(8, R.mipmap.icon8);
        iconMap.put(9, R.mipmap.icon9);
        iconMap.put(10, R.mipmap.icon10);
        iconMap.put(11, R.mipmap.icon11);
        iconMap.put(12, R.mipmap.icon12);
        iconMap.put(13, R.mipmap.icon13);
        iconMap.put(14, R.mipmap.icon14);
        iconMap.put(15, R.mipmap.icon15);
        iconMap.put(16, R.mipmap.icon16);
        iconMap.put(17, R.mipmap.icon17);
        iconMap.put(18, R.mipmap.icon18);
        iconMap.put(19, R.mipmap.icon19);
        iconMap.put(20, R.mipmap.icon20);
        // For example, getIconMap().get(3) gives R.mipmap.icon3.
        return iconMap;
    }

    public static HashMap<Integer, Integer> getThemeMap() {
        // Same caching as getIconMap. For example, getThemeMap().get(3) gives R.mipmap.theme03.
        if (null != themeMap && themeMap.size() > 0) {
            return themeMap;
        }

        themeMap.put(1, R.mipmap.theme01);
        themeMap.put(2, R.mipmap.theme02);
        themeMap.put(3, R.mipmap.theme03);
        themeMap.put(4, R.mipmap.theme04);
        themeMap.put(5, R.mipmap.theme05);
        themeMap.put(6, R.mipmap.theme06);
        themeMap.put(7, R.mipmap.theme07);
        themeMap.put(8, R.mipmap.theme08);
        themeMap.put(9, R.mipmap.theme09);
        themeMap.put(10, R.mipmap.theme10);
        themeMap.put(11, R.mipmap.theme11);
        themeMap.put(12, R.mipmap.theme12);
        themeMap.put(13, R.mipmap.theme13);
        themeMap.put(14, R.mipmap.theme14);
        themeMap.put(15, R.mipmap.theme15);
        themeMap.put(16, R.mipmap.theme16);
        themeMap.put(17, R.mipmap.theme17);
        themeMap.put(18, R.mipmap.theme18);
        themeMap.put(19, R.mipmap.theme19);
        themeMap.put(20, R.mipmap.theme20);
        return themeMap;
    }
}
