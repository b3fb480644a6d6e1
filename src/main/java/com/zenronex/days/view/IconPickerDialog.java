/*
 * Shows a full-width dialog at the bottom of the screen with a five-column grid of 35 fixed icon
 * resources; a tap passes the tapped position to the registered listener and closes the dialog.
 * The caller gets a position, not a resource id, so it must map positions using the same ordering
 * as the list built in onCreate.
 */
package com.zenronex.days.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenronex.days.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标选择器Dialog
 */
public class IconPickerDialog extends Dialog {

    private int selectedIconRes = R.mipmap.category5;

    private RecyclerView recyclerView;

    private ImageView iconView;

    Activity activity;

    private OnIconSelectedListener listener;

    /**
     * Uses the dialogStyle theme and keeps the activity for building the grid layout manager.
     */
    public IconPickerDialog(Activity context) {
        super(context, R.style.dialogStyle);
        this.activity = context;
    }

    public void setOnIconSelectedListener(OnIconSelectedListener iconSelectedListener) {
        this.listener = iconSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge, centred horizontally.
        params.gravity= Gravity.BOTTOM| Gravity.CENTER;
        window.setAttributes(params);
        setContentView(R.layout.dialog_all_icon);
        // Called after setContentView so the window spans the full screen width and wraps its
        // content's height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        iconView = (ImageView) findViewById(R.id.iv_icon);

        // List order defines the positions reported to the listener, e.g. position 0 is category5
        // and position 4 is category28.
        List<Integer> iconResIds = new ArrayList<Integer>();
        iconResIds.add(R.mipmap.category5);
        iconResIds.add(R.mipmap.category3);
        iconResIds.add(R.mipmap.category11);
        iconResIds.add(R.mipmap.category2);
        iconResIds.add(R.mipmap.category28);
        iconResIds.add(R.mipmap.category10);
        iconResIds.add(R.mipmap.category13);
        iconResIds.add(R.mipmap.category12);
        iconResIds.add(R.mipmap.category1);
        iconResIds.add(R.mipmap.category4);
        iconResIds.add(R.mipmap.category6);
        iconResIds.add(R.mipmap.category7);
        iconResIds.add(R.mipmap.category8);
        iconResIds.add(R.mipmap.category9);
        iconResIds.add(R.mipmap.category14);
        iconResIds.add(R.mipmap.category15);
        iconResIds.add(R.mipmap.category16);
        iconResIds.add(R.mipmap.category17);
        iconResIds.add(R.mipmap.category18);
        iconResIds.add(R.mipmap.category19);
        iconResIds.add(R.mipmap.category20);
        iconResIds.add(R.mipmap.category21);
        iconResIds.add(R.mipmap.category22);
        iconResIds.add(R.mipmap.category23);
        iconResIds.add(R.mipmap.category24);
        iconResIds.add(R.mipmap.category25);
        iconResIds.add(R.mipmap.category26);
        iconResIds.add(R.mipmap.category27);
        iconResIds.add(R.mipmap.category29);
        iconResIds.add(R.mipmap.category30);
        iconResIds.add(R.mipmap.category31);
        iconResIds.add(R.mipmap.category32);
        iconResIds.add(R.mipmap.category33);
        iconResIds.add(R.mipmap.category34);
        iconResIds.add(R.mipmap.category35);

        IconAdapter adapter = new IconAdapter(iconResIds);
        // Five columns lay the 35 icons out as seven full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int iconPos) {
                // Without a listener a tap does nothing and the dialog stays open.
                if(listener != null){
                    listener.onIconSelected(iconPos);
                    dismiss();
                }
            }
        });
    }

    /**
     * Binds each resource id from the list into the iv_icon image of an item_all_sort row.
     */
    private class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder>{

        public IconAdapter(@Nullable List<Integer> data) {
            super(R.layout.item_all_sort, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.iv_icon, item);
        }
    }

    /**
     * The argument is the tapped position in the icon list.
     */
    public interface OnIconSelectedListener {
        void onIconSelected(int position);
    }
}
