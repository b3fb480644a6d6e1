/*
 * Runs a drawer-less main screen with the same bottom RadioGroup swapping four fragments, starting
 * with HomeFragment2. onCreate fills DaysApplication.cachedCells, adds the home fragment, wires
 * the tabs and starts Bugly. 200 ms later it runs the signature check and the review prompt. A
 * SortChangedEvent rebuilds the cell cache and refreshes the home list and cover. Leaving takes two
 * back presses within three seconds, and the second one also ends the process.
 */
package com.zenronex.days.activity;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.event.SortChangedEvent;
import com.zenronex.days.common.DateUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.CellAscendingComparator;
import com.zenronex.days.common.CellDateComparator;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.SignatureUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.fragment.BaseFragment;
import com.zenronex.days.fragment.CalendarFragment;
import com.zenronex.days.fragment.DateCalFragment;
import com.zenronex.days.fragment.HomeFragment2;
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
public class MainActivity2 extends BaseActivity {
    /**
     * Created and added in onCreate, so switching back to home never needs a lazy create.
     */
    private HomeFragment2 homeFragment;
    private CalendarFragment calendarFragment;
    private DateCalFragment dateCalFragment;
    private MyFragment myFragment;
    /**
     * The fragment now shown. It is hidden by the next switch and must be set before the first
     * one.
     */
    private BaseFragment currentFragment;
    private RadioGroup bottomRadioGroup;
    /*是否再按一次退出应用*/
    private boolean backPressedOnce;
    /*退出计时器*/
    private Timer exitTimer;

    /**
     * 切换Fragment
     */
    private void switchFragment(BaseFragment fragment) {
        // Fragments are hidden rather than replaced, so each keeps its state. A fragment is added
        // to ll_main_fragment only the first time and is just shown after that. Switching to the
        // current fragment does nothing.
        if (fragment != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded())
                transaction.add(R.id.ll_main_fragment, fragment).show(fragment).commit();
            else transaction.show(fragment).commit();
        }
    }

    /**
     * Once "key_is_show_comment_tips" is non-empty, the prompt stops for good. The first run only
     * stores a due date two days out. On later runs the dialog shows when today's string is equal
     * to or sorts after the stored date.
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
        // Guards against showing a dialog from the delayed callback after the activity has started
        // finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(MainActivity2.this).setTitle(getString(R.string.comment_tips_title)).setMessage(getString(R.string.comment_tips_content)).setNegativeButton(getString(R.string.comment_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // "Later" here moves the due date six days out, while the first scheduling
                    // uses two days.
                    SpUtils.putValue("sp_key_tip_date", DateUtils.getDateAfterDays(6));
                }
            }).setPositiveButton(getString(R.string.comment_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putValue("key_is_show_comment_tips", "true");
                    // The positive button stores "true" first, so the prompt stays off even if
                    // opening the market fails.
                    CalendarUtils.openAppMarket(MainActivity2.this);
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * 装载事件并对事件进行排序
     */
    private void loadCells() {
        // Rebuilds the static cell cache. Holiday cells are added when auto-add is on, and each
        // cell goes through computeNextOccurrence before being split by its system flag.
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
        // Only the first system cell after an ascending sort is kept. The final sort, chosen by
        // "key_sort_ways" (0 for ascending, otherwise by date), sets its position.
        if (systemCells.size() > 0) {
            Collections.sort(systemCells, new CellAscendingComparator());
            commonCells.add(0, systemCells.get(0));
        }
        Collections.sort(commonCells,
                ((Integer) SpUtils.getValue("key_sort_ways", 0)) == 0 ?
                        new CellAscendingComparator() : new CellDateComparator());

        DaysApplication.cachedCells = commonCells;
    }

    /**
     * Starts Bugly from manifest meta-data values. Any exception is only printed, and the screen
     * keeps going without crash reporting.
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
        // Compares only the first SHA-256 signature hash with the expected value. A null or empty
        // list shows nothing, and a mismatch shows a non-cancelable dialog whose button finishes
        // the activity.
        List<String> signatures = SignatureUtils.getSignatureHashes(this, getPackageName(), "SHA256");
        String realSignatureValue = "c4ebc8d48dc4214fb01b713ba2f5412361b768650fa190e2c90eab5bd71cba94";
        if (signatures != null && signatures.size() != 0 && !signatures.get(0).equals(realSignatureValue)) {
            new AlertDialog.Builder(MainActivity2.this).setTitle(getString(R.string.warning)).setMessage(getString(R.string.piracy_tips)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).show();
        }
        else return;
    }


    /**
     * 处理返回键，实现两次退出应用
     */
    private void handleBackExit() {
        // The first press shows a toast and sets the flag, and the Timer clears it after 3000 ms.
        // A second press inside that window finishes the activity and then kills this process
        // through its own pid. Example: presses at 0 s and 1 s end the app, while presses at 0 s
        // and 5 s do not.
        if (backPressedOnce) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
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
        // There is no drawer here, so every back press goes straight to the double-press exit.
        handleBackExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No fragments are restored, so the home fragment below is the only one.
        super.onCreate(null);
        setContentView(R.layout.activity_main2);
        EventBus.getDefault().register(this);
        // Fills the shared cell cache before the home fragment is created.
        loadCells();
        homeFragment = new HomeFragment2();
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main_fragment, homeFragment)
                .show(homeFragment).commit();
        // Set before the radio listener exists, so switchFragment always has a fragment to hide.
        currentFragment = homeFragment;
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        // Each tab lazily creates its fragment, switches to it and sets the title.
        // invalidateOptionsMenu runs only for the four known ids.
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
        initBugly();
        // The signature check and review prompt wait 200 ms. Exceptions are printed rather than
        // thrown.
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
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (null != exitTimer) exitTimer.cancel();
    }

    @Subscribe
    public void onEventMainThread(SortChangedEvent event) {
        loadCells();
        homeFragment.refreshList();
        homeFragment.refreshCover();
    }

}
