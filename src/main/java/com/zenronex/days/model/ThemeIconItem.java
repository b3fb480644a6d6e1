/*
 * Pairs an icon ID and a theme ID in two public, mutable int fields.
 */
package com.zenronex.days.model;

public class ThemeIconItem {
    public int iconID; //图标ID
    public int themeID; //主题ID

    public ThemeIconItem(int iconID, int themeID) {
        this.iconID = iconID;
        this.themeID = themeID;
    }
}
