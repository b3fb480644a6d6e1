package com.zenronex.days.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.adapter.DetailAdapter;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.view.ShareDialog;

import java.util.ArrayList;

/**
 * 事件详情界面：每个事件一页，左右滑动切换，可截屏分享到微信
 */
public class DetailPageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_page);
        initToolbar();

        ArrayList<Cell> cells = getIntent().getParcelableArrayListExtra("cells");
        // DetailAdapter是RecyclerView的适配器，横向列表加PagerSnapHelper实现一次滑动一页
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new DetailAdapter(cells));
        recyclerView.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            new ShareDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
