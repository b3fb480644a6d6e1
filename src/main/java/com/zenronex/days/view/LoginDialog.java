/*
 * A dialog with a single button: the label given to the constructor is applied once the layout is
 * inflated, and a click goes to the registered listener.
 */
package com.zenronex.days.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenronex.days.R;

/**
 * 登录弹窗：一个按钮，文字为"微信登录"或"退出登录"，点击交给监听者处理
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    public interface LoginDialogListener {
        void onButtonClick();
    }

    private String buttonText;
    private LoginDialogListener listener;

    public LoginDialog(Context context, String buttonText) {
        super(context, R.style.dialogStyle);
        // The text is only stored here, because the button view exists only after setContentView
        // in onCreate.
        this.buttonText = buttonText;
    }

    public void setLoginDialogListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_login);
        TextView button = (TextView) findViewById(R.id.tv_login);
        button.setText(buttonText);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, and the dialog does not dismiss itself here.
        if (listener != null) {
            listener.onButtonClick();
        }
    }
}
