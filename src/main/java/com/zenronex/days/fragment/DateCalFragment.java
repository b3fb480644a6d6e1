/*
 * Hosts three date tools as tabs: a TabLayout bound to a ViewPager whose pages are child fragments
 * built by SectionsPagerAdapter. initViews creates the pager, attaches the adapter and binds the
 * tabs, which take their titles from getPageTitle. It also sets fixed tab colors and an indicator
 * height of 2.5dp. Each onStart then replaces the selected-tab text color and the indicator color
 * with the current theme color, so a theme change made while the fragment is away shows when it
 * returns.
 */
package com.zenronex.days.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.fragment.dateCal.DateReckFragment;
import com.zenronex.days.fragment.dateCal.DateSpaceFragment;
import com.zenronex.days.fragment.dateCal.TransformGreLun;

public class DateCalFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private  SectionsPagerAdapter sectionsAdapter;

    private void initViews(View view){
        viewPager=(ViewPager) view.findViewById(R.id.container);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        sectionsAdapter=new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(sectionsAdapter);
        tabLayout=(TabLayout) view.findViewById(R.id.tabs);
        // Builds one tab per adapter page, using getPageTitle for the labels; the adapter must be
        // set before this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        tabLayout.setTabTextColors(Color.parseColor("#60000000"), Color.parseColor("#27a1ee"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#27a1ee"));
        // Converts 2.5dp to pixels for the current screen density, because the indicator height is
        // given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(CalendarUtils.dpToPx(getActivity(),2.5f));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout_* attributes are not resolved
        // against a container.
        View view=inflater.inflate(R.layout.fragment_date_cal,null);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Overrides the selected colors set in initViews on every start; the unselected text color
        // stays the same.
        tabLayout.setTabTextColors(Color.parseColor("#60000000"), getResources().getColor(AppConfig.themeColorRes));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(AppConfig.themeColorRes));
    }

    /**
     * The three pages are fixed: getCount, getItem and getPageTitle must stay in step when a page
     * is added or moved.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
           // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
           // Any position other than 0 or 1 yields a DateReckFragment.
           if(position==0)
                return new DateSpaceFragment();
           else if(position==1)
                return new TransformGreLun();
           else
                return new DateReckFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0 to 2 falls through to null, leaving that tab with no title.
            switch (position) {
                case 0:
                    return getString(R.string.date_space);
                case 1:
                    return getString(R.string.transformgrelun);
                case 2:
                    return getString(R.string.date_reck);
            }
            return null;
        }
    }
}
