/*
 * Lists the cached entries in a swipeable list under a header card for one cover entry.
 * onActivityCreated creates the adapter and calls refreshList and then refreshCover. The cover is
 * the entry whose id is saved under sp_conver when sp_conver_custom is set, otherwise the first
 * cached cell. The swipe menu and the long-press dialog both lead to setCover, editCell and
 * deleteCell, and system entries are stopped by a tip dialog. The header shows a signed day count,
 * or a placeholder title with blank fields when there is no cover, and the add icon starts
 * CreateActivity for a result.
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
import com.zenronex.days.view.AutofitTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class HomeFragment2 extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    private SwipeMenuRecyclerView recyclerView;
    private AutofitTextView titleView;
    private TextView daysView;
    private TextView dateView;
    private RelativeLayout coverLayout;
    private TextView distanceDesc;
    private ImageView iconView;
    private ImageView addIcon;
    /**
     * Private and assigned only in onActivityCreated, so once set it is all_sort, and refreshList
     * always shows the whole cache.
     */
    private String sortName;
    private HomeAdapter adapter;
    /**
     * Header entry or null; the cover tap looks up its id in cells.
     */
    private Cell coverCell;
    /**
     * Rows handed to the adapter, which is the cache list object itself in the all_sort case.
     */
    private List<Cell> cells;
    /**
     * The same three right-side items are built for every row; their order set cover, edit, delete
     * is what menuPosition 0, 1, 2 below assumes.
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

            // Left swipes have no items, so only right-menu taps act, and a system entry gets the
            // tip for every item.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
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

    public HomeFragment2() {
    }

    /**
     * onCreateView has already bound recyclerView; sortName must be assigned before refreshList,
     * which calls equals on it.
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
     * The cast requires cellList to be an ArrayList at runtime; DetailPageActivity gets the list
     * and the starting index.
     */
    private void openDetail(int position, List<Cell> cellList) {
        Intent intent = new Intent(getActivity(), DetailPageActivity.class);
        intent.putParcelableArrayListExtra("cells", (ArrayList<? extends Parcelable>) cellList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home2, null);
        recyclerView = (SwipeMenuRecyclerView) v.findViewById(R.id.rv);
        titleView = (AutofitTextView) v.findViewById(R.id.title);
        daysView = (TextView) v.findViewById(R.id.days);
        dateView = (TextView) v.findViewById(R.id.tv_date);
        coverLayout = (RelativeLayout) v.findViewById(R.id.ll_cover);
        distanceDesc = (TextView) v.findViewById(R.id.tv_distance_desc);
        iconView = (ImageView) v.findViewById(R.id.iv_top_icon);
        addIcon = (ImageView) v.findViewById(R.id.iv_add);
        // Swipe wiring is set up here, before the adapter exists; onActivityCreated attaches it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        coverLayout.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        return v;
    }

    /**
     * After onActivityCreated sortName is all_sort, so this returns the app name; before it,
     * sortName is null and isEmpty throws NullPointerException.
     */
    public String getPageTitle() {
        if (sortName.isEmpty() || sortName.equals(getString(R.string.all_sort))) {
            return getString(R.string.app_name);
        } else {
            return sortName;
        }
    }

    /**
     * all_sort gives the adapter the shared cache list; another name builds a new list of exact
     * getSortname() matches in cache order, for example [A:Work, B:Home, C:Work] with "Work" gives
     * [A, C].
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
     * Reads the sp_conver_custom flag and the sp_conver id to choose the header entry, then fills
     * the header or shows the placeholder.
     */
    public void refreshCover() {
        if ((boolean) SpUtils.getValue("sp_conver_custom", false)) {
            long coverId = (long) SpUtils.getValue("sp_conver", 0L);
            // Swapping in the cached instance keeps the header and the list on one object; a
            // stored id that is gone falls back to the first cached cell.
            coverCell = RepositoryProvider.getInstance().getCellRepository().load(coverId);
            // The flag is cleared before the recursive call, so that call takes the non-custom
            // branch and recursion stops after one level.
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
            // A null or empty cache leaves coverCell null, which leads to the placeholder branch
            // below.
            if (DaysApplication.cachedCells == null || DaysApplication.cachedCells.size() == 0) {
                coverCell = null;
            } else {
                coverCell = DaysApplication.cachedCells.get(0);
            }
        }
        if (coverCell != null) {
            titleView.setText(coverCell.getTitle());
            // The signed day count is shown as is, with no absolute value or before/after label,
            // so a delta of -3 shows "-3".
            daysView.setText("" + DateUtils.daysUntil(coverCell.getSolarYear(), coverCell.getSolarMonth(), coverCell.getSolarDay()));
            dateView.setText(CalendarUtils.formatDate(coverCell.getYear(), coverCell.getMonth(), coverCell.getDay(), coverCell.getDatetype()));
            // With a cover the description label is shown whatever the sign of the count.
            distanceDesc.setVisibility(View.VISIBLE);
            iconView.setImageResource(DaysApplication.whiteCategoryIcons.get(coverCell.getImageID()));
        } else {
            // No cover: the label is hidden, the title shows no_cover_title, and the date and
            // count are blanked.
            distanceDesc.setVisibility(View.GONE);
            titleView.setText(getString(R.string.no_cover_title));
            dateView.setText("");
            daysView.setText("");
        }
    }

    /**
     * Saves the flag and the id, then rebuilds only the header.
     */
    private void setCover(Cell cell) {
        SpUtils.putValue("sp_conver_custom", true);
        SpUtils.putValue("sp_conver", cell.getId());
        refreshCover();
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Dialog index 0, 1, 2 maps to set cover, edit, delete, as in the swipe menu. Returns
        // true, so the press does not also open the detail page.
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
                    // Looks up the cover by id in the current rows, comparing nulls safely, so the
                    // detail page starts at the cover's place.
                    int index = -1;
                    for (int i = 0; i < cells.size(); i++) {
                        Long cellId = cells.get(i).getId();
                        if (cellId == null ? coverCell.getId() == null : cellId.equals(coverCell.getId())) {
                            index = i;
                            break;
                        }
                    }

                    // When the cover is not among the rows, a one-entry list is opened, for
                    // example [C] at position 0.
                    if (index == -1) {
                        List<Cell> cellList = new ArrayList<>();
                        cellList.add(coverCell);
                        openDetail(0, cellList);
                    } else {
                        openDetail(index, cells);
                    }
                }
                break;
            case R.id.iv_add:
                // Started for a result with request code 0, unlike editCell, which uses
                // startActivity.
                startActivityForResult(new Intent(getActivity(), CreateActivity.class), 0);
                break;
        }
    }

    /**
     * Removes the calendar event of an alarmed entry, deletes the row and decrements its category
     * count; the view is not refreshed here, and a SortChangedEvent goes to the default EventBus.
     */
    private void deleteCell(Cell cell) {
        if (cell.getIsalarm()) {
            CalendarHelper.deleteEvent(getContext(), cell.getCurrentTimeMillis());
        }
        RepositoryProvider.getInstance().getCellRepository().delete(cell);
        RepositoryProvider.getInstance().getSortRepository().decrement(cell.getSortname());
        // Deleting the custom cover clears the flag, so the next refreshCover falls back to the
        // first cached cell.
        if ((boolean) SpUtils.getValue("sp_conver_custom", false)) {
            long curCoverId = (long) SpUtils.getValue("sp_conver", 0L);
            if (curCoverId == cell.getId()) {
                SpUtils.putValue("sp_conver_custom", false);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new SortChangedEvent());
    }

    /**
     * Reopens CreateActivity with the entry's id and a type extra of 1.
     */
    private void editCell(Cell cell) {
        Intent intent = new Intent(getContext(), CreateActivity.class);
        intent.putExtra("id", cell.getId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * A non-cancelable tip whose OK listener does nothing beyond closing it; shown in place of any
     * action on system entries.
     */
    private void showSystemThingTip() {
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("自动添加节日不能设置为封面、编辑和删除，可在\"我的\"界面关闭！").setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).show();
    }

}
