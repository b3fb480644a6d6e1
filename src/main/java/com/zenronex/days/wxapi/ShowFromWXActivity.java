/*
 * Shows a dialog built from the launching intent's extras: a title, a message and, when thumbnail
 * bytes are present, the decoded image set as the dialog's view. The dialog is built and shown as
 * soon as onCreate has set the layout.
 */
package com.zenronex.days.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenronex.days.R;

public class ShowFromWXActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_show_from_wx);
		showShareDialog();
	}

	private void showShareDialog(){
		String title = getIntent().getStringExtra("showmsg_title");
		String message = getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = getIntent().getByteArrayExtra("showmsg_thumb_data");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		
		// A null or empty byte array skips the image, so the dialog then shows only its title and
		// message.
		if(thumbData != null&& thumbData.length> 0){
			ImageView img =new ImageView(this);
			img.setImageBitmap(BitmapFactory.decodeByteArray(thumbData,0, thumbData.length));
			builder.setView(img);
		}
		builder.show();
	}
}
