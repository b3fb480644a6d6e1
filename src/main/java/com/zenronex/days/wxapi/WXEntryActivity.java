/*
 * Receives results from the WeChat SDK. For the login result, it runs a chain of three requests:
 * exchange the returned code for an access token, fetch the user's nickname and avatar with that
 * token, then post them to the app's server. Each step starts only from the previous step's
 * success callback, and every failure shows a toast and finishes the activity. A successful server
 * login saves the user and posts a CalendarChangedEvent on the default EventBus, while responses
 * of type 2 just close the activity.
 */
package com.zenronex.days.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zenronex.days.R;
import com.zenronex.days.common.AppConfig;
import com.zenronex.days.common.LunarNames;
import com.zenronex.days.common.ToastUtils;
import com.zenronex.days.common.UserManager;
import com.zenronex.days.event.CalendarChangedEvent;
import com.zenronex.days.http.HttpManager;
import com.zenronex.days.model.response.LoginResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onResp for a type 1 response and dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    private Intent loginIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_login);
        // The app ID is registered before the intent is handled, so the SDK can dispatch the
        // launching intent's result to onReq or onResp.
        wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        try {
            // On a false result the activity closes at once; a thrown exception is only printed
            // and leaves the activity open.
            boolean result = wxApi.handleIntent(getIntent(), this);
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Dismissing here keeps the progress dialog from staying attached to a window that is being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * When an existing instance is reused, the new intent replaces getIntent() and is dispatched,
     * and then the activity finishes whatever handleIntent returned, unlike in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {

    }

    @Override
    public void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
        // Type 1 responses are cast to SendAuth.Resp below. The "wxLogin" broadcast and the
        // progress dialog happen before errCode is checked, so they also happen for a failed
        // login.
        if (resp.getType() == 1) {
            loginIntent = new Intent();
            loginIntent.setAction("wxLogin");
            sendBroadcast(loginIntent);
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("登录中");
            progressDialog.show();
            if (resp.errCode == com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_OK) {
                String code = ((com.tencent.mm.sdk.modelmsg.SendAuth.Resp) resp).code;
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
                requestAccessToken(url);
            } else {
                ToastUtils.showLongToast(this, "登陆失败");
                finish();
            }
        } else if (resp.getType() == 2) {
            finish();
        }
        // Set for every response type, after the branch above; any requests it started have not
        // answered yet at this point.
        AppConfig.skipLockOnce = true;
    }

    /**
     * GETs the token endpoint. Because getString throws JSONException for a missing key, a reply
     * that lacks any of the five fields read below ends the login as a failure.
     */
    private void requestAccessToken(final String url) {
        HttpManager httpManager = new HttpManager(this,false);
        httpManager.get(url, new HttpManager.ResultCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showLongToast(WXEntryActivity.this,"登陆失败");
                WXEntryActivity.this.finish();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String accessToken = jsonObject.getString("access_token");
                    // the remaining fields are only required to be present
                    jsonObject.getString("refresh_token");
                    String openId = jsonObject.getString("openid");
                    jsonObject.getString("scope");
                    jsonObject.getString("unionid");
                    // The token and openid are used both in the userinfo URL and later in the
                    // server login.
                    String userInfoRequestUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                    fetchUserInfo(userInfoRequestUrl,accessToken,openId);
                } catch (JSONException e) {
                    ToastUtils.showLongToast(WXEntryActivity.this,"登陆失败");
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    /**
     * The reply must contain nickname and headimgurl. The nickname is passed through
     * LunarNames.sanitize, and if the result is null or empty the openid takes its place; for
     * example, a nickname that sanitizes to "" is sent to the server as the openid.
     */
    private void fetchUserInfo(String userInfoRequestUrl, final String accessToken, final String openId){
        HttpManager httpManager = new HttpManager(this,false);
        httpManager.get(userInfoRequestUrl, new HttpManager.ResultCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showLongToast(WXEntryActivity.this,"登陆失败");
                WXEntryActivity.this.finish();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String nickName = jsonObject.getString("nickname");
                    String headImg = jsonObject.getString("headimgurl");
                    nickName = LunarNames.sanitize(nickName);
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = openId;
                    }
                    loginToServer(accessToken,openId,nickName,headImg);
                } catch (JSONException e) {
                    ToastUtils.showLongToast(WXEntryActivity.this,"登陆失败");
                    e.printStackTrace();
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    /**
     * Sends the four values under the server's parameter names. Every success reply ends in
     * finish(), whether or not isSuccess is true.
     */
    private void loginToServer(String accessToken, String openId, String nickName, String headImg){
        HashMap<String,String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openId",openId);
        params.put("nickname",nickName);
        params.put("avatar",headImg);
        HttpManager httpManager = new HttpManager(this,false);
        httpManager.post("https://days.example/daysmatter/api/user/wxLogin", params, new HttpManager.ResultCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showLongToast(WXEntryActivity.this,"登陆失败");
                WXEntryActivity.this.finish();
            }

            @Override
            public void onSuccess(String result) {
                // Only when isSuccess is true is getData() stored as the current user and a
                // CalendarChangedEvent posted on the default bus.
                LoginResponse loginResponse = new Gson().fromJson(result,LoginResponse.class);
                if (loginResponse.isSuccess()){
                    UserManager.getInstance().saveUser(loginResponse.getData());
                    ToastUtils.showLongToast(WXEntryActivity.this, "登陆成功");
                    EventBus.getDefault().post(new CalendarChangedEvent());
                } else {
                    ToastUtils.showLongToast(WXEntryActivity.this, "登陆失败");
                }
                WXEntryActivity.this.finish();
            }
        });
    }
}
