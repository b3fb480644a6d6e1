/*
 * Lets the user pick an activity name from five fixed three-column grids and choose between type
 * 10001 (rb_yi) and type 10002 (rb_ji). The radio group only updates the shared type field and the
 * button colours. Each grid's click handler calls openDetail, which reads type at the moment of
 * the tap and passes it, with the tapped name, to YijiDescActivity.
 */
package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;
import com.zenronex.days.adapter.YijiAdapter;
import com.zenronex.days.common.AppConfig;

import java.util.Arrays;

public class YijiSortActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private RadioButton yiButton;
	private RadioButton jiButton;
	private RecyclerView hotRecycler;
	private RecyclerView lifeRecycler;
	private RecyclerView businessRecycler;
	private RecyclerView buildingRecycler;
	private RecyclerView sacrificeRecycler;

	/**
	 * Some names appear in more than one array, for example 开市 and 入宅. Only the name and the type
	 * are passed on, so such a name opens the same detail screen from any grid.
	 */
	private String[] hotData = new String[]{"嫁娶", "入宅", "会亲友", "开市", "出行", "订盟", "置产", "盖屋", "祈福"};
	private String[] lifeData = new String[]{"会亲友", "出行", "扫舍", "入学", "理发", "习艺", "伐木", "栽种", "求医", "针灸", "移徒"};
	private String[] businessData = new String[]{"开市", "开仓", "出货财", "赴任", "订盟", "纳财", "立劵", "交易", "置财"};
	private String[] buildingData = new String[]{"入宅", "盖屋", "开渠", "动土", "作灶", "造仓", "作梁", "上梁", "倔井"};
	private String[] sacrificeData = new String[]{"祭祀", "求嗣", "开光", "祈福", "入殓", "安葬", "安香", "修坟"};

	/**
	 * Starts at 10001 to match the rb_yi highlight set in onCreate. YijiDescActivity falls back to
	 * the same value when the extra is missing.
	 */
	private int type = 10001;

	/**
	 * Casts to YijiAdapter, so it must only be wired to the grids built below. position is the
	 * index of the tapped name in that grid's list.
	 */
	private void openDetail(BaseQuickAdapter adapter, int position) {
		String name = ((YijiAdapter)adapter).getItem(position);
		Intent intent = new Intent(this, YijiDescActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijisort);
		initToolbar();
		setToolbarTitle("");

		radioGroup = (RadioGroup) findViewById(R.id.rg_select);
		yiButton = (RadioButton) findViewById(R.id.rb_yi);
		jiButton = (RadioButton) findViewById(R.id.rb_ji);
		// Sets the initial highlight before any check change fires.
		yiButton.setTextColor(getResources().getColor(AppConfig.themeColorRes));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switches on the group's checked id rather than on checkedId. An id that matches
				// neither case leaves type and the colours unchanged.
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rb_yi:
						type = 10001;
						yiButton.setTextColor(getResources().getColor(AppConfig.themeColorRes));
						jiButton.setTextColor(getResources().getColor(R.color.white));
						break;
					case R.id.rb_ji:
						type = 10002;
						jiButton.setTextColor(getResources().getColor(AppConfig.themeColorRes));
						yiButton.setTextColor(getResources().getColor(R.color.white));
						break;
				}
			}

		});
		hotRecycler = (RecyclerView) findViewById(R.id.rv_hot);
		hotRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		// Arrays.asList returns a fixed-size list backed by the array, which fits grid contents
		// that never change, as setHasFixedSize assumes.
		YijiAdapter hotAdapter = new YijiAdapter(Arrays.asList(hotData));
		hotRecycler.setAdapter(hotAdapter);
		// Turning off nested scrolling makes the grid scroll with its parent layout instead of on
		// its own.
		hotRecycler.setNestedScrollingEnabled(false);
		hotRecycler.setHasFixedSize(true);
		hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openDetail(adapter, position);
			}
		});

		// The remaining grids repeat the same setup with their own name arrays, and each sends
		// taps through openDetail.
		lifeRecycler = (RecyclerView) findViewById(R.id.rv_life);
		lifeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		YijiAdapter lifeAdapter = new YijiAdapter(Arrays.asList(lifeData));
		lifeRecycler.setAdapter(lifeAdapter);
		lifeRecycler.setNestedScrollingEnabled(false);
		lifeRecycler.setHasFixedSize(true);
		lifeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openDetail(adapter, position);
			}
		});

		businessRecycler = (RecyclerView) findViewById(R.id.rv_gongshang);
		businessRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		YijiAdapter businessAdapter = new YijiAdapter(Arrays.asList(businessData));
		businessRecycler.setAdapter(businessAdapter);
		businessRecycler.setNestedScrollingEnabled(false);
		businessRecycler.setHasFixedSize(true);
		businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openDetail(adapter, position);
			}
		});

		buildingRecycler = (RecyclerView) findViewById(R.id.rv_jianzhu);
		buildingRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		YijiAdapter buildingAdapter = new YijiAdapter(Arrays.asList(buildingData));
		buildingRecycler.setAdapter(buildingAdapter);
		buildingRecycler.setNestedScrollingEnabled(false);
		buildingRecycler.setHasFixedSize(true);
		buildingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openDetail(adapter, position);
			}
		});

		sacrificeRecycler = (RecyclerView) findViewById(R.id.rv_jisi);
		sacrificeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		YijiAdapter sacrificeAdapter = new YijiAdapter(Arrays.asList(sacrificeData));
		sacrificeRecycler.setAdapter(sacrificeAdapter);
		sacrificeRecycler.setNestedScrollingEnabled(false);
		sacrificeRecycler.setHasFixedSize(true);
		sacrificeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openDetail(adapter, position);
			}
		});
	}
}
