package com.zenronex.days.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.f.d;
import com.tencent.mm.sdk.f.g;
import com.tencent.mm.sdk.f.h;
import com.tencent.mm.sdk.openapi.c;
import com.zenronex.days.DaysApplication;

import java.io.ByteArrayOutputStream;

public class WXShareHelper {

    private Context context;
    private com.tencent.mm.sdk.openapi.a wxApi;
    private static WXShareHelper instance;

    private WXShareHelper(Context context) {
        this.context = context;
        wxApi = c.a(context, "YOUR_WX_APP_ID",false);
    }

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

        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    private boolean isWxAvailable() {
        boolean isAvail;
        isAvail = wxApi.b() && wxApi.c();
        if (!isAvail) {
            Toast.makeText(DaysApplication.getInstance(), "未安装微信", Toast.LENGTH_LONG).show();
        }
        return isAvail;
    }

    public void shareImage(Bitmap bitmap,boolean toTimeline){
        if (!isWxAvailable()) return;

        g imageObject = new g(bitmap);
        h msg = new h();
        msg.e = imageObject;

        Bitmap thumbBm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

        // recycle bitmap
        bitmap.recycle();

        msg.d = compressToBytes(thumbBm, true);

        d.a req = new d.a();
        req.a_3 = buildTransaction("img");
        req.c = msg;
        req.d = toTimeline ? 1 : 0;
        wxApi.a(req);
    }

    public boolean registerApp(){
        return wxApi.a("YOUR_WX_APP_ID");
    }

    public void unregisterApp(){
        wxApi.a();
    }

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
