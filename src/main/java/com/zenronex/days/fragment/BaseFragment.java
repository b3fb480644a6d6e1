/*
 * Support-library Fragment base that the calendar and date fragments extend; it adds nothing.
 */
package com.zenronex.days.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {

    }
}
