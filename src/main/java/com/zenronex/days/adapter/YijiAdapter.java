package com.zenronex.days.adapter;

import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zenronex.days.R;

import java.util.List;

/**
 * Each row is one suitable or unsuitable item name. The name view itself is passed to the helper a
 * second time.
 */
public class YijiAdapter extends b_2<String, c_2>{
    public YijiAdapter(@Nullable List<String> data) {
        super(R.layout.item_yiji, data);
    }

    @Override
    protected void a(c_2 helper, String item) {
        helper.a(R.id.tv_name,item);
        helper.a(R.id.tv_name);
    }
}
