/*
 * Lets a signed-in user back up the local days.db database to cloud storage and restore it, and
 * signs the user in through WeChat or out. A backup fetches an upload token from the server,
 * uploads the database file through QiniuUploader under a random key, then reports that key to the
 * server, which answers with the backup time. A restore asks the server for the stored backup
 * address, downloads it beside the database and swaps it in, then refreshes DbManager and posts a
 * SortChangedEvent. One shared progress dialog is shown at the start of either flow, and each
 * success or failure callback that ends the flow dismisses it. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, closes the login progress dialog when a "wxLogin"
 * broadcast arrives.
 */
package com.zenronex.days.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenronex.days.BaseActivity;
import com.zenronex.days.DaysApplication;
import com.zenronex.days.R;
import com.zenronex.days.common.QiniuUploader;
import com.zenronex.days.common.ToastUtils;
import com.zenronex.days.common.UserManager;
import com.zenronex.days.db.DbManager;
import com.zenronex.days.event.SortChangedEvent;
import com.zenronex.days.http.FileDownloader;
import com.zenronex.days.http.HttpManager;
import com.zenronex.days.model.User;
import com.zenronex.days.model.response.QiniuTokenResponse;
import com.zenronex.days.model.response.RestoreResponse;
import com.zenronex.days.model.response.ServerResponse;
import com.zenronex.days.view.GlideCircleTransform;
import com.zenronex.days.view.LoginDialog;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NewBackUpActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout backupButton;
    private RelativeLayout restoreButton;

    /**
     * Shared by the backup and restore flows; built once in initProgressDialog, shown at the start
     * of uploadDatabase or requestRestore, and dismissed by whichever callback ends that flow.
     */
    private ProgressDialog progressDialog;

    private LinearLayout headLayout;
    private TextView nameText;
    private ImageView avatarView;
    private TextView backupTimeText;
    /**
     * Listens for the "wxLogin" action so the login progress dialog can be closed once the login
     * result is broadcast.
     */
    private WxLoginReceiver wxLoginReceiver;

    private IWXAPI wxApi;
    /**
     * Created anew on each WeChat login attempt and dismissed only by WxLoginReceiver.
     */
    private ProgressDialog loginProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        initToolbar();
        setTitle(R.string.backup_restore);

        initProgressDialog();

        // The API object is created without an app id, and the id is then supplied through
        // registerApp before any request is sent.
        wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        backupButton = (RelativeLayout) findViewById(R.id.rl_backup);
        restoreButton = (RelativeLayout) findViewById(R.id.rl_restore);

        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        nameText = (TextView) findViewById(R.id.tv_head);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        backupTimeText = (TextView) findViewById(R.id.tv_backup_time);

        backupButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        headLayout.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity does.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wxLogin");
        wxLoginReceiver = new WxLoginReceiver();
        registerReceiver(wxLoginReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxLoginReceiver);
    }

    private void initProgressDialog(){
        // The null check makes repeated calls reuse the one dialog. Touches outside it do not
        // cancel it, so it stays up while a network call runs.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.loading));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the activity comes back to the front, so the header and backup time are
        // re-read from the stored user and show any change saved while it was away. An empty
        // avatar or nickname leaves that view's current content as it is.
        if (UserManager.getInstance().loadUser() != null){
            if (!TextUtils.isEmpty(UserManager.getInstance().loadUser().getAvatar())){
                Glide.with(this).load(UserManager.getInstance().loadUser().getAvatar()).centerCrop().transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).placeholder(R.mipmap.icon_default_head).into(avatarView);
            }

            if (!TextUtils.isEmpty(UserManager.getInstance().loadUser().getNickname())){
                nameText.setText(UserManager.getInstance().loadUser().getNickname());
            }

            // The backup time line is shown only for a signed-in user: the stored time after a
            // prefix, or a no-backup message when none is stored.
            backupTimeText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(UserManager.getInstance().loadUser().getBackupTime())){
                backupTimeText.setText(getString(R.string.last_back_time_tips) + UserManager.getInstance().loadUser().getBackupTime());
            }else {
                backupTimeText.setText(getString(R.string.no_back_up));
            }
        }else {
            backupTimeText.setVisibility(View.GONE);
            nameText.setText(getString(R.string.click_to_login));
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the header branch and for a click without a signed-in user; only a built
        // dialog is shown at the end.
        AlertDialog.Builder alertBuilder = null;

        // Backup and restore both need a stored user; without one a toast is shown and nothing
        // else happens.
        if (v == backupButton){
            if (UserManager.getInstance().loadUser() == null){
                ToastUtils.showLongToast(this,getString(R.string.backup_before_login));
                return;
            }else {
                alertBuilder = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.backup_title))
                        .setMessage(getString(R.string.backup_tips))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Dismisses the confirmation first, then starts the token request
                                // that begins the upload chain.
                                uploadDatabase();
                            }
                        });
            }
        }else if (v == restoreButton){
            if (UserManager.getInstance().loadUser() == null){
                ToastUtils.showLongToast(this,getString(R.string.backup_before_login));
                return;
            }else {
                alertBuilder = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.resotre_title))
                        .setMessage(getString(R.string.restore_tips))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestRestore();
                            }
                        });
            }
        }else if (v == headLayout){
            // One dialog serves both actions; its label is chosen from whether a user is stored
            // when it opens, and the button checks that again when pressed.
            final LoginDialog dialog;
            if (UserManager.getInstance().loadUser() != null){
                dialog = new LoginDialog(this,"退出登录");
            }else {
                dialog = new LoginDialog(this,"微信登录");
            }
            dialog.setLoginDialogListener(new LoginDialog.LoginDialogListener() {
                @Override
                public void onButtonClick() {
                    dialog.dismiss();
                    if (UserManager.getInstance().loadUser() != null){
                        // Signing out clears the stored user and resets the header views by hand,
                        // because onResume does not run again until the activity is next resumed.
                        UserManager.getInstance().saveUser(null);
                        ToastUtils.showLongToast(NewBackUpActivity.this,"你已退出登录");
                        avatarView.setImageResource(R.mipmap.icon_default_head);
                        nameText.setText(getString(R.string.click_to_login));
                        backupTimeText.setVisibility(View.GONE);
                    }else {
                        // Without the WeChat client installed, no auth request is sent and no
                        // login progress dialog appears.
                        if (!wxApi.isWXAppInstalled()){
                            ToastUtils.showLongToast(NewBackUpActivity.this,"您还未安装微信客户端");
                            return;
                        }

                        // Asks WeChat for user-info authorisation with a fixed state string; this
                        // activity itself only receives the "wxLogin" broadcast, which closes the
                        // progress dialog.
                        com.tencent.mm.sdk.modelmsg.SendAuth.Req req = new com.tencent.mm.sdk.modelmsg.SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "sample_daysmatter_wx_login";
                        wxApi.sendReq(req);

                        // Shown after the request is sent and closed only by WxLoginReceiver.
                        loginProgressDialog = new ProgressDialog(NewBackUpActivity.this);
                        loginProgressDialog.setCanceledOnTouchOutside(false);
                        loginProgressDialog.setMessage("登录中");
                        loginProgressDialog.show();
                    }
                }
            });
            dialog.show();
        }

        if (alertBuilder!=null)
            alertBuilder.show();
    }

    /**
     * Last step of a backup: sends the user id and the uploaded file's key to the server. On
     * success the response data is read as the backup time string, saved onto the stored user so
     * onResume shows it later, and written to the label straight away. Both callbacks dismiss the
     * progress dialog.
     */
    private void reportBackupUrl(final String backUrl){
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId",String.valueOf(UserManager.getInstance().loadUser().getId()));
        paramsMap.put("backupUrl",backUrl);

        new HttpManager(this).post("https://api.example/daysmatter/api/user/backup", paramsMap, new HttpManager.ResultCallback() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                ToastUtils.showLongToast(NewBackUpActivity.this,"数据备份失败");
            }

            @Override
            public void onSuccess(String json) {
                progressDialog.dismiss();
                ServerResponse serverResponse = new Gson().fromJson(json,ServerResponse.class);
                if (serverResponse.isSuccess()){
                    ToastUtils.showLongToast(NewBackUpActivity.this,"数据备份成功");

                    String backupTime = (String) serverResponse.getData();

                    User user = UserManager.getInstance().loadUser();
                    if (user != null){
                        user.setBackupTime(backupTime);
                        UserManager.getInstance().saveUser(user);
                    }
                    backupTimeText.setText("上次备份时间：" + backupTime);
                }else {
                    ToastUtils.showLongToast(NewBackUpActivity.this,"数据备份失败");
                }
            }
        });
    }

    /**
     * First step of a backup: requests an upload token, then uploads the database file. A failed
     * token request, an unsuccessful token response and a failed upload each end the flow with a
     * toast; only an OK upload goes on to reportBackupUrl, which then dismisses the dialog.
     */
    private void uploadDatabase() {
        progressDialog.show();

        new HttpManager(this).post("https://api.example/daysmatter/api/getQiniuToken",null,new HttpManager.ResultCallback() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                ToastUtils.showLongToast(NewBackUpActivity.this,"数据备份失败");
            }

            @Override
            public void onSuccess(String json) {
                QiniuTokenResponse qiniuTokenResponse = new Gson().fromJson(json,QiniuTokenResponse.class);
                if (qiniuTokenResponse.isSuccess()){
                    File databaseFile = DaysApplication.getInstance().getDatabasePath("days.db");
                    // A fresh random UUID followed by ".db" gives each backup its own key, and
                    // that key is what reportBackupUrl sends to the server.
                    String randomName = UUID.randomUUID() + ".db";

                    QiniuUploader.getUploadManager().put(databaseFile, randomName, qiniuTokenResponse.getData(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()){
                                    reportBackupUrl(key);
                                }
                                else{
                                    progressDialog.dismiss();
                                    ToastUtils.showLongToast(NewBackUpActivity.this,"数据备份失败");
                                }
                            }
                    }, null);
                }else {
                    progressDialog.dismiss();
                    ToastUtils.showLongToast(NewBackUpActivity.this,"数据备份失败");
                }
            }
        });
    }

    /**
     * First step of a restore: sends the user id and reads the backup address from the response
     * data. On success the address goes to restoreFromUrl, which then dismisses the progress
     * dialog itself; every other outcome dismisses it here.
     */
    private void requestRestore(){
        progressDialog.show();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId",String.valueOf(UserManager.getInstance().loadUser().getId()));

        new HttpManager(this).post("https://api.example/daysmatter/api/user/restore", paramsMap, new HttpManager.ResultCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showLongToast(NewBackUpActivity.this,"数据还原失败");
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                RestoreResponse restoreResponse = new Gson().fromJson(json,RestoreResponse.class);
                if (restoreResponse.isSuccess()){
                    String backUrl = restoreResponse.getData();
                    restoreFromUrl(backUrl);
                }else {
                    ToastUtils.showLongToast(NewBackUpActivity.this,"数据还原失败");
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Inner class so it can reach the login progress dialog; any broadcast matching the registered
     * filter just closes that dialog if it is showing.
     */
    public class WxLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers a broadcast arriving before any login attempt created the
            // dialog.
            if (loginProgressDialog != null && loginProgressDialog.isShowing()){
                loginProgressDialog.dismiss();
            }
        }
    }

    /**
     * Downloads the backup from url and replaces days.db with it. The downloader callbacks switch
     * to the UI thread with runOnUiThread before touching files, views and the dialog.
     */
    private void restoreFromUrl(String url){
        final File dbFile = DaysApplication.getInstance().getDatabasePath("days.db");
        // The backup is written beside the database and takes its place only once it is whole.
        final File downloaded = new File(dbFile.getPath() + ".part");
        FileDownloader.getInstance().download(url, downloaded, new FileDownloader.DownloadListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rename comes before DbManager.refresh so the refresh happens after
                        // the restored file is in place, and EventBus subscribers are then
                        // notified with a SortChangedEvent.
                        downloaded.renameTo(dbFile);
                        ToastUtils.showLongToast(NewBackUpActivity.this,"还原成功");
                        DbManager.refresh();
                        EventBus.getDefault().post(new SortChangedEvent());
                        progressDialog.dismiss();
                    }
                });
            }

            // Progress is ignored; the dialog shows only its loading message.
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Deleting the partial file leaves the current database as it was after a
                        // failed download.
                        downloaded.delete();
                        ToastUtils.showLongToast(NewBackUpActivity.this,"还原失败");
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }
}
