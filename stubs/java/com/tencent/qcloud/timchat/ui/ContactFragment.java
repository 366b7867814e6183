// Stand-in for the Tencent IM demo's ContactFragment (no registry serves it): the page of IM
// friends. With no IM service here it shows its page with no friend in it.
package com.tencent.qcloud.timchat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ContactFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView page = new TextView(inflater.getContext());
		page.setGravity(Gravity.CENTER);
		page.setTextColor(0xFF999999);
		page.setText("暂无联系人");
		return page;
	}
}
