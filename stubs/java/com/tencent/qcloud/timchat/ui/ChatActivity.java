// Stand-in for the Tencent IM demo's ChatActivity (no registry serves it): the chat with one IM
// user, opened by FriendProfile with the extras "identify" and "type". With no IM service here it
// opens and shows whom the chat is with.
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView page = new TextView(this);
		page.setGravity(Gravity.CENTER);
		page.setText(String.valueOf(getIntent().getStringExtra("identify")));
		setContentView(page);
	}
}
