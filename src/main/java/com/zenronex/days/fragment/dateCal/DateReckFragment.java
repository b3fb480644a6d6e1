/*
 * Computes the date-time that lies a signed number of days, hours or minutes after a chosen start.
 * The start is loaded from SpUtils in initViews, defaulting to now; the picker in
 * BeginDateClickListener updates it and saves it back under the same key. The spinner picks the
 * unit and sets unitIndex through onItemSelected. The calculate button reads the typed amount,
 * adds it to the start with Calendar, and shows the result in the same format as the start.
 */
package com.zenronex.days.fragment.dateCal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.jjobes.slidedatetime.SlideDateTimeListener;
import com.github.jjobes.slidedatetime.SlideDateTimePicker;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Spinner callbacks come to this class itself; onItemSelected keeps unitIndex and the two labels
 * in step with the chosen unit.
 */
public class DateReckFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    private RelativeLayout beginDateLayout;
    private TextView beginDateText;
    private TextView resultText;
    private EditText dayInput;
    private Button calcButton;
    /**
     * Start time in epoch milliseconds, loaded in initViews and replaced by the picker; the
     * calculation and the picker's initial date both read it.
     */
    private Long beginDate;
    private Spinner unitSpinner;
    private TextView dayDescText;
    /**
     * Hint overlay shown only while the amount box is empty; its wording follows the selected
     * unit.
     */
    private TextView dayHintText;
    //0：天 1：小时 2：分钟
    private int unitIndex = 0;
    private ArrayAdapter<String> unitAdapter;
    /**
     * Spinner entries; their order fixes the positions 0, 1 and 2 that onItemSelected and
     * unitIndex rely on.
     */
    private List<String> unitNames;

    /**
     * 初始化view
     */
    private void initViews(View rootView) {
        beginDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_begin_date);
        beginDateText = (TextView) rootView.findViewById(R.id.tv_begin_date);
        dayInput = (EditText) rootView.findViewById(R.id.et_day);
        dayDescText = (TextView) rootView.findViewById(R.id.tv_day_desc);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
        calcButton = (Button) rootView.findViewById(R.id.btn_calc);
        unitSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        //单元选择器
        unitNames = new ArrayList<>();
        unitNames.add("天");
        unitNames.add("小时");
        unitNames.add("分钟");
        // The closed spinner uses the my_spinner layout, and the open list uses the platform's
        // standard dropdown row.
        unitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.my_spinner, unitNames);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(this);
        //选择开始时间
        beginDateLayout.setOnClickListener(new BeginDateClickListener());
        dayHintText = (TextView) rootView.findViewById(R.id.tv_day);
        //加载保存的数据
        beginDate = (Long) SpUtils.getValue("reck_begin_date", System.currentTimeMillis());
        beginDateText.setText(DateUtils.dateTimeFormat.format(new Date(beginDate)));
        //监听输入框文本变化
        dayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint hides as soon as any character is typed and comes back when the box is
                // cleared.
                if (TextUtils.isEmpty(dayInput.getText())) {
                    dayHintText.setVisibility(View.VISIBLE);
                } else {
                    dayHintText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计算日期
                int timeDiff = 0;
                // Empty input leaves timeDiff at 0.
                if (!TextUtils.isEmpty(dayInput.getText())) {
                    // Text that is not a valid int, or is out of int range, counts as empty.
                    try {
                        timeDiff = Integer.parseInt(dayInput.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                }
                // Zero, empty and unparseable input all clear the result instead of echoing the
                // start time; negative values move the time backwards, e.g. -2 with unit days
                // gives the start minus two days.
                if (timeDiff == 0) {
                    resultText.setText("");
                    return;
                }
                try {
                    Calendar beginC = Calendar.getInstance();
                    beginC.setTime(new Date(beginDate));
                    // Calendar.add carries overflow into larger fields, e.g. adding 90 minutes to
                    // a 23:00 start gives 00:30 on the next day.
                    switch (unitIndex) {
                        case 0:
                            //天
                            beginC.add(Calendar.DATE, timeDiff);
                            break;
                        case 1:
                            //小时
                            beginC.add(Calendar.HOUR, timeDiff);
                            break;
                        case 2:
                            //分钟
                            beginC.add(Calendar.MINUTE, timeDiff);
                            break;
                    }
                    String result = DateUtils.dateTimeFormat.format(beginC.getTime());
                    resultText.setText(result);
                } catch (Exception e) {
                    // Failures are only logged, and the previous result text stays on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_reck, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position follows the unitNames order; unitIndex copies it so the calculation switch uses
        // the same 0, 1 and 2 codes.
        switch (position) {
            case 0:
                //天
                unitIndex = 0;
                dayDescText.setText("间隔天数");
                dayHintText.setText("请输入天数");
                break;
            case 1:
                //小时
                unitIndex = 1;
                dayDescText.setText("间隔小时数");
                dayHintText.setText("请输入小时数");
                break;
            case 2:
                //分钟
                unitIndex = 2;
                dayDescText.setText("间隔分钟数");
                dayHintText.setText("请输入分钟数");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart so the button takes the current theme color each time the fragment
        // starts.
        calcButton.setBackgroundColor(getResources().getColor(AppConfig.themeColorRes));

    }

    /**
     * 开始时间选择器点击事件监听
     */
    private class BeginDateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the picker at the current start, in 24-hour mode, tinted with the theme color.
            new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setIndicatorColor(AppConfig.themeColor)
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            //更新开始时间
                            beginDate = date.getTime();
                            // Only the start label is refreshed; the result line keeps its old
                            // value until calculate is tapped again.
                            beginDateText.setText(DateUtils.dateTimeFormat.format(new Date(beginDate)));
                            //保存开始时间
                            SpUtils.putValue("reck_begin_date", beginDate);
                        }

                        @Override
                        public void onDateTimeCancel() {

                        }
                    })
                    .setInitialDate(new Date(beginDate))
                    .setIs24HourTime(true)
                    .build()
                    .show();
        }
    }
}
