/*
 * Lists plain strings as row text and registers a click on each name view for the adapter's
 * child-click callback, so a listener receives the position of the tapped string.
 */
package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.R;

import java.util.List;

public class YijiAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
    public YijiAdapter(@Nullable List<String> data) {
        super(R.layout.item_yiji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
        helper.addOnClickListener(R.id.tv_name);
    }
}
