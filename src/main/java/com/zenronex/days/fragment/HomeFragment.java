/*
 * Shows the entries cached in DaysApplication.cachedCells as a swipeable list, optionally filtered
 * by a category name, under a header card for one cover entry. onActivityCreated builds the
 * adapter, then refreshList picks the rows and refreshCover picks the cover: the id saved under
 * sp_conver when sp_conver_custom is true, otherwise the first cached cell. Set cover, edit and
 * delete are reached from a three-item right swipe menu and from a long-press dialog, and both
 * paths call the same private helpers. Entries whose getSystemthing() is true only get a tip
 * dialog. Tapping a row or the header opens DetailPageActivity with a list and a position, and the
 * add button opens CreateActivity.
 */
package com.zenronex.days.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.activity.CreateActivity;
import com.zenronex.days.activity.DetailPageActivity;
import com.zenronex.days.adapter.HomeAdapter;
import com.zenronex.days.common.CalendarHelper;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.event.SortChangedEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("WrongConstant")
public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    private SwipeMenuRecyclerView recyclerView;
    private TextView titleView;
    private TextView daysView;
    private TextView dateView;
    private RelativeLayout coverLayout;
    private TextView distanceDesc;
    private ImageView iconView;
    private View dataContainer;
    private View emptyContainer;
    private Button addButton;
    private TextView weekView;
    /**
     * Category filter, where the all_sort string means no filter; getPageTitle and refreshList
     * call methods on it, so it must be non-null before either runs.
     */
    private String sortName;
    private HomeAdapter adapter;
    /**
     * Entry shown in the header, or null when there is none; onClick searches cells for its id.
     */
    private Cell coverCell;
    /**
     * Rows given to the adapter; in the all_sort case this is the cachedCells list object itself,
     * not a copy, so edits to the cache show up here.
     */
    private List<Cell> cells;
    /**
     * Adds the same three right-side items for every row in the order set cover, edit, delete;
     * menuPosition 0, 1 and 2 in swipeMenuItemClickListener depend on this order. The left menu
     * gets no items.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem setCover = new SwipeMenuItem(getActivity()).setBackgroundColorResource(R.color.color_c8c7cd).setText(getString(R.string.set_cover)).setTextColor(Color.WHITE).setWidth(getResources().getDimensionPixelSize(R.dimen.dp_100))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem edit = new SwipeMenuItem(getActivity()).setBackgroundColorResource(R.color.color_ff9c00).setText(getString(R.string.edit)).setTextColor(Color.WHITE).setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem delete = new SwipeMenuItem(getActivity()).setBackgroundColorResource(R.color.color_ff3a31).setText(getString(R.string.delete)).setTextColor(Color.WHITE).setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(setCover);
            rightMenu.addMenuItem(edit);
            rightMenu.addMenuItem(delete);
        }
    };
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu(); // 关闭被点击的菜单

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only the right menu has items, so only that direction acts, and a system entry gets
            // the tip dialog whatever item was tapped.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // adapterPosition indexes the adapter data, which is the cells list set by
                // refreshList.
                Cell cell = adapter.getItem(adapterPosition);
                if (cell.getSystemthing()) {
                    showSystemThingTip();
                } else {
                    if (menuPosition == 0) {
                        //设为封面
                        setCover(cell);
                    } else if (menuPosition == 1) {
                        //编辑
                        editCell(cell);
                    } else if (menuPosition == 2) {
                        //删除
                        deleteCell(cell);
                    }
                }
            }
        }
    };

    public HomeFragment() {
    }

    /**
     * Runs after onCreateView, so recyclerView is already bound. sortName is assigned before
     * refreshList compares it, and any name given to setSortName earlier is overwritten here with
     * all_sort.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HomeAdapter(null, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        sortName = getString(R.string.all_sort);
        refreshList();
        refreshCover();
    }

    /**
     * The whole list plus an index lets DetailPageActivity start at that entry; the cast needs
     * cellList to be an ArrayList at runtime, or it throws ClassCastException.
     */
    private void openDetail(int position, List<Cell> cellList) {
        Intent intent = new Intent(getActivity(), DetailPageActivity.class);
        intent.putParcelableArrayListExtra("cells", (ArrayList<? extends Parcelable>) cellList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        recyclerView = (SwipeMenuRecyclerView) v.findViewById(R.id.rv);
        titleView = (TextView) v.findViewById(R.id.title);
        daysView = (TextView) v.findViewById(R.id.days);
        dateView = (TextView) v.findViewById(R.id.tv_date);
        coverLayout = (RelativeLayout) v.findViewById(R.id.ll_cover);
        distanceDesc = (TextView) v.findViewById(R.id.tv_distance_desc);
        iconView = (ImageView) v.findViewById(R.id.iv_top_icon);
        dataContainer = v.findViewById(R.id.data_container);
        emptyContainer = v.findViewById(R.id.empty_container);
        addButton = (Button) v.findViewById(R.id.btn_add_thing);
        weekView = (TextView) v.findViewById(R.id.tv_week);
        // The layout manager and swipe wiring are set here, while the adapter is only attached
        // later in onActivityCreated.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        coverLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        return v;
    }

    /**
     * Only stores the name; the rows stay the same until refreshList or refresh runs.
     */
    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    /**
     * An empty name or all_sort gives the app name, and any other name is returned as is, so
     * sortName "Work" gives "Work".
     */
    public String getPageTitle() {
        if (sortName.isEmpty() || sortName.equals(getString(R.string.all_sort))) {
            return getString(R.string.app_name);
        } else {
            return sortName;
        }
    }

    /**
     * all_sort hands the shared cache list to the adapter; any other name builds a new list of
     * cells whose getSortname() equals sortName exactly, in cache order. Example: cache [A:Work,
     * B:Home, C:Work] with "Work" gives [A, C], and a name nothing matches gives an empty list.
     */
    public void refreshList() {
        if (sortName.equals(getString(R.string.all_sort))) {
            cells = DaysApplication.cachedCells;
        } else {
            cells = new ArrayList<>();
            for (Cell cell : DaysApplication.cachedCells) {
                if (cell.getSortname().equals(sortName)) {
                    cells.add(cell);
                }
            }
        }
        adapter.setNewData(cells);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the header entry from two preferences, the sp_conver_custom flag and the sp_conver id,
     * then fills the header or swaps it for the empty container.
     */
    public void refreshCover() {
        if ((boolean) SpUtils.getValue("sp_conver_custom", false)) {
            long coverId = (long) SpUtils.getValue("sp_conver", 0L);
            // The cached instance with the same id replaces the repository result, so the header
            // and the list refer to the same object. A stored id that is gone (a restore can drop
            // it) falls back to the first cached cell, as a deleted cover does.
            coverCell = RepositoryProvider.getInstance().getCellRepository().load(coverId);
            // Clearing the flag before recursing makes the second call take the non-custom branch,
            // so the recursion stops after one level.
            if (coverCell == null) {
                SpUtils.putValue("sp_conver_custom", false);
                refreshCover();
                return;
            }
            // 优先使用缓存列表中的同一条目
            for (Cell cell : DaysApplication.cachedCells) {
                if (cell.getId() == null ? coverCell.getId() == null : cell.getId().equals(coverCell.getId())) {
                    coverCell = cell;
                    break;
                }
            }
        } else {
            // A null or empty cache leaves no cover, which hides the data container and shows the
            // empty container with the add button.
            if (DaysApplication.cachedCells == null || DaysApplication.cachedCells.size() == 0) {
                coverCell = null;
            } else {
                coverCell = DaysApplication.cachedCells.get(0);
            }
        }
        if (coverCell != null) {
            dataContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            titleView.setText(coverCell.getTitle());
            // delta is the signed day count to the entry's solar date, while the shown date below
            // uses the entry's own year, month, day and datetype fields.
            int delta = DateUtils.daysUntil(coverCell.getSolarYear(), coverCell.getSolarMonth(), coverCell.getSolarDay());

            dateView.setText(CalendarUtils.formatDate(coverCell.getYear(), coverCell.getMonth(), coverCell.getDay(), coverCell.getDatetype()));
            iconView.setImageResource(DaysApplication.whiteCategoryIcons.get(coverCell.getImageID()));
            // Zero shows the today text with no label, a negative delta the day_before label and a
            // positive one the day_after label, both with the absolute value. Example: delta -3
            // shows day_before and "3".
            if (delta == 0) {
                distanceDesc.setVisibility(View.GONE);
                daysView.setText(R.string.today);
            } else if (delta < 0) {
                distanceDesc.setVisibility(View.VISIBLE);
                distanceDesc.setText(R.string.day_before);
                daysView.setText(Math.abs(delta) + "");
            } else {
                distanceDesc.setVisibility(View.VISIBLE);
                distanceDesc.setText(R.string.day_after);
                daysView.setText(Math.abs(delta) + "");
            }

            // Calendar.getInstance() starts at the current time; only year, month and day are
            // overwritten before the weekday name is read from it.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, coverCell.getSolarYear());
            cal.set(Calendar.MONTH, coverCell.getSolarMonth());
            cal.set(Calendar.DAY_OF_MONTH, coverCell.getSolarDay());
            weekView.setText(DateUtils.getWeekdayName(cal));
        } else {
            dataContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the flag and the id, then rebuilds the header at once; the list is left as it is.
     */
    private void setCover(Cell cell) {
        SpUtils.putValue("sp_conver_custom", true);
        SpUtils.putValue("sp_conver", cell.getId());
        refreshCover();
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        final Cell cell = this.adapter.getItem(position);
        new AlertDialog.Builder(getActivity()).setItems(new String[]{getString(R.string.set_cover), getString(R.string.edit), getString(R.string.delete)},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (cell.getSystemthing()) {
                            showSystemThingTip();
                        } else {
                            switch (which) {
                                case 0:
                                    //设为封面
                                    setCover(cell);
                                    break;
                                case 1:
                                    //编辑
                                    editCell(cell);
                                    break;
                                case 2:
                                    //删除
                                    deleteCell(cell);
                                    break;
                            }
                        }
                    }
                }).show();
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        openDetail(position, cells);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cover:
                if (coverCell != null) {
                    // Finds the cover by id, comparing nulls safely, in the current rows so the
                    // detail page can page through them starting at the cover.
                    int index = -1;
                    for (int i = 0; i < cells.size(); i++) {
                        Long cellId = cells.get(i).getId();
                        if (cellId == null ? coverCell.getId() == null : cellId.equals(coverCell.getId())) {
                            index = i;
                            break;
                        }
                    }

                    // The cover is not in cells when, for example, the filter excludes it; then a
                    // one-entry list is opened. Example: cells [A, B] under Work with cover C from
                    // Home opens [C] at position 0.
                    if (index == -1) {
                        List<Cell> cellList = new ArrayList<>();
                        cellList.add(coverCell);
                        openDetail(0, cellList);
                    } else {
                        openDetail(index, cells);
                    }
                }
                break;
            case R.id.btn_add_thing:
                // CreateActivity is started without extras here, unlike editCell.
                getActivity().startActivity(new Intent(getContext(), CreateActivity.class));
                break;
        }
    }

    /**
     * Removes the calendar event of an alarmed entry, deletes the row and decrements its category
     * count. Neither the list nor the header is refreshed here; a SortChangedEvent is posted on
     * the default EventBus instead.
     */
    private void deleteCell(Cell cell) {
        if (cell.getIsalarm()) {
            CalendarHelper.deleteEvent(getContext(), cell.getCurrentTimeMillis());
        }
        RepositoryProvider.getInstance().getCellRepository().delete(cell);
        RepositoryProvider.getInstance().getSortRepository().decrement(cell.getSortname());
        // If the deleted entry was the custom cover, the flag is cleared so the next refreshCover
        // uses the first cached cell.
        if ((boolean) SpUtils.getValue("sp_conver_custom", false)) {
            long curCoverId = (long) SpUtils.getValue("sp_conver", 0L);
            if (curCoverId == cell.getId()) {
                SpUtils.putValue("sp_conver_custom", false);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new SortChangedEvent());
    }

    /**
     * Opens CreateActivity with the entry's id and a type extra of 1, where the add button passes
     * neither.
     */
    private void editCell(Cell cell) {
        Intent intent = new Intent(getContext(), CreateActivity.class);
        intent.putExtra("id", cell.getId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Shown instead of any action on system entries; the listener is empty, so OK only closes the
     * dialog, and setCancelable(false) keeps back presses and outside taps from dismissing it.
     */
    private void showSystemThingTip() {
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("自动添加节日不能设置为封面、编辑和删除，可在\"我的\"界面关闭！").setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).show();
    }

    /**
     * Rows are rebuilt before the header, and both read the shared cache.
     */
    public void refresh() {
        refreshList();
        refreshCover();
    }

    /**
     * Rebinds the rows from the current data without refiltering or touching the header; the
     * adapter already exists because onActivityCreated runs before onResume.
     */
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
