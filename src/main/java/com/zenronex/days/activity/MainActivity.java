/*
 * Runs the main screen: a drawer that lists event categories, a bottom RadioGroup that swaps four
 * fragments, and a toolbar menu that depends on which fragment is visible. onCreate builds the
 * drawer, fills DaysApplication.cachedCells from the repository, adds the home fragment, and wires
 * the radio, drawer and layout clicks. Crash reporting starts at once, and the signature check and
 * review prompt run 200 ms later. A SortChangedEvent rebuilds the cache and the drawer, refreshes
 * the fragments and tells CustomAppWidget to update. Back presses close the drawer first, and
 * leaving then takes two presses within three seconds.
 */
package com.zenronex.days.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.CustomAppWidget;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.event.SortChangedEvent;
import com.zenronex.days.event.ThemeChangedEvent;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.CellAscendingComparator;
import com.zenronex.days.common.CellDateComparator;
import com.zenronex.days.common.ThemeResources;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.SignatureUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.db.model.Sort;
import com.zenronex.days.fragment.BaseFragment;
import com.zenronex.days.fragment.CalendarFragment;
import com.zenronex.days.fragment.DateCalFragment;
import com.zenronex.days.fragment.HomeFragment;
import com.zenronex.days.fragment.MyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private HomeFragment homeFragment;
    private CalendarFragment calendarFragment;
    private DateCalFragment dateCalFragment;
    private MyFragment myFragment;
    /**
     * The fragment now shown. switchFragment hides it before showing another, and
     * onCreateOptionsMenu compares it by reference to pick a menu. onCreate sets it to the home
     * fragment before any switch can happen.
     */
    private BaseFragment currentFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Category picked last in the drawer. It stays null until an item is clicked and is passed to
     * CreateActivity as the "sortName" extra.
     */
    private String sortName;
    private RadioGroup bottomRadioGroup;
    private LinearLayout calendarLayout;
    private LinearLayout dateCalLayout;
    private LinearLayout myLayout;
    /*是否再按一次退出应用*/
    private boolean backPressedOnce;
    /*退出计时器*/
    private Timer exitTimer;
    /**
     * Gets a top padding equal to the status-bar height in onCreate.
     */
    private LinearLayout topLayout;
    /**
     * Both this container and the left drawer get the theme background again on every onResume.
     */
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout leftDrawerLayout;

    /**
     * 切换Fragment
     */
    private void switchFragment(BaseFragment fragment) {
        // Fragments are hidden rather than replaced, so each keeps its state. A fragment is added
        // to ll_main_fragment only on its first switch and is just shown afterwards. Switching to
        // the fragment already shown does nothing. currentFragment must be non-null, because it is
        // hidden first.
        if (fragment != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) transaction.add(R.id.ll_main_fragment, fragment).show(fragment).commit();
            else transaction.show(fragment).commit();
        }
    }

    /**
     * Once "key_is_show_comment_tips" holds any text (the positive button stores "true"), the
     * prompt never returns. On the first run this only stores a due date two days out. On later
     * runs the dialog shows when today is on or after that date. The dates are compared as
     * strings, so this relies on DateUtils's format sorting in date order.
     */
    private void showCommentTipsIfDue() {
        String commentTips = (String) SpUtils.getValue("key_is_show_comment_tips", "");
        if (TextUtils.isEmpty(commentTips)) {
            String spTipDateStr = (String) SpUtils.getValue("sp_key_tip_date", "");
            if (TextUtils.isEmpty(spTipDateStr)) {
                SpUtils.putValue("sp_key_tip_date", DateUtils.getDateAfterDays(2));
            } else {
                String todayStr = DateUtils.getToday();
                if (todayStr.equals(spTipDateStr) || todayStr.compareTo(spTipDateStr) > 0) {
                    showCommentDialog();
                }
            }
        }
    }

    private void showCommentDialog() {
        // Skips the dialog if the activity is already finishing, since this runs from a delayed
        // callback.
        if (!isFinishing()) {
            // The dialog is not cancelable, so the user must choose one of the two buttons, and
            // each button stores its own preference.
            new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.comment_tips_title)).setMessage(getString(R.string.comment_tips_content)).setNegativeButton(getString(R.string.comment_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // "Later" moves the due date to two days from today, so the prompt comes back
                    // then.
                    SpUtils.putValue("sp_key_tip_date", DateUtils.getDateAfterDays(2));
                }
            }).setPositiveButton(getString(R.string.comment_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putValue("key_is_show_comment_tips", "true");
                    CalendarUtils.openAppMarket(MainActivity.this);
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * 装载事件并对事件进行排序
     */
    private void loadCells() {
        // Builds the event list that is shared through the static DaysApplication.cachedCells.
        // Holiday cells are appended when auto-add is on. Every cell then passes through
        // computeNextOccurrence and is split by its system flag.
        List<Cell> loadedCells = RepositoryProvider.getInstance().getCellRepository().loadAll();
        if ((Boolean) SpUtils.getValue("key_auto_add_feast", false) == true) {
            loadedCells.addAll(CalendarUtils.getHolidayCells());
        }
        List<Cell> commonCells = new ArrayList<>();
        List<Cell> systemCells = new ArrayList<>();
        for (int i = 0; i < loadedCells.size(); i++) {
            Cell cell = CalendarUtils.computeNextOccurrence(loadedCells.get(i));
            if (cell.getSystemthing()) {
                systemCells.add(cell);
            } else {
                commonCells.add(cell);
            }
        }
        // Only one system cell is kept: the first one after an ascending sort. With three user
        // cells and two system cells, four cells end up cached. Its final position comes from the
        // sort below, not from the insert at index 0.
        if (systemCells.size() > 0) {
            Collections.sort(systemCells, new CellAscendingComparator());
            commonCells.add(0, systemCells.get(0));
        }
        // A "key_sort_ways" value of 0 selects CellAscendingComparator, and any other value
        // selects CellDateComparator.
        Collections.sort(commonCells,
                ((Integer) SpUtils.getValue("key_sort_ways", 0)) == 0 ?
                        new CellAscendingComparator() : new CellDateComparator());

        DaysApplication.cachedCells = commonCells;
    }

    /**
     * Reads the channel, app id, version and debug flag from the manifest meta-data and starts
     * Bugly with them. Any exception, such as a missing package entry or absent meta-data, is only
     * printed, and the activity carries on without crash reporting.
     */
    private void initBugly() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String channelString = appInfo.metaData.getString("UMENG_CHANNEL");
            String buglyId = appInfo.metaData.getString("BUGLY_APPID");
            String buglyAppVersion = appInfo.metaData.getString("BUGLY_APP_VERSION");
            boolean enableDebug = appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");
            BuglyStrategy strategy = new BuglyStrategy();
            strategy.setAppChannel(channelString);
            strategy.setAppVersion(buglyAppVersion);
            Bugly.init(getApplicationContext(), buglyId, enableDebug, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查签名是否一致，判断盗版软件
     */
    private void checkSignature() {
        // Only the first SHA-256 signature hash is compared with the expected value. A null or
        // empty hash list shows nothing. A mismatch shows a non-cancelable warning whose only
        // button finishes the activity.
        List<String> signatures = SignatureUtils.getSignatureHashes(this, getPackageName(), "SHA256");
        String realSignatureValue = "c4ebc8d48dc4214fb01b713ba2f5412361b768650fa190e2c90eab5bd71cba94";
        if (signatures != null && signatures.size() != 0 && !signatures.get(0).equals(realSignatureValue)) {
            new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.warning)).setMessage(getString(R.string.piracy_tips)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).show();
        }
        else return;
    }

    /**
     * Rebuilds the drawer list from scratch. Old views are removed first. Then it adds one item
     * per category with a positive count, preceded by an "all" item whose count is the sum over
     * every category. With auto-add on, the festival category counts one more, so it is listed
     * even when empty. Example: counts 2, festival 0 and 0 give a total of 3, and the items all
     * (3), the first category (2) and festival (1).
     */
    private void buildSortNav() {
        LinearLayout sortNavLayout = (LinearLayout) findViewById(R.id.ll_content);
        sortNavLayout.removeAllViews();
        List<Sort> sorts = new ArrayList<>();
        List<Sort> loadedSorts = RepositoryProvider.getInstance().getSortRepository().loadAll();
        int allCount = 0;
        for (int i = 0; i < loadedSorts.size(); i++) {
            Sort sort = loadedSorts.get(i);
            int count = sort.getCount();
            if (sort.getSortname().equals(getString(R.string.sort_name_festival))) {
                if ((Boolean) SpUtils.getValue("key_auto_add_feast", false) == true) {
                    count += 1;
                }
            }
            allCount += count;
            if (count > 0) {
                sorts.add(sort);
            }
        }
        // The "all" item uses icon index 0. Its count is set a second time right after
        // construction.
        Sort allSorts = new Sort(getString(R.string.all_sort), 0, false, allCount);
        allSorts.setCount(allCount);
        sorts.add(0, allSorts);
        for (final Sort item : sorts) {
            View navItemView = getLayoutInflater().inflate(R.layout.item_nav,
                    sortNavLayout, false);
            ImageView iconImageView = (ImageView) navItemView.findViewById(R.id.icon);
            iconImageView.setImageResource(DaysApplication.categoryIcons.get(item.getPicid()));
            TextView nameTextView = (TextView) navItemView.findViewById(R.id.tv_name);
            nameTextView.setText(item.getSortname());
            TextView countTextView = (TextView) navItemView.findViewById(R.id.tv_count);
            countTextView.setText(String.valueOf(item.getCount()));
            // Like the inclusion test above, the label adds one to the stored festival count when
            // auto-add is on.
            if (item.getSortname().equals(getString(R.string.sort_name_festival))) {
                if ((Boolean) SpUtils.getValue("key_auto_add_feast", false) == true) {
                    countTextView.setText(String.valueOf(item.getCount() + 1));
                }
            }
            sortNavLayout.addView(navItemView);
            navItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a category closes the drawer, filters the home list and remembers
                    // the name for the add action. It then checks the home radio button, which
                    // switches to the home fragment if another one is shown.
                    drawerLayout.closeDrawer(GravityCompat.START);
                    homeFragment.setSortName(item.getSortname());
                    sortName = item.getSortname();
                    homeFragment.refreshList();
                    setToolbarTitle(homeFragment.getPageTitle());
                    bottomRadioGroup.check(R.id.rb_home);
                }
            });
        }
    }

    /**
     * 处理返回键，实现两次退出应用
     */
    private void handleBackExit() {
        // The first press shows a toast and sets the flag, and a Timer clears the flag after 3000
        // ms on its own thread. A second press inside that window finishes the activity and
        // cancels the timer. Example: presses at 0 s and 2 s exit, while presses at 0 s and 4 s
        // show the toast twice.
        if (backPressedOnce) {
            finish();
            if (null != exitTimer) {
                exitTimer.cancel();
                exitTimer = null;
            }
        } else {
            Toast.makeText(this, getString(R.string.press_twice_to_exit), Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            if (null == exitTimer) exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so exiting needs the drawer closed first.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            handleBackExit();
        }
    }

    @Override
    public void onClick(View v) {
        // Each drawer row maps to a radio button. Checking the button fires the RadioGroup
        // listener, which does the fragment switch. Any other view returns early and leaves the
        // drawer open.
        switch (v.getId()) {
            case R.id.ll_date_cal:
                bottomRadioGroup.check(R.id.rb_date_cal);
                break;
            case R.id.ll_calendar:
                bottomRadioGroup.check(R.id.rb_calendar);
                break;
            case R.id.ll_my:
                bottomRadioGroup.check(R.id.rb_my);
                break;
            default:
                return;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No fragments are restored: the home fragment below is the only one, and the restored tab
        // check switches to its fragment again.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        /*改变topLayout的顶部距离*/
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        int statusBarHeight = CalendarUtils.getStatusBarHeight(this);
        topLayout.setPadding(0, statusBarHeight, 0, 0);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toolbar icon to match the drawer's current open state.
        drawerToggle.syncState();
        // The drawer is filled before the home fragment exists. Its click handlers use
        // homeFragment only when an item is clicked later.
        buildSortNav();
        calendarLayout = (LinearLayout) findViewById(R.id.ll_calendar);
        dateCalLayout = (LinearLayout) findViewById(R.id.ll_date_cal);
        myLayout = (LinearLayout) findViewById(R.id.ll_my);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cl_container);
        leftDrawerLayout = (LinearLayout) findViewById(R.id.main_left_drawer_layout);
        // Fills the shared cell cache before the home fragment is created and added.
        loadCells();
        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main_fragment, homeFragment)
                .show(homeFragment).commit();
        // Must be set before the radio listener below can call switchFragment.
        currentFragment = homeFragment;
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        // Each tab creates its fragment on first use only. invalidateOptionsMenu then rebuilds the
        // toolbar menu for the new fragment. An unknown id returns before that call.
        bottomRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        switchFragment(homeFragment);
                        setToolbarTitle(homeFragment.getPageTitle());
                        break;
                    case R.id.rb_date_cal:
                        if (null == dateCalFragment) dateCalFragment = new DateCalFragment();
                        switchFragment(dateCalFragment);
                        setTitle(R.string.date_cal);
                        break;
                    case R.id.rb_my:
                        if (null == myFragment) myFragment = new MyFragment();
                        switchFragment(myFragment);
                        setTitle(R.string.my);
                        break;
                    case R.id.rb_calendar:
                        if (null == calendarFragment) {
                            calendarFragment = new CalendarFragment();
                        }
                        switchFragment(calendarFragment);
                        // If the calendar title is empty, the current toolbar title is left
                        // unchanged.
                        if (!TextUtils.isEmpty(calendarFragment.getTitle())) {
                            setToolbarTitle(calendarFragment.getTitle());
                        }
                        break;
                    default:
                        return;
                }
                invalidateOptionsMenu();
            }
        });
        calendarLayout.setOnClickListener(this);
        dateCalLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        initBugly();
        // The signature check and review prompt wait 200 ms after creation. An exception from
        // either is printed and does not stop the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkSignature();
                    showCommentTipsIfDue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu follows the shown fragment: home gets menu_main, calendar gets menu_calendar
        // plus an update of its today item, and the other tabs get no items.
        if (currentFragment == homeFragment) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } else if (currentFragment == calendarFragment) {
            getMenuInflater().inflate(R.menu.menu_calendar, menu);
            calendarFragment.updateTodayMenu();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != exitTimer) exitTimer.cancel();
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so the event must be
     * posted from the main thread because this touches views. It rebuilds the cache and the
     * drawer, refreshes the list fragments and sends an explicit UPDATE_ALL broadcast to
     * CustomAppWidget.
     */
    @Subscribe
    public void onEventMainThread(SortChangedEvent event) {
        loadCells();
        buildSortNav();
        homeFragment.refresh();
        if (calendarFragment != null) {
            // The calendar fragment is refreshed only if a tab switch has already created it.
            calendarFragment.updateCells(true);
        }
        Intent intent = new Intent();
        intent.setAction(CustomAppWidget.ACTION_UPDATE_ALL);
        intent.setComponent(new ComponentName(this, CustomAppWidget.class));
        sendBroadcast(intent);
    }

    @Subscribe
    public void onEventMainThread(ThemeChangedEvent event) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add opens CreateActivity with the drawer's current category, which is null until one is
        // picked. Today acts only if the calendar fragment exists.
        switch (item.getItemId()) {
            case R.id.action_add:
                Intent intent = new Intent(this, CreateActivity.class);
                intent.putExtra("sortName", sortName);
                startActivity(intent);
                break;
            case R.id.action_today:
                if (calendarFragment != null) {
                    calendarFragment.expandToToday();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme id defaults to 10 and is mapped through ThemeResources to a background
        // resource. Doing this in onResume applies a changed preference each time the activity
        // returns to the front.
        int themeId = (Integer) SpUtils.getValue("themebg", 10);
        coordinatorLayout.setBackgroundResource(ThemeResources.getThemeMap().get(themeId));
        leftDrawerLayout.setBackgroundResource(ThemeResources.getThemeMap().get(themeId));
    }

}
