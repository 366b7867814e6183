/*
 * Presents three buttons and returns the choice to the starting activity: save returns RESULT_OK
 * with a "status" extra of "0", unsave returns RESULT_OK with "-1", and cancel returns
 * RESULT_CANCELED with no data; each choice finishes the activity.
 */
package com.synelor.android.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synelor.android.R;

public class MessageSavePop extends Activity implements View.OnClickListener {
	private Button btn_save,btn_unsave, btn_cancel;
	/**
	 * The launching intent is reused as the result, so any extras it carried come back along with
	 * "status".
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();

		setContentView(R.layout.message_save_pop);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_unsave = (Button) findViewById(R.id.btn_unsave);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_unsave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_save:
			intent.putExtra("status","0");
			setResult(RESULT_OK, intent);
			finish();
			break; 
		case R.id.btn_unsave:
			intent.putExtra("status","-1");
			setResult(RESULT_OK, intent);
			finish();
			break;
		// 取消
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

}
