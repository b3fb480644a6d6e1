/*
 * Shows a bottom-anchored, full-width dialog whose two buttons capture the activity's screen as a
 * bitmap and pass it to WXShareHelper, one with isTimeline false and one with true, while a cancel
 * button just closes it. onCreate registers the helper's app, and unregisterApp runs only from the
 * dismiss wrapper, so it depends on setOnDismissListener having been called.
 */
package com.zenronex.days.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronex.days.R;
import com.zenronex.days.common.CalendarUtils;
import com.zenronex.days.wxapi.WXShareHelper;

public class ShareDialog extends Dialog implements View.OnClickListener{


    private Activity activity;

    private ImageView weixinButton;
    private ImageView momentsButton;
    private TextView cancelButton;
    private WXShareHelper shareManager;

    public ShareDialog(Activity activity) {
        super(activity, R.style.dialogStyle);
        this.activity = activity;
    }

    /**
     * shareManager is assigned in onCreate, so sharing needs the dialog to have been created
     * first.
     */
    private void shareBitmap(Bitmap bitmap, Boolean isTimeline){
        shareManager.shareImage(bitmap, isTimeline);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {

        // Both share buttons and the cancel button fall through to cancel(); clicks from any other
        // view return without closing.
        if(v==weixinButton){
            // The capture happens before cancel(), while the dialog is still showing.
            shareBitmap(CalendarUtils.captureScreen(activity), false);
        }else if(v==momentsButton){
            shareBitmap(CalendarUtils.captureScreen(activity), true);
        }else if(v!=cancelButton){
            return;
        }
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //使用指定的布局文件作为Dialog的主界面


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity= Gravity.BOTTOM|Gravity.CENTER;

        window.setAttributes(params);
        setContentView(R.layout.dialog_share);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        weixinButton = (ImageView)findViewById(R.id.iv_share_weixin);
        momentsButton = (ImageView)findViewById(R.id.iv_share_moments);

        weixinButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);

        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        shareManager = WXShareHelper.getInstance(activity);
        shareManager.registerApp();
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Wraps the caller's listener so the helper is unregistered first; a null listener still
        // installs the wrapper.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareManager.unregisterApp();
                if (listener != null) listener.onDismiss(dialog);
            }
        });
    }
}
