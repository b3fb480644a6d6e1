/*
 * Abstract RecyclerView adapter base that holds a mutable item list, a layout inflater built from
 * the given context, and a click bridge. The shared ViewClickListener reads the ViewHolder stored
 * as the clicked view's tag. It then forwards that holder's adapter position and item id to an
 * optional OnItemClickListener.
 */
package com.zenronex.days.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> data = new ArrayList<>();
    protected LayoutInflater inflater;
    private ViewClickListener clickListener;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        clickListener = new ViewClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, id);
                }
            }
        };
    }

    interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    abstract static class ViewClickListener implements View.OnClickListener {
        public abstract void onItemClick(int position, long id);

        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold its RecyclerView.ViewHolder; any other tag throws
            // ClassCastException, and a missing tag throws NullPointerException.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            onItemClick(holder.getAdapterPosition(), holder.getItemId());
        }
    }

}
