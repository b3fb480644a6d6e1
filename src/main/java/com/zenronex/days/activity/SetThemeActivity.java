/*
 * Shows twenty theme swatches in a four-column grid and applies the one the user taps. The theme
 * id saved under "themebg", or 10 when nothing is saved, marks the current choice in
 * ThemeIconAdapter. A tap saves the new id, moves the mark, sets AppConfig.themeColorRes and the
 * stored status colour string through applyThemeColor, and changes the window background to the
 * drawable ThemeResources maps to that id.
 */
package com.zenronex.days.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.adapter.ThemeIconAdapter;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.ThemeResources;
import com.zenronex.days.model.ThemeIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开设置应用主题界面
 *
 */
public class SetThemeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    //存储主题图标项的List
    private List<ThemeIconItem> themeItems;
    /**
     * Read from storage when the screen opens; taps write the new id to storage and to the
     * adapter, not to this field.
     */
    private int selectedThemeId;

    /**
     * 表格间隔
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
        private int spacing;
        //构造函数初始化表格间隔
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        //为表格设置间隔
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

    /**
     * 根据所选的主题的编号，对主题颜色值和状态条颜色值进行赋值
     * @param number
     */
    private void applyThemeColor(int number){
        String colorNum = "3f5d41";
        switch (number) {
            case 1:
                AppConfig.themeColorRes = R.color.color1;
                colorNum = "214328";
                break;
            case 2:
                AppConfig.themeColorRes = R.color.color2;
                colorNum = "0c5b73";
                break;
            case 3:
                AppConfig.themeColorRes = R.color.color3;
                colorNum = "4d4052";
                break;
            case 4:
                AppConfig.themeColorRes = R.color.color4;
                colorNum = "081021";
                break;
            case 5:
                AppConfig.themeColorRes = R.color.color5;
                colorNum = "191e22";
                break;
            case 6:
                AppConfig.themeColorRes = R.color.color6;
                colorNum = "a59d93";
                break;
            case 7:
                AppConfig.themeColorRes = R.color.color7;
                colorNum = "67788e";
                break;
            case 8:
                AppConfig.themeColorRes = R.color.color8;
                colorNum = "375863";
                break;
            case 9:
                AppConfig.themeColorRes = R.color.color9;
                colorNum = "598b97";
                break;
            case 10:
                AppConfig.themeColorRes = R.color.color10;
                colorNum = "9a9b71";
                break;
            case 11:
                AppConfig.themeColorRes = R.color.color11;
                colorNum = "375364";
                break;
            case 12:
                AppConfig.themeColorRes = R.color.color12;
                colorNum = "343031";
                break;
            case 13:
                AppConfig.themeColorRes = R.color.color13;
                colorNum = "8a4a5f";
                break;
            case 14:
                AppConfig.themeColorRes = R.color.color14;
                colorNum = "996055";
                break;
            case 15:
                AppConfig.themeColorRes = R.color.color15;
                colorNum = "417082";
                break;
            case 16:
                AppConfig.themeColorRes = R.color.color16;
                colorNum = "4b5453";
                break;
            case 17:
                AppConfig.themeColorRes = R.color.color17;
                colorNum = "00495b";
                break;
            case 18:
                AppConfig.themeColorRes = R.color.color18;
                colorNum = "305062";
                break;
            case 19:
                AppConfig.themeColorRes = R.color.color19;
                colorNum = "96887d";
                break;
            case 20:
                AppConfig.themeColorRes = R.color.color20;
                colorNum = "6e795d";
                break;
        }

        SpUtils.putValue("status_color_num", colorNum);
    }

    /**
     * 将主题的数据放入ThemeIconItem中
     */
    private void loadThemeItems(){
        // Builds items for ids 1 to 20, since the bound 21 is exclusive, passing i for both
        // constructor arguments; with four columns that fills five rows.
        themeItems = new ArrayList<>();
        for (int i=1;i<21;i++){
            themeItems.add(new ThemeIconItem(i,i));
        }
    }

    /**
     * 打开设置主题界面
     * 为主题列表设置布局
     * 为主题列表的子项设置监听器
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);
        initToolbar();
        setTitle(R.string.theme);

        recyclerView = (RecyclerView) findViewById(R.id.rv);

        loadThemeItems();

        recyclerView.setLayoutManager(new GridLayoutManager(this,4));

        ThemeIconAdapter adapter = new ThemeIconAdapter(themeItems);
        // The 13 dp spacing is converted to pixels for the screen's density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(CalendarUtils.dpToPx(this,13.0F)));
        // The value is cast to Integer, so "themebg" is expected to hold an int, which is what the
        // click handler stores.
        selectedThemeId = (Integer) SpUtils.getValue("themebg", 10);
        adapter.setSelectedThemeId(selectedThemeId);
        recyclerView.setAdapter(adapter);

        //响应主题项的点击事件：对主题编号和状态条颜色进行赋值
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseRecyclerViewAdapter, View view, int position) {
                final ThemeIconAdapter themeIconAdapter = (ThemeIconAdapter) baseRecyclerViewAdapter;
                // The tapped item's themeID, not its position, drives the saving, the mark and the
                // colours below.
                int themeid = themeIconAdapter.getItem(position).themeID;
                SpUtils.putValue("themebg",themeid);
                themeIconAdapter.setSelectedThemeId(themeid);

                // applyThemeColor changes AppConfig.themeColorRes, which PassWordSetActivity reads
                // to tint its switches.
                applyThemeColor(themeid);
                // The background resource is looked up in ThemeResources by the same id, so this
                // screen changes at once without being recreated.
                getWindow().setBackgroundDrawableResource(ThemeResources.getThemeMap().get(themeid));

            }
        });
    }
}
