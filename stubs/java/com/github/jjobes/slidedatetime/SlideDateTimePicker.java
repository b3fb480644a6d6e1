// Stand-in for SlideDateTimePicker (package as the app imports it): a dialog with a date picker and
// a time picker; OK hands the chosen Date to SlideDateTimeListener.onDateTimeSet, Cancel or Back
// calls onDateTimeCancel. The indicator colour tints the dialog's buttons.
package com.github.jjobes.slidedatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The Builder fills one picker, and show() hands it to a retained DialogFragment. That fragment
 * builds an AlertDialog with a DatePicker above a TimePicker, both set from the initial date or
 * else the current time. OK builds a Date with zero seconds, and Cancel or Back calls
 * onDateTimeCancel. A non-zero indicator colour tints both buttons. In this stub the dialog
 * replaces the library's sliding date and time pages.
 */
public class SlideDateTimePicker {
    private static final String TAG = "SlideDateTimePicker";

    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;
    private boolean is24HourTime;
    private int indicatorColor;

    public SlideDateTimePicker(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * A null listener is accepted here and the dialog still opens, unlike the library, which
     * throws when show() is called without a listener.
     */
    public void show() {
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, TAG);
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            picker.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    public static class PickerDialogFragment extends DialogFragment {
        private SlideDateTimePicker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps the picker (and its listener) across a configuration change.
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar initial = Calendar.getInstance();
            if (picker.initialDate != null) {
                initial.setTime(picker.initialDate);
            }
            final DatePicker datePicker = new DatePicker(getActivity());
            datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(picker.is24HourTime);
            timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));

            LinearLayout content = new LinearLayout(getActivity());
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(datePicker);
            content.addView(timePicker);
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(content);

            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(scrollView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (picker.listener != null) {
                                picker.listener.onDateTimeSet(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
                                        datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()).getTime());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (picker.listener != null) {
                                picker.listener.onDateTimeCancel();
                            }
                        }
                    })
                    .create();
            if (picker.indicatorColor != 0) {
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(picker.indicatorColor);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(picker.indicatorColor);
                    }
                });
            }
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker.listener != null) {
                picker.listener.onDateTimeCancel();
            }
        }

        @Override
        public void onDestroyView() {
            // A retained dialog fragment would otherwise be dismissed on rotation.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }
    }
}
