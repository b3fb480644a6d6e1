/*
 * Drives the backup screen as a user would, against a server reached over the network. Login goes
 * through WXEntryActivity, backup and restore are confirmed in dialogs, and results are judged by
 * toasts and database contents. Because the network work runs off the main thread, waitUntil polls
 * while draining the main looper. Each activity started is kept in started so that teardown can
 * close it. The two failure tests redirect traffic by setting JVM proxy properties, which finally
 * blocks clear again.
 */
package com.zenronex.days.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zenronex.days.R;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.UserManager;
import com.zenronex.days.db.DbManager;
import com.zenronex.days.db.RepositoryProvider;
import com.zenronex.days.db.model.Cell;
import com.zenronex.days.model.User;
import com.zenronex.days.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Login, backup and restore against the stand-in server (stubs/server/start.sh must be running,
 * with the hosts file and trust store given to the test JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Each controller in this list is torn down after the test, in insertion order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ActivityController<NewBackUpActivity> backup;

    @Before
    public void openBackupScreen() {
        DbManager.close(); // reopen days.db of this test's application
        backup = Robolectric.buildActivity(NewBackUpActivity.class).setup();
        started.add(backup);
    }

    @After
    public void destroyActivities() {
        // Pause, stop and destroy follow the lifecycle order from the resumed state that setup
        // leaves the activities in.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Allows 20 seconds; each round drains the main-thread callbacks posted by background
        // work, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline passes while the condition is
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitForToast(String text) throws InterruptedException {
        // text.equals also copes with the case where no toast has appeared yet and the latest
        // toast text is null.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private View view(int id) {
        return backup.get().findViewById(id);
    }

    /** Taps the head row and the login dialog's button, as the user does. */
    private void tapLoginButton(String expectedLabel) {
        view(R.id.ll_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.tv_login);
        // The label shows the login state: 微信登录 before login and 退出登录 after it.
        assertEquals(expectedLabel, button.getText().toString());
        button.performClick();
    }

    private void login() throws InterruptedException {
        tapLoginButton("微信登录");
        // the WeChat stand-in answers by starting the app's WXEntryActivity with an auth code
        Intent answer = shadowOf(backup.get()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Added to started so that teardown destroys it as well.
        started.add(Robolectric.buildActivity(WXEntryActivity.class, answer).setup());
        // The entry activity completes login in the background, and the loop ends once a user is
        // stored.
        waitUntil(() -> UserManager.getInstance().loadUser() != null);
        // Pausing and resuming runs the screen's resume path again, after which the tests expect
        // the logged-in user to be shown.
        backup.pause().resume();
    }

    /** Taps a row and the OK button of its confirmation dialog. */
    private void confirm(int rowId) {
        view(rowId).performClick();
        // The confirmation is expected to be a support-library AlertDialog, so the cast holds and
        // its OK button can be tapped.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles come in the order loadAll returns them, and the tests compare whole lists, so
        // order counts.
        for (Cell cell : RepositoryProvider.getInstance().getCellRepository().loadAll()) titles.add(cell.getTitle());
        return titles;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void backupBeforeLoginSaysToLogInFirst() {
        // Without a stored user, both rows stop at the same toast.
        view(R.id.rl_backup).performClick();
        assertEquals("请先登录再备份或恢复", ShadowToast.getTextOfLatestToast());
        view(R.id.rl_restore).performClick();
        assertEquals("请先登录再备份或恢复", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginStoresTheUserAndLogoutClearsIt() throws InterruptedException {
        login();
        User user = UserManager.getInstance().loadUser();
        assertNotNull(user.getId());
        assertEquals(user.getNickname(), text(R.id.tv_head));
        // The backup time row appears only while a user is logged in.
        assertEquals(View.VISIBLE, view(R.id.tv_backup_time).getVisibility());

        tapLoginButton("退出登录");
        assertNull(UserManager.getInstance().loadUser());
        assertEquals("点击登录", text(R.id.tv_head));
        assertEquals(View.GONE, view(R.id.tv_backup_time).getVisibility());
    }

    @Test
    public void backupUploadsTheDatabaseAndShowsTheTime() throws InterruptedException {
        login();
        confirm(R.id.rl_backup);
        waitForToast("数据备份成功");
        String time = UserManager.getInstance().loadUser().getBackupTime();
        // The stored time has the form yyyy-MM-dd HH:mm:ss, and the label shows it after a fixed
        // prefix.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("上次备份时间：" + time, text(R.id.tv_backup_time));
    }

    @Test
    public void restoreBringsBackTheBackedUpEvents() throws InterruptedException {
        login();
        Cell cell = CalendarUtils.createRepeatCell(2020, 0, 1, true, "备份的日子", "", "生活", 0, 3);
        RepositoryProvider.getInstance().getCellRepository().insert(cell);
        // Snapshot taken before the backup, so it includes the event just inserted.
        List<String> backedUp = titles();
        confirm(R.id.rl_backup);
        waitForToast("数据备份成功");

        // a cover picked after the backup is not in it
        Cell later = CalendarUtils.createRepeatCell(2021, 0, 1, true, "后来的日子", "", "生活", 0, 3);
        RepositoryProvider.getInstance().getCellRepository().insert(later);
        // Points the custom cover at an event that exists only after the backup; the final check
        // expects the main screen's title to be one of the backed-up events.
        SpUtils.putValue("sp_conver_custom", true);
        SpUtils.putValue("sp_conver", later.getId());
        // Deleting the backed-up event gives the restore something to bring back.
        RepositoryProvider.getInstance().getCellRepository().delete(cell);
        assertFalse(titles().contains("备份的日子"));
        confirm(R.id.rl_restore);
        waitForToast("还原成功");
        // Equality means the later event is gone and the deleted one is back, in the same order as
        // at backup time.
        assertEquals(backedUp, titles());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        String cover = ((TextView) main.get().findViewById(R.id.title)).getText().toString();
        assertTrue(cover, backedUp.contains(cover));
    }

    @Test
    public void restoreCutOffMidwayKeepsTheEvents() throws Exception {
        login();
        confirm(R.id.rl_backup);
        waitForToast("数据备份成功");
        List<String> kept = titles();
        // the backup file comes through a proxy that passes its first bytes and hangs up
        try (ServerSocket proxy = new ServerSocket(0)) {
            new Thread(() -> {
                // Serves a single connection: it reads the request once and answers with a header
                // promising 100000 bytes. The body that follows is short and starts like an SQLite
                // file, and then the connection closes.
                try (Socket s = proxy.accept()) {
                    s.getInputStream().read(new byte[8192]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nSQLite format 3".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // Only the plain HTTP proxy is set, so only http requests pass through the truncating
            // socket.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            confirm(R.id.rl_restore);
            // A cut-off download must end in this toast.
            waitForToast("还原失败");
        } finally {
            // Cleared in finally so that later tests connect directly even if this one fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The events present before the failed restore must be unchanged.
        assertEquals(kept, titles());
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        // Stores a user directly, skipping login, so that the rows get past the login check.
        User user = new User();
        user.setId(1);
        UserManager.getInstance().saveUser(user);
        int closedPort;
        // The socket closes at the end of the block, leaving a port that nothing listens on, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // a proxy setting on a closed port makes the app's server unreachable
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        // HTTPS is redirected too, so requests to the server fail whichever scheme they use.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            confirm(R.id.rl_backup);
            waitForToast("数据备份失败");
            confirm(R.id.rl_restore);
            // A failed connection during restore gives this toast, not the 还原失败 seen for a cut-off
            // download.
            waitForToast("数据还原失败");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
