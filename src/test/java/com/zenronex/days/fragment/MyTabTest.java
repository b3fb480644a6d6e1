/*
 * Robolectric tests that drive the app's "My" tab and the settings screens it leads to: the
 * gesture lock, the fingerprint lock, the theme picker, the sort order, holiday auto-add and the
 * feedback rows. Small helpers build activities, advance the main looper and send touch events by
 * hand. lockAtStart launches the splash screen to learn which lock screen, if any, it would open.
 * Stored preferences (read through SpUtils) and static fields on AppConfig and DaysApplication
 * carry state from one screen to the next within a test. Every MainActivity is recorded in mains
 * so that tearDown can destroy it.
 */
package com.zenronex.days.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.activity.GestureEditActivity;
import com.zenronex.days.activity.GestureVerifyActivity;
import com.zenronex.days.activity.MainActivity;
import com.zenronex.days.activity.PassWordSetActivity;
import com.zenronex.days.activity.SetThemeActivity;
import com.zenronex.days.activity.SplashActivity;
import com.zenronex.days.activity.VerificationFingerprintLockActivity;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.view.GestureLockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The "My" tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyTabTest {

    /**
     * Holds each controller created by startMain, in creation order, so tearDown can destroy every
     * one and tests can reach the first one again (mains.get(0)).
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void tearDown() {
        // MainActivity stays on the static EventBus until destroyed
        for (ActivityController<MainActivity> c : mains) c.pause().stop().destroy();
    }

    /**
     * Brings a MainActivity through setup and lets its posted work run. A test that calls this
     * twice gets the newer activity back, while the older one stays at index 0 of mains.
     */
    private MainActivity startMain() {
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        return mains.get(mains.size() - 1).get();
    }

    /**
     * Moves the main looper's clock ahead by 300 ms and runs any task due within that time. Work
     * delayed by more than 300 ms stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time and the event time are both "now", and the meta state is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void tap(View v) {
        // Sends real touch events rather than calling performClick, so a view that reacts only to
        // touches, such as ShSwitchView, sees a press and a release at (1, 1).
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Drags over dots 0..8 (row by row). */
    private static void draw(Activity screen, int... dots) {
        GestureLockView pad = screen.findViewById(R.id.gesture_view);
        // The pad is treated as a 3×3 grid sized to its shorter side, and dot d is at column d % 3
        // and row d / 3. For example, on a 300 px pad the cell is 100, dot 4 lands at (150, 150)
        // and dot 5 at (250, 150).
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        for (int i = 0; i < dots.length; i++) {
            // Only the first point is a DOWN. The rest are MOVEs, so the whole list forms one
            // stroke.
            touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (dots[i] % 3 + 0.5f) * cell, (dots[i] / 3 + 0.5f) * cell);
        }
        // The UP ends the stroke. It goes to the pad's corner (0, 0), which is not a dot centre.
        touch(pad, MotionEvent.ACTION_UP, 0, 0);
    }

    private static String tip(Activity screen) {
        // Reads the R.id.tv_tip text on the given screen. The gesture editor, the gesture check
        // screen and the fingerprint screen all show their prompts there.
        return ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString();
    }

    /** Starts the app from the launcher; returns the lock screen it asks for, or null. */
    private static Intent lockAtStart() {
        // setup() runs the splash screen's create, start and resume, so any activities it starts
        // are already queued.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent lock = null;
        // Drains every intent the splash started. It keeps the last one that is not MainActivity,
        // and returns null when MainActivity was the only one.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            // Each started intent must name an explicit component, because getComponent() is used
            // without a null check.
            if (!MainActivity.class.getName().equals(i.getComponent().getClassName())) lock = i;
        }
        return lock;
    }

    /**
     * The gesture lock is set by drawing the same pattern twice. After that, each launch asks for
     * it until the switch is turned off again.
     */
    @Test
    public void gestureLockIsDrawnTwiceThenGuardsStartUntilSwitchedOff() {
        PassWordSetActivity settings = Robolectric.buildActivity(PassWordSetActivity.class).setup().get();
        ShSwitchView gesture = settings.findViewById(R.id.sb_cover);
        // While the switch is off, tapping it opens GestureEditActivity instead of storing
        // anything.
        tap(gesture);
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(GestureEditActivity.class.getName(), edit.getComponent().getClassName());

        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class, edit).setup().get();
        // The first drawing only asks for the pattern again. Dots 0, 1, 2 and 4 are what later
        // appear as the stored key "0124".
        draw(editor, 0, 1, 2, 4);
        assertEquals("请再次绘制解锁图案", tip(editor));
        // A second drawing that does not match shows a toast and returns to the first prompt.
        // Nothing is saved yet, as the status check below shows.
        draw(editor, 0, 3, 6);
        assertEquals("与上次绘制的不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
        assertEquals("请绘制解锁图案", tip(editor));
        assertFalse(editor.isFinishing());
        assertFalse((Boolean) SpUtils.getValue("SP_GESTURESTATUS", false));
        // Two new matching drawings save the key, turn the status on and close the editor.
        draw(editor, 0, 1, 2, 4);
        draw(editor, 0, 1, 2, 4);
        assertTrue(editor.isFinishing());
        assertEquals("0124", SpUtils.getValue("SP_GESTUREKEY", ""));
        assertTrue((Boolean) SpUtils.getValue("SP_GESTURESTATUS", false));

        Intent lock = lockAtStart();
        assertEquals(GestureVerifyActivity.class.getName(), lock.getComponent().getClassName());
        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class, lock).setup().get();
        // Dot 5 in place of dot 4 is rejected, and the error appears in the tip.
        draw(verify, 0, 1, 2, 5);
        assertEquals("图案错误，请重新绘制", tip(verify));
        // Back does not close the check screen, so the lock cannot be skipped that way.
        verify.onBackPressed();
        assertFalse(verify.isFinishing());
        draw(verify, 0, 1, 2, 4);
        assertTrue(verify.isFinishing());

        // coming back from WeChat skips the lock once only
        AppConfig.skipLockOnce = true;
        // The flag lets exactly one launch pass without a lock, and the launch clears it, so the
        // next one asks again.
        assertNull(lockAtStart());
        assertEquals(GestureVerifyActivity.class.getName(), lockAtStart().getComponent().getClassName());

        // A new settings screen reads the stored status, so the switch starts on.
        settings = Robolectric.buildActivity(PassWordSetActivity.class).setup().get();
        gesture = settings.findViewById(R.id.sb_cover);
        assertTrue(gesture.isOn());
        tap(gesture);
        assertFalse(gesture.isOn());
        assertNull(lockAtStart());
    }

    /**
     * Marks the fingerprint system service unavailable before the settings screen is built, so the
     * screen's check at creation sees it missing.
     */
    @Test
    public void fingerprintSwitchGivesTheReasonWhenTheDeviceHasNoFingerprintService() {
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        PassWordSetActivity settings = Robolectric.buildActivity(PassWordSetActivity.class).setup().get();
        assertEquals("该手机不支持指纹功能", ((TextView) settings.findViewById(R.id.tv_finger_desc)).getText().toString());
    }

    /**
     * Robolectric reports no fingerprint hardware by default, so the first settings screen shows
     * the reason and disables the switch.
     */
    @Test
    public void fingerprintSwitchIsOffWithReasonWithoutHardwareAndUnlocksWithFinger() {
        PassWordSetActivity settings = Robolectric.buildActivity(PassWordSetActivity.class).setup().get();
        ShSwitchView finger = settings.findViewById(R.id.sb_cover_finger);
        TextView reason = settings.findViewById(R.id.tv_finger_desc);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("该手机不支持指纹功能", reason.getText().toString());
        assertFalse(finger.isEnabled());
        // Tapping a disabled switch leaves it off, and launching the app still asks for no lock.
        tap(finger);
        assertFalse(finger.isOn());
        assertNull(lockAtStart());

        Context app = RuntimeEnvironment.getApplication();
        // Hardware, a secured keyguard and one enrolled fingerprint are all set before a new
        // settings screen is built, because the screen decides at creation whether to show the
        // reason.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        ShadowKeyguardManager keyguard = Shadow.extract(app.getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        fingerprints.setDefaultFingerprints(1);
        settings = Robolectric.buildActivity(PassWordSetActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.tv_finger_desc).getVisibility());
        tap(settings.findViewById(R.id.sb_cover_finger));
        assertTrue((Boolean) SpUtils.getValue("SP_fingerkey", false));

        Intent lock = lockAtStart();
        assertEquals(VerificationFingerprintLockActivity.class.getName(), lock.getComponent().getClassName());
        VerificationFingerprintLockActivity verify = Robolectric.buildActivity(VerificationFingerprintLockActivity.class, lock).setup().get();
        // The shadow comes from the activity's own manager. authenticationFails and
        // authenticationSucceeds act on the authentication it started during setup, so the
        // activity must already be listening.
        ShadowFingerprintManager sensor = Shadow.extract(verify.getSystemService(FingerprintManager.class));
        sensor.authenticationFails();
        assertEquals("指纹不匹配，请重试", tip(verify));
        assertFalse(verify.isFinishing());
        sensor.authenticationSucceeds();
        assertTrue(verify.isFinishing());
    }

    /**
     * A new theme applies to the screen that picks it, to a MainActivity already open, and to any
     * screen created afterwards.
     */
    @Test
    public void pickedThemeColoursScreensAndStaysAfterRestart() {
        // Started first so that a live main screen exists when the theme changes.
        MainActivity main = startMain();
        SetThemeActivity themes = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rv);
        // Position 9 is the selected theme by default.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.iv_select).getVisibility());
        // Picking position 2 gives the theme03 background and the color3 colour checked below.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.iv_select).getVisibility());
        assertEquals(R.mipmap.theme03, shadowOf(themes.getWindow().getDecorView().getBackground()).getCreatedFromResId());

        // Running pause and then resume on the first main controller makes that screen apply the
        // new theme when it comes back.
        mains.get(0).pause().resume();   // back on the open main screen
        assertEquals(Color.parseColor("#4d4052"), main.getWindow().getStatusBarColor());
        PassWordSetActivity other = Robolectric.buildActivity(PassWordSetActivity.class).setup().get();
        assertEquals(R.color.color3, AppConfig.themeColorRes);
        assertEquals(Color.parseColor("#4d4052"), other.getWindow().getStatusBarColor());
        assertEquals(R.mipmap.theme03, shadowOf(other.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    private static MyFragment openMyTab(MainActivity main) {
        // Clicks the rb_my tab button, lets the switch finish, then looks for a MyFragment among
        // the attached fragments. Returns null if there is none.
        main.findViewById(R.id.rb_my).performClick();
        idle();
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) return (MyFragment) f;
        return null;
    }

    /** Title of the i-th home list entry, counted from the end when negative. */
    private static String title(int i) {
        // i wraps around the list. With 5 cells, title(-1) reads index (-1 + 5) % 5 = 4, the last
        // one. The list must be non-empty, and i must be at least -size.
        List<Cell> cells = DaysApplication.cachedCells;
        return cells.get((i + cells.size()) % cells.size()).getTitle();
    }

    /**
     * The entry is stored before MainActivity starts, so the list it loads includes it.
     */
    @Test
    public void sortOrderAndAutoAddHolidaysChangeTheHomeList() {
        // a past event: last in the default order, first by date
        RepositoryProvider.getInstance().getCellRepository().insert(
                CalendarUtils.createRepeatCell(2000, 0, 1, true, "千禧", "", "事件", 0, 5));
        MainActivity main = startMain();
        View my = openMyTab(main).getView();
        // In the default order the year-2000 event comes last.
        assertEquals("千禧", title(-1));
        RecyclerView home = main.findViewById(R.id.rv);
        // Row count before auto-add is turned on, used to measure how many rows the switch adds.
        int shown = home.getAdapter().getItemCount();

        my.findViewById(R.id.rl_sort_ways).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dialog item 1 is the date order, which puts the old event first.
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();
        assertEquals("千禧", title(0));
        assertEquals("按日期排序", ((TextView) my.findViewById(R.id.tv_sort_ways)).getText().toString());

        // Turning the switch on saves the preference and adds exactly one row to the home list.
        tap(my.findViewById(R.id.sb_auto));
        idle();
        assertTrue((Boolean) SpUtils.getValue("key_auto_add_feast", false));
        assertEquals(shown + 1, home.getAdapter().getItemCount());
    }

    /**
     * Each row starts its own action: the feedback row an email intent, the group row a clipboard
     * copy with a toast, and the rating row a store intent.
     */
    @Test
    public void feedbackQqAndRatingRowsDoWhatTheySay() {
        MainActivity main = startMain();
        View my = openMyTab(main).getView();
        my.findViewById(R.id.rl_feed_back).performClick();
        // Intents are taken from the main activity because the fragment starts them through it.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@days.example", mail.getDataString());

        my.findViewById(R.id.rl_qq).performClick();
        // The number is read back from the system clipboard service, which checks the real copy.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000000", clipboard.getText().toString());
        assertEquals("QQ群号已经复制到剪贴板", ShadowToast.getTextOfLatestToast());

        my.findViewById(R.id.rl_comment).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.zenronex.days", market.getDataString());
    }
}
