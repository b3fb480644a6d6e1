/*
 * Binds each key/value almanac entry into one row of the item_almanac_modern layout, with the key
 * in one text view and the value in the other; the base adapter receives the row list when the
 * adapter is constructed.
 */
package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.R;
import com.zenronex.days.almanacdb.model.AlmanacDesc;

import java.util.List;

public class AlmanacDescAdapter extends BaseQuickAdapter<AlmanacDesc,BaseViewHolder> {
    public AlmanacDescAdapter(@Nullable List<AlmanacDesc> data) {
        super(R.layout.item_almanac_modern,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlmanacDesc item) {
        helper.setText(R.id.tv_key,item.getKey());
        helper.setText(R.id.tv_value,item.getValue());

    }
}
