/*
 * Builds the settings screen: the rows set up in onCreateView all send taps to onClick, which
 * opens other screens, a login dialog, a mail app, the clipboard, a sort chooser or an upgrade
 * check. onActivityCreated then registers the WeChat API, restores the saved switch and sort
 * settings from SpUtils, and subscribes to both the "wxLogin" broadcast and EventBus; onDestroy
 * undoes both subscriptions. The login state held by UserManager is read again in showLoginDialog,
 * onResume and the avatar event handler, so the header follows whatever user is stored at that
 * moment. WeChat login takes two steps: the dialog sends the auth request and shows a progress
 * box, and WxLoginReceiver closes that box when the result broadcast arrives.
 */
package com.zenronex.days.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.common.SpUtils;
import com.zenronex.days.common.ToastUtils;
import com.zenronex.days.common.UserManager;
import com.zenronex.days.event.CalendarChangedEvent;
import com.zenronex.days.event.SortChangedEvent;
import com.zenronex.days.activity.NewBackUpActivity;
import com.zenronex.days.activity.PassWordSetActivity;
import com.zenronex.days.activity.SetThemeActivity;
import com.zenronex.days.model.User;
import com.zenronex.days.view.GlideCircleTransform;
import com.zenronex.days.view.LoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header row; a tap on it opens the login or logout dialog through onClick.
     */
    private RelativeLayout loginLayout;
    //登录的头像
    private ImageView headImage;
    /**
     * Shows the nickname while a user is stored, otherwise the tap-to-login prompt; onResume and
     * the logout branch of showLoginDialog set it.
     */
    private TextView headText;
    //添加生日等节日的开关
    private ShSwitchView autoAddSwitch;
    //排序方式
    private RelativeLayout sortWaysLayout;
    /**
     * Label for the current sort mode; a stored 0 shows the default label and any other value
     * shows the by-date label.
     */
    private TextView sortWaysText;
    //手势锁
    private RelativeLayout passwordLockLayout;
    //备份恢复布局
    private RelativeLayout backupRestoreLayout;
    //主题布局
    private RelativeLayout themeLayout;
    /**
     * Last-backup line, visible only while a user is stored; onResume fills it and logout hides
     * it.
     */
    private TextView backupTimeText;
    //评分布局
    private RelativeLayout commentLayout;
    //反馈布局
    private RelativeLayout feedBackLayout;
    //QQ群布局
    private RelativeLayout qqLayout;
    //版本检查布局
    private RelativeLayout versionCheckLayout;
    /**
     * Filled once in onActivityCreated with the app's version name.
     */
    private TextView versionText;
    //微信api
    private IWXAPI wxApi;
    //登录中的进度框
    private ProgressDialog loginProgressDialog;
    //微信登录结果广播接收者
    private WxLoginReceiver wxLoginReceiver;
    /**
     * 版本检查更新
     */
    private void checkAppUpgrade() {
        // Called only from the version row in onClick; any dialog or download that follows is
        // handled inside the Bugly library.
        Beta.checkUpgrade(true, false);
    }

    /**
     * 检查登录弹窗
     */
    private void showLoginDialog() {
        // Declared final so the anonymous listener below can capture it and dismiss this same
        // dialog.
        final LoginDialog loginDialog;
        // The dialog label is picked from the login state at the moment it opens; onButtonClick
        // re-reads the user because the state may have changed while the dialog was showing.
        User user = UserManager.getInstance().loadUser();
        if(user != null) {
            loginDialog = new LoginDialog(getContext(), "退出登录");
        } else {
            loginDialog = new LoginDialog(getContext(), "微信登录");
        }
        loginDialog.setLoginDialogListener(new LoginDialog.LoginDialogListener() {
            @Override
            public void onButtonClick() {
                // Dismissed first so the dialog closes on both branches, including the early
                // return after logout.
                loginDialog.dismiss();
                User user = UserManager.getInstance().loadUser();
                // Logout path: the stored user is cleared, then the header is reset by hand,
                // because nothing else refreshes it at this point.
                if(user != null) {
                    //退出登录
                    UserManager.getInstance().saveUser(null);
                    ToastUtils.showLongToast(getContext(), "你已退出登录");
                    // Resets the avatar to the same default image that Glide uses as its
                    // placeholder.
                    headImage.setImageResource(R.mipmap.icon_default2);
                    headText.setText("点击登录");
                    backupTimeText.setVisibility(View.GONE);
                    return ;
                }
                //检查是否安装了微信
                if(wxApi.isWXAppInstalled()) {
                    // Builds a WeChat authorisation request; the scope and state strings set below
                    // are sent with it.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "demo_daysmatter_wx_login";
                    // This method does not wait for the outcome; the progress box below stays up
                    // until a "wxLogin" broadcast reaches WxLoginReceiver.
                    wxApi.sendReq(req);
                    // A new ProgressDialog replaces the field on each attempt, so WxLoginReceiver
                    // dismisses the most recent one.
                    loginProgressDialog = new ProgressDialog(getContext());
                    // Touches outside the box do not close it; back-key cancelling is not turned
                    // off here.
                    loginProgressDialog.setCanceledOnTouchOutside(false);
                    loginProgressDialog.setMessage("登录中");
                    loginProgressDialog.show();
                }else {
                   ToastUtils.showLongToast(getContext(),"您还未安装微信客户端");
                }
            }
        });
        loginDialog.show();
    }

    /**
     * 发送邮件
     */
    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email addresses,
        // and the subject and body are filled in beforehand.
        try{
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@days.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "反馈标题");
            intent.putExtra(Intent.EXTRA_TEXT, "反馈内容");
            startActivity(intent);
        } catch(Exception e) {
            // If no app can take the intent, startActivity throws ActivityNotFoundException; it
            // lands here and is reported with a toast.
            e.printStackTrace();
            Toast.makeText(getContext(),"手机尚未安装邮件客户端",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册微信sdk
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        // Registration happens here, before any tap can reach the sendReq call in showLoginDialog.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //设置版本号
        String versionName = CalendarUtils.getVersionName(getContext());
        // Version name is read through CalendarUtils and shown as-is.
        versionText.setText(versionName);
        //读取上次备份成功时间设置
        String backupTime = (String) SpUtils.getValue("key_backup_time", "");
        User user = UserManager.getInstance().loadUser();
        // A backup time waiting in SpUtils is moved into the stored user and then cleared, so it
        // is applied once; with no user logged in, it stays in SpUtils until a later start finds
        // one.
        if(!TextUtils.isEmpty(backupTime) && user != null) {
            user.setBackupTime(backupTime);
            UserManager.getInstance().saveUser(user);
            //清空时间
            SpUtils.putValue("key_backup_time", "");
        }
        //设置是否自动添加节日等日子
        boolean autoAdd = (boolean) SpUtils.getValue("key_auto_add_feast", false);
        // The saved state is set before the listener is attached, so restoring it does not write
        // it back or post an event.
        autoAddSwitch.setOn(autoAdd);
        autoAddSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Persists the new state and posts the same SortChangedEvent that the sort chooser
                // uses, so listeners refresh on either change.
                SpUtils.putValue("key_auto_add_feast", isOn);
                EventBus.getDefault().post(new SortChangedEvent());
            }
        });
        //设置排序方式
        int sortWays = (int) SpUtils.getValue("key_sort_ways", 0);
        // Stored values: 0 shows the default label, and any other value, including 1, shows the
        // by-date label.
        if(sortWays == 0) {
            sortWaysText.setText(getString(R.string.sort_ways_defalut));
        }else {
            sortWaysText.setText(getString(R.string.sort_ways_date));
        }
        //注册微信登录结果广播接收者
        wxLoginReceiver = new WxLoginReceiver();
        // Listens for the plain action string "wxLogin"; this registration pairs with
        // unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wxLogin");
        getContext().registerReceiver(wxLoginReceiver, intentFilter);
        // Subscribes to EventBus for CalendarChangedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onClick(View v) {
        // Only the three screen-opening cases set intent; the rest act inline, so the null check
        // at the end skips startActivity for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_login:
                //显示登录弹窗
                showLoginDialog();
                break;
            case R.id.rl_backup_restore:
                //跳转到备份恢复界面
                intent = new Intent(getContext(), NewBackUpActivity.class);
                break;
            case R.id.rl_guesture_lock:
                //跳转到密码设置界面
                intent = new Intent(getContext(), PassWordSetActivity.class);
                break;
            case R.id.rl_comment:
                //评分
                CalendarUtils.openAppMarket(getContext());
                break;
            case R.id.rl_feed_back:
                //发邮件给开发者
                sendFeedbackEmail();
                break;
            case R.id.rl_qq:
                //复制QQ群号
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context
                        .CLIPBOARD_SERVICE);
                // Copies the group number string as plain text, then confirms with a toast.
                cm.setText("100000000");
                ToastUtils.showLongToast(getContext(), "QQ群号已经复制到剪贴板");
                break;
            case R.id.rl_sort_ways:
                //选择排序方式
                new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{getString(R.string.sort_ways_defalut), getString(R
                                .string.sort_ways_date)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item; it matches the array
                                // order above and the stored key_sort_ways values 0 and 1.
                                switch (which) {
                                    case 0:
                                        //默认排序
                                        SpUtils.putValue("key_sort_ways", 0);
                                        // The value is saved before the event is posted, so
                                        // subscribers that read key_sort_ways see the new choice.
                                        EventBus.getDefault().post(new SortChangedEvent());
                                        sortWaysText.setText(getString(R.string.sort_ways_defalut));
                                        break;
                                    case 1:
                                        //按日子排序
                                        SpUtils.putValue("key_sort_ways", 1);
                                        EventBus.getDefault().post(new SortChangedEvent());
                                        sortWaysText.setText(getString(R.string.sort_ways_date));
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.rl_verion_check:
                //检查版本更新
                checkAppUpgrade();
                break;
            case R.id.rl_theme:
                //设置主题
                intent = new Intent(getContext(), SetThemeActivity.class);
                break;
            default:
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, null);
        //登录
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        headText = (TextView) rootView.findViewById(R.id.tv_head);
        //手势锁
        passwordLockLayout = (RelativeLayout) rootView.findViewById(R.id.rl_guesture_lock);
        //备份恢复
        backupRestoreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_backup_restore);
        //评分
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_comment);
        //反馈
        feedBackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_feed_back);
        //QQ群
        qqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_qq);
        //添加节日开关
        autoAddSwitch = (ShSwitchView) rootView.findViewById(R.id.sb_auto);
        // The string resource is parsed as base-16 digits into the color int; onResume later
        // replaces this tint with the theme color.
        autoAddSwitch.setTintColor(Integer.parseInt(getString(R.string.sb_color),16));
        //排序
        sortWaysLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort_ways);
        sortWaysText = (TextView) rootView.findViewById(R.id.tv_sort_ways);
        //备份时间
        backupTimeText = (TextView) rootView.findViewById(R.id.tv_backup_time);
        //版本检查更新
        versionCheckLayout = (RelativeLayout) rootView.findViewById(R.id.rl_verion_check);
        versionText = (TextView) rootView.findViewById(R.id.tv_version);
        //主题
        themeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_theme);
        // Every clickable row shares this fragment as its listener; onClick tells them apart by
        // view id.
        loginLayout.setOnClickListener(this);
        passwordLockLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        backupRestoreLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sortWaysLayout.setOnClickListener(this);
        versionCheckLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver and EventBus registrations made in onActivityCreated.
        getContext().unregisterReceiver(wxLoginReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a stored user has a non-empty avatar URL, Glide reloads it cropped to a circle, with
     * the default icon as placeholder; otherwise the header is left as it is.
     */
    @Subscribe
    public void onEventMainThread(CalendarChangedEvent event) {
        //更新头像等信息
        if(UserManager.getInstance().loadUser() != null
                && !TextUtils.isEmpty(UserManager.getInstance().loadUser().getAvatar())) {
            Glide.with(getContext()).load(UserManager.getInstance().loadUser().getAvatar()).centerCrop().transform(new
                    GlideCircleTransform(getContext())).placeholder(R.mipmap
                    .icon_default2).into(headImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果登录了设置用户头像和用户昵称，否则显示点击登录
        if (UserManager.getInstance().loadUser() != null) {
            //当前登录着，显示头像和昵称
            if(!TextUtils.isEmpty(UserManager.getInstance().loadUser().getAvatar())) {
                //加载头像
                Glide.with(getContext()).load(UserManager.getInstance().loadUser().getAvatar()).centerCrop().transform(new
                        GlideCircleTransform(getContext())).placeholder(R.mipmap
                        .icon_default2).into(headImage);
            }
            // The nickname is set only when non-empty; an empty nickname leaves whatever text the
            // view already had.
            if(!TextUtils.isEmpty(UserManager.getInstance().loadUser().getNickname())) {
                //显示用户昵称
                headText.setText(UserManager.getInstance().loadUser().getNickname());
            }
            //显示上次备份时间
            backupTimeText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(UserManager.getInstance().loadUser().getBackupTime())) {
                backupTimeText.setText(getString(R.string.last_back_time_tips) + UserManager
                        .getInstance().loadUser().getBackupTime());
            }else {
                backupTimeText.setText(getString(R.string.no_back_up));
            }
        } else {
            //未登录
            backupTimeText.setVisibility(View.GONE);
            // Logged-out state: only the text and the backup line change here, and the avatar
            // image is not reset.
            headText.setText(getString(R.string.click_to_login));
        }
        // Only a switch that is on gets cycled off and back on; a switch that is off is left
        // untouched.
        if(autoAddSwitch.isOn()) {
            //刷新下
            autoAddSwitch.setOn(false);
            autoAddSwitch.setOn(true);
        }
        // The tint is reapplied from AppConfig.themeColorRes on every resume, so a change to it
        // made while the fragment was paused is picked up on return.
        autoAddSwitch.setTintColor(getResources().getColor(AppConfig.themeColorRes));
    }

    /**
     * 监听微信登录结果响应广播接收者
     */
    public class WxLoginReceiver extends BroadcastReceiver {
        /**
         * Any broadcast with action "wxLogin" ends the wait, whatever its extras hold; this
         * receiver does nothing else with the result.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null and isShowing checks cover a broadcast that arrives when no login was
            // started or the box is already closed.
            if(loginProgressDialog != null && loginProgressDialog.isShowing()) {
                loginProgressDialog.dismiss();
            }
        }
    }
}
