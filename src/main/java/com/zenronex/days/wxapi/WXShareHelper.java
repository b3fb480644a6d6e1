/*
 * Wraps one WeChat API instance, shared across the process, to share a bitmap as an image message.
 * getInstance builds the wrapper once from the application context. shareImage checks that WeChat
 * is installed and supports the API, builds a 100×100 JPEG thumbnail and sends the request to
 * scene 1 or scene 0, and registerApp and unregisterApp forward to the same API object.
 */
package com.zenronex.days.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronex.days.DaysApplication;

import java.io.ByteArrayOutputStream;

public class WXShareHelper {

    private Context context;
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    private static WXShareHelper instance;

    private WXShareHelper(Context context) {
        // The application context is kept so that the static singleton holds no Activity.
        this.context = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID",false);
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static WXShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WXShareHelper.class) {
                if (instance == null) {
                    instance = new WXShareHelper(context);
                }
            }
        }
        return instance;
    }

    private String buildTransaction(String type) {

        // The transaction is the type plus the current millisecond clock value, for example "img"
        // followed by those digits, or the digits alone for a null type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    private boolean isWxAvailable() {
        boolean isAvail;
        isAvail = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (!isAvail) {
            Toast.makeText(DaysApplication.getInstance(), "未安装微信", Toast.LENGTH_LONG).show();
        }
        return isAvail;
    }

    public void shareImage(Bitmap bitmap,boolean toTimeline){
        if (!isWxAvailable()) return;

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The thumbnail must be scaled before the source is recycled, and the caller's bitmap
        // cannot be used after this call.
        Bitmap thumbBm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

        // recycle bitmap
        bitmap.recycle();

        msg.thumbData = compressToBytes(thumbBm, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = toTimeline ? 1 : 0;
        wxApi.sendReq(req);
    }

    public boolean registerApp(){
        return wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void unregisterApp(){
        wxApi.unregisterApp();
    }

    /**
     * Encodes at JPEG quality 100 and, when recycle is true, frees the bitmap right after
     * encoding. The bytes are taken before the stream is closed, and a failure to close is only
     * printed.
     */
    public byte[] compressToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
