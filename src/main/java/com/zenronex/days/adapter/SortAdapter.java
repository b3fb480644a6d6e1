/*
 * Drag-sortable list of categories. Each row shows the category's name and icon, marks the row
 * whose name equals the selected name, and shows a delete button only for custom categories.
 * Clicks on delete and on the content area go to the adapter's child-click callback.
 */
package com.zenronex.days.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.db.model.Sort;

import java.util.List;

public class SortAdapter extends BaseItemDraggableAdapter<Sort, BaseViewHolder> {
    private String selectedName  = "";
    public SortAdapter(List<Sort> data) {
        super(R.layout.item_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sort item) {

        helper.setText(R.id.tv_name,item.getSortname()).setImageResource(R.id.iv_sort, DaysApplication.categoryIcons.get(item.getPicid()));
        // The comparison is by name, so two categories with the same name are both marked;
        // setSelectedName does not refresh the rows itself.
        if (item.getSortname().equals(selectedName)){
            helper.setGone(R.id.iv_select,true);
        }else{
            helper.setGone(R.id.iv_select,false);
        }
        if (item.getCustom()){
            helper.setGone(R.id.btn_delete, true);
        }else {
            helper.setGone(R.id.btn_delete, false);
        }
        helper.addOnClickListener(R.id.btn_delete);
        helper.addOnClickListener(R.id.rl_content);
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }
}
