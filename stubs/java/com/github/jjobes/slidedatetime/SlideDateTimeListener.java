// Stand-in for SlideDateTimePicker's SlideDateTimeListener (package as the app imports it):
// told the date and time the user picked, or that the picker was cancelled.
package com.github.jjobes.slidedatetime;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
