/*
 * Lets the user pick one of two ways to add people to a class and returns that choice to the
 * launching activity. The TYPE extra only changes the button labels: teacher type shows messaging
 * choices, and any other value shows template import and one-by-one entry. Either choice button
 * returns RESULT_OK with ADD_TYPE 0 or 1 and finishes. Cancel, or a touch that no view consumes,
 * finishes without setting a result.
 */
package com.synelor.android.ui.home.myclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synelor.android.R;

/**添加教师&学生方式选择窗口
 *
 */
public class MyClassAddTSPopWindow extends Activity implements View.OnClickListener{
	
	private static final String TYPE="TYPE";
	public static final String TYPE_TEACHER="TYPE_TEACHER";
	public static final String TYPE_STUDENT="TYPE_STUDENT";
	
	private String mType;
	
	private Button btn_item01,btn_item02,btn_cancel;
	
	private LinearLayout layout;
	
	/**
	 * The caller must be an Activity; requestCode is how it tells teacher and student requests
	 * apart in onActivityResult.
	 */
	public static void actionMyClassAddTSPopWindow(Context context,String type,int requestCode) {
		Intent i = new Intent();
		i.setClass(context, MyClassAddTSPopWindow.class);
		i.putExtra(TYPE, type);
		((Activity)context).startActivityForResult(i, requestCode);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType=getIntent().getStringExtra(TYPE);
		setContentView(R.layout.myclass_add_ts_popupwindow);
		
		btn_item01 = (Button) findViewById(R.id.btn_item01);
		btn_item02 = (Button) findViewById(R.id.btn_item02);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		
		// Because equals is called on the extra, the launcher must always set TYPE.
		if (mType.equals(TYPE_TEACHER)) {
			btn_item01.setText("短信");
			btn_item02.setText("微信");
		}else {
			btn_item01.setText("通过模板批量导入");
			btn_item02.setText("逐条添加");
		}
		
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		// Consuming clicks on the panel keeps them from reaching onTouchEvent, so taps inside it
		// show a hint instead of closing the window.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});

		btn_cancel.setOnClickListener(this);
		btn_item01.setOnClickListener(this);
		btn_item02.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it with no result set, which the caller
		// receives as RESULT_CANCELED.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_item01:
		{
			// 模板导入
			Intent intent = new Intent();
			// ADD_TYPE codes are fixed per button, not per type: item01 always returns 0 and
			// item02 always returns 1.
			intent.putExtra("ADD_TYPE", 0);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		case R.id.btn_item02:
		{
			// 逐条添加
			Intent intent = new Intent();
			intent.putExtra("ADD_TYPE", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
