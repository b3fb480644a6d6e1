/*
 * Vertical layout that keeps an expanded flag and passes it to its CalendarView children:
 * shrinking puts them into week mode and expanding takes them out. A CalendarView whose direct
 * parent is this layout calls shrink and expand on vertical flings.
 */
package com.zenronex.days.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 包住月历和下方内容的布局：月历可收起为只显示选中日期所在的一周，也可再展开
 */
public class CalendarLayout extends LinearLayout {

    private boolean expand = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        setExpand(true);
    }

    public void shrink() {
        setExpand(false);
    }

    private void setExpand(boolean expand) {
        this.expand = expand;
        // Only direct children are checked, so a CalendarView nested deeper is not switched.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).setWeekMode(!expand);
            }
        }
    }
}
