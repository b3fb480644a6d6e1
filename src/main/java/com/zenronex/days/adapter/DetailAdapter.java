/*
 * Binds Cell entries to full-page detail views. The title varies by days type and the date line by
 * calendar kind, while a day-distance counter and the weekday are computed from the cell's solar
 * date. DetailViewHolder looks up all of its views once on creation, onBindViewHolder fills them
 * for each position, and setCells swaps the whole list and redraws every item. A null list counts
 * as empty.
 */
package com.zenronex.days.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.fragment.dateCal.TransformGreLun;

import java.util.Calendar;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    /**
     * Backing list, kept as the caller's reference rather than a copy; it may be null.
     */
    private List<Cell> cells;

    public DetailAdapter(List<Cell> cells) {
        this.cells = cells;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_page, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        Cell cell = cells.get(position);
        holder.titleView.setText(cell.getTitle());
        //如果是倒数日，只显示标题
        if (cell.getDaysType() == 0) {
            holder.titleView.setText(cell.getTitle());
            holder.optionalDateView.setVisibility(View.GONE);
        } else if (cell.getDaysType() == 1) {
            //纪念日，显示xx周年并显示纪念日
            holder.titleView.setText((cell.getYear() - cell.getDbYear()) + "周年" + "·" + cell.getTitle());
            holder.optionalDateView.setVisibility(View.VISIBLE);
            holder.optionalDateView.setText("纪念日："+CalendarUtils.formatDate(cell.getDbYear(), cell.getDbMonth(), cell.getDbDay(), cell.getDatetype()));
        } else if (cell.getDaysType() == 2) {
            //周岁
            holder.optionalDateView.setVisibility(View.VISIBLE);
            // Uses the same year difference as the anniversary case, here shown as the age.
            holder.titleView.setText((cell.getYear() - cell.getDbYear()) + "周岁" + "·" + cell.getTitle());
            holder.optionalDateView.setText("出生于："+CalendarUtils.formatDate(cell.getDbYear(), cell.getDbMonth(), cell.getDbDay(), cell.getDatetype()));
        }

        // For solar cells, the month is passed plus one to the converter. This suggests getMonth
        // is zero-based here, as it is for Calendar.MONTH below.
        if (cell.getDatetype()) {
            TransformGreLun.DateConverter dateConverter = new TransformGreLun.DateConverter(cell.getYear(), cell.getMonth() + 1, cell.getDay(), true);
            Calendar calendar = dateConverter.getCalendar();
            holder.dateView.setText(CalendarUtils.formatCalendarDate(calendar,false));
        } else {
            // Otherwise the stored solar fields are formatted directly, with true passed as the
            // date-type argument.
            holder.dateView.setText(CalendarUtils.formatDate(cell.getSolarYear(), cell.getSolarMonth(), cell.getSolarDay(), true));
        }
        holder.remarkView.setText(cell.getDesc());
        // Day distance from today to the solar date: zero means today, a negative value is in the
        // past and a positive value is in the future; the sign picks the label branch below.
        int days = DateUtils.daysUntil(cell.getSolarYear(), cell.getSolarMonth(), cell.getSolarDay());

        // Shows the stored year, month and day, formatted according to the cell's own date type.
        holder.date2View.setText("目标日："+ CalendarUtils.formatDate(cell.getYear(), cell.getMonth(), cell.getDay(), cell.getDatetype()));
        // Picks the header icon from the white icon set, using the cell's image id.
        holder.topIconView.setImageResource(DaysApplication.whiteCategoryIcons.get(cell.getImageID()));
        if (days == 0) {
            holder.distanceDescView.setVisibility(View.GONE);
            holder.daysView.setText(R.string.today);
        } else if (days < 0) {
            holder.distanceDescView.setVisibility(View.VISIBLE);
            holder.distanceDescView.setText(R.string.day_before);
            // Past and future both show the absolute count, so -5 and 5 both display 5; only the
            // description label differs.
            holder.daysView.setText(Math.abs(days) + "");
        } else {
            holder.distanceDescView.setVisibility(View.VISIBLE);
            holder.distanceDescView.setText(R.string.day_after);
            holder.daysView.setText(Math.abs(days) + "");
        }

        // The weekday comes from a Calendar set to the solar year, month and day. The month value
        // goes into Calendar.MONTH unchanged, and the time-of-day fields keep the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, cell.getSolarYear());
        calendar.set(Calendar.MONTH, cell.getSolarMonth());
        calendar.set(Calendar.DAY_OF_MONTH, cell.getSolarDay());
        holder.weekView.setText(DateUtils.getWeekdayName(calendar));
    }


    /**
     * Replaces the list reference and redraws every row, with no per-item diff.
     */
    public void setCells(List<Cell> cells) {
        this.cells = cells;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (cells == null) {
            return 0;
        }
        return cells.size();
    }

    /**
     * Caches every view of item_detail_page once per holder, so binding does no view lookups.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView daysView;
        private TextView date2View;
        private TextView dateView;
        private TextView remarkView;
        private TextView distanceDescView;
        private ImageView topIconView;
        private TextView weekView;
        private TextView optionalDateView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            daysView = (TextView) itemView.findViewById(R.id.days);
            date2View = (TextView) itemView.findViewById(R.id.tv_date2);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
            distanceDescView = (TextView) itemView.findViewById(R.id.tv_distance_desc);
            topIconView = (ImageView) itemView.findViewById(R.id.iv_top_icon);
            weekView = (TextView) itemView.findViewById(R.id.tv_week);
            optionalDateView = (TextView) itemView.findViewById(R.id.tv_optional_date);
        }
    }
}
