package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.R;
import com.zenronex.days.almanacdb.model.AlmanacDesc;

import java.util.List;

/**
 * Each row shows one key and its value.
 */
public class AlmanacDescAdapter extends b_2<AlmanacDesc,c_2> {
    public AlmanacDescAdapter(@Nullable List<AlmanacDesc> data) {
        super(R.layout.item_almanac_modern,data);
    }

    @Override
    protected void a(c_2 helper, AlmanacDesc item) {
        helper.a(R.id.tv_key,item.getKey());
        helper.a(R.id.tv_value,item.getValue());

    }
}
