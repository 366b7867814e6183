// Stand-in for the Tencent IM demo's AddFriendActivity (no registry serves it): the request to add
// an IM user as a friend, opened by FriendProfile with the extras "id" and "name". With no IM
// service here it opens and shows whom it is about.
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AddFriendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView page = new TextView(this);
		page.setGravity(Gravity.CENTER);
		String name = getIntent().getStringExtra("name");
		page.setText(name != null ? name : String.valueOf(getIntent().getStringExtra("id")));
		setContentView(page);
	}
}
