/*
 * Shows the days returned by LunarCalendar.getJiriList for one activity name and type code, with a
 * header giving their count. The name and type come from the launching intent, and 10001 is shown
 * as 宜 while any other value is shown as 忌. onCreate reads both extras before initViews because
 * the first list and the header text depend on them. Picking a date rebuilds the list through
 * updateDate, and a switch narrows it to Saturdays and Sundays through applyWeekendFilter, which
 * both paths share so the filter carries over when the date changes. Tapping a day opens its
 * almanac detail.
 */
package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.gregorianlunarcalendar.library.data.ChineseCalendar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.adapter.YijiDetailAdapter;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.ThemeResources;
import com.zenronex.days.common.lunar.LunarCalendar;
import com.zenronex.days.model.Jiri;
import com.zenronex.days.view.DialogGLC;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 忌宜详情
 */
public class YijiDescActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {


	private RecyclerView recyclerView;
	private ShSwitchView coverSwitch;
	private ShSwitchView.OnSwitchStateChangeListener switchListener;
	private ShSwitchView.OnSwitchStateChangeListener pendingListener;
	private YijiDetailAdapter adapter;

	private String itemName;
	private int type;
	private List<Jiri> jiriList;
	private RelativeLayout selectDateLayout;
	private DialogGLC dateDialog;
	private TextView dateView;
	private TextView descView;
	private TextView daysView;

	/**
	 * Current switch state, kept so that updateDate can apply the same filter to a newly computed
	 * list.
	 */
	private boolean weekendOnly = false;
	private LinearLayout containerLayout;

	/**
	 * Called from the date dialog's confirm callback. Calendar.MONTH is zero-based, hence the +1:
	 * a March date gives 3. Only the date line, the list and the count change here, not the header
	 * description.
	 */
	private void updateDate(Calendar c) {
		String dateStr = DateUtils.formatDateDotted(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		String weekStr = DateUtils.getWeekdayName(c);
		String lunarStr = DateUtils.getLunarDateText(c);
		dateView.setText(dateStr + " " + lunarStr +" "+  weekStr);

		// jiriList always holds the unfiltered days for the date shown above, and the filter works
		// on this list.
		jiriList = LunarCalendar.getJiriList(c.getTime(), type, itemName);
		applyWeekendFilter(weekendOnly);
	}

	private void initViews() {
		coverSwitch = (ShSwitchView) findViewById(R.id.sb_cover);
		coverSwitch.setTintColor(Integer.parseInt(AppConfig.themeColorHex, 16));
		selectDateLayout = (RelativeLayout) findViewById(R.id.rl_select_date);
		dateView = (TextView) findViewById(R.id.tv_date);
		containerLayout = (LinearLayout) findViewById(R.id.ll_container);
		selectDateLayout.setOnClickListener(this);
		switchListener = new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				weekendOnly = isOn;
				applyWeekendFilter(weekendOnly);
			}
		};
		// pendingListener is still null at this point, so switch changes made before any touch do
		// not reach the filter. The touch listener below attaches switchListener.
		coverSwitch.setOnSwitchStateChangeListener(pendingListener);
		// the real listener is only attached once the user touches the switch
		coverSwitch.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(final View v, final MotionEvent event) {
								pendingListener = switchListener;
								coverSwitch.setOnSwitchStateChangeListener(pendingListener);
								// Returning false leaves the event unconsumed, so the switch still
								// toggles on the same touch.
								return false;
							}
						});
		coverSwitch.setTintColor(getResources().getColor(AppConfig.themeColorRes));
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The first date line uses today. Its lunar part is ChineseCalendar's string with the
		// first three characters dropped, whereas updateDate uses DateUtils.getLunarDateText.
		ChineseCalendar calendar = new ChineseCalendar(Calendar.getInstance());
		String chineseStr = calendar.getChineseDateString();
		String dateStr = DateUtils.formatDateDotted(Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		String weekStr = DateUtils.getWeekdayName(Calendar.getInstance());
		String lunarStr = chineseStr.substring(3);
		dateView.setText(dateStr + " " + lunarStr + " " + weekStr);
		// type and itemName must already have been set by onCreate, because this query and the
		// header text below use them.
		jiriList = LunarCalendar.getJiriList(new Date(), type, itemName);
		adapter = new YijiDetailAdapter(jiriList);
		View headView = View.inflate(this, R.layout.yiji_head, null);
		descView = (TextView) headView.findViewById(R.id.tv_desc);
		daysView = (TextView) headView.findViewById(R.id.tv_days);
		// The header holds the description and the count. applyWeekendFilter updates daysView
		// later.
		adapter.addHeaderView(headView);
		recyclerView.setAdapter(adapter);
		descView.setText("近一年" + (type == 10001 ? "宜" : "忌") + itemName + "的日子共有");
		daysView.setText("" + jiriList.size());
		adapter.setOnItemClickListener(this);
	}

	/**
	 * Each call builds a new weekend list and does not modify jiriList, so switching off restores
	 * every day. Days match only by the exact strings 星期六 and 星期日 from Jiri.getWeek. For example,
	 * 5 days of which 2 are Saturdays give a count of 2.
	 */
	private void applyWeekendFilter(boolean onlyWeekend) {
		List<Jiri> weekendList = new ArrayList<>();
		if (onlyWeekend) {
			for (int i = 0; i < jiriList.size(); i ++) {
				Jiri jiri = jiriList.get(i);
				if (jiri.getWeek().equals("星期日") || jiri.getWeek().equals("星期六")) {
					weekendList.add(jiri);
				}
			}
			adapter.setNewData(weekendList);
			adapter.notifyDataSetChanged();
			daysView.setText("" + weekendList.size());
		} else {
			adapter.setNewData(jiriList);
			adapter.notifyDataSetChanged();
			daysView.setText("" + jiriList.size());
		}
		// Returns to the top so the view is not left scrolled past the end of a shorter list.
		recyclerView.scrollToPosition(0);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The solar date string must match AppConfig.dateFormat. On ParseException the stack trace
		// is printed and no screen opens.
		Jiri jiri = ((YijiDetailAdapter) adapter).getItem(position);
		String date = jiri.getSolarDate();
		try {
			Date d = AppConfig.dateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			// The +1 converts the zero-based Calendar month into the month number passed to
			// buildCalendar.
			com.zenronex.days.model.Calendar almanacCalendar = LunarCalendar.buildCalendar(
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH)
			);
			Intent intent = new Intent(this, AlmanacDetailActivity.class);
			intent.putExtra("calendar", almanacCalendar);
			startActivity(intent);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Only selectDateLayout registers this listener. Each click builds a new dialog preset to
		// today, not to the date currently shown. setCancelable(false) blocks the Back key, while
		// outside taps still dismiss the dialog.
		dateDialog = new DialogGLC(this);
		dateDialog.setCancelable(false);
		dateDialog.setCanceledOnTouchOutside(true);
		dateDialog.show();
		dateDialog.setDate(Calendar.getInstance(), true);
		dateDialog.setListener(new DialogGLC.DateSelectListener() {
			@Override
			public void onConfirm(Calendar c, boolean isSolor) {
				updateDate(c);
			}

			// Cancelling leaves the current list and date unchanged.
			@Override
			public void onCancel() {

			}
		});

	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijidesc);
		initToolbar();
		itemName = getIntent().getStringExtra("name");
		type = getIntent().getIntExtra("type", 10001);
		setToolbarTitle((type == 10001 ? "宜" : "忌") + itemName);
		initViews();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so a background changed elsewhere is picked
		// up on return. The stored index, 10 by default, is mapped to a resource through
		// ThemeResources.
		int backId = (int) SpUtils.getValue("themebg", 10);
		Map<Integer, Integer> map = ThemeResources.getThemeMap();
		containerLayout.setBackgroundResource(map.get(backId));
	}

}
