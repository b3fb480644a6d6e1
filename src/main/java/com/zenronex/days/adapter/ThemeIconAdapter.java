package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.R;
import com.zenronex.days.common.ThemeResources;
import com.zenronex.days.model.ThemeIconItem;

import java.util.List;

/**
 * Theme choices. The row whose themeID matches selectedThemeId is marked as selected.
 */
public class ThemeIconAdapter extends b_2<ThemeIconItem, c_2> {
    /**
     * Defaults to 0, so a theme with id 0 is marked until a selection is set.
     */
    private int selectedThemeId;

    public ThemeIconAdapter(@Nullable List<ThemeIconItem> data) {
        super(R.layout.item_theme, data);

    }

    @Override
    protected void a(c_2 helper, ThemeIconItem item) {
        // The cast fails with a NullPointerException if iconID has no entry in the icon map.
        helper.b(R.id.iv_icon, (Integer) ThemeResources.getIconMap().get(item.iconID));
        helper.b(R.id.iv_select,item.themeID == selectedThemeId);
    }

    public void setSelectedThemeId(int selectedThemeId) {
        this.selectedThemeId = selectedThemeId;
        // This refreshes all rows, because the old and new selected rows are not tracked.
        notifyDataSetChanged();
    }
}
