/*
 * Shows theme icons and marks the one whose theme id matches the selected id; setSelectedThemeId
 * stores that id and redraws every row.
 */
package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.R;
import com.zenronex.days.common.ThemeResources;
import com.zenronex.days.model.ThemeIconItem;

import java.util.List;

public class ThemeIconAdapter extends BaseQuickAdapter<ThemeIconItem, BaseViewHolder> {
    /**
     * Defaults to 0 until it is set, so a theme with id 0 starts out marked.
     */
    private int selectedThemeId;

    public ThemeIconAdapter(@Nullable List<ThemeIconItem> data) {
        super(R.layout.item_theme, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeIconItem item) {
        // Unboxing fails with a NullPointerException if iconID has no entry in the icon map.
        helper.setImageResource(R.id.iv_icon, ThemeResources.getIconMap().get(item.iconID));
        // setVisible keeps the marker's space when it is hidden, unlike setGone.
        helper.setVisible(R.id.iv_select,item.themeID == selectedThemeId);
    }

    public void setSelectedThemeId(int selectedThemeId) {
        this.selectedThemeId = selectedThemeId;
        notifyDataSetChanged();
    }
}
