/*
 * Builds modal alert dialogs on a shared custom layout for one Activity, plus a loading dialog.
 * Each alert method creates a new AlertDialog, shows it, replaces its content with the custom
 * layout, fills the message and wires the buttons. The methods differ in whether the cancel button
 * and divider stay visible, whether OK opens the login screen, how the window is sized, and
 * whether the activity is finished before or after the dialog is dismissed. None of the alerts can
 * be cancelled or closed by keys, so only their buttons close them.
 */
package com.synelor.android.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.error.MessagingException;
import com.synelor.android.ui.login.LoginAct;

public class MyAlertDialog {
	private Activity mActivity;
	private Dialog alertDialog;
	/**
	 * Public so callers can show and inspect it. It is null until showDialogLoading runs.
	 */
	public ProgressDialog mLoadingDialog;
	
	public MyAlertDialog(Activity activity){
		mActivity = activity;
	}
	
	/**
	 * Creates the loading dialog but does not show it; the caller shows the returned dialog. Each
	 * call replaces the stored dialog, so closeDialogLoading only reaches the latest one.
	 */
	public Dialog showDialogLoading(){
		mLoadingDialog = new ProgressDialog(mActivity);
		mLoadingDialog.setMessage("处理中...");
        return mLoadingDialog;
	}
	
	public void closeDialogLoading(){
		// This needs a prior showDialogLoading call, because the field is only assigned there.
		mLoadingDialog.dismiss();
	}
	
	/**
	 * Single-button alert: OK dismisses the dialog and, when finish is true, finishes the
	 * activity. finish is a Boolean that is unboxed on click, so a null value throws at that
	 * point.
	 */
	public void alert(String title, String content, final Boolean finish){
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		
		// Non-cancelable, so neither back nor an outside touch closes the dialog.
		alert.setCancelable(false);
		// show() comes before setContentView because the dialog builds its own content when it is
		// first shown. Setting the custom layout afterwards replaces that content, which lets the
		// findViewById calls below find the custom views.
		alert.show();
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		
		// Width fills the screen and height wraps the message.
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		// A null or empty message hides the text view, so only the button remains. setText still
		// runs on the hidden view.
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		// Cancel and the divider between the buttons are hidden, so OK is the only action.
		cancel_btn.setVisibility(View.GONE);
		//分隔线
		ImageView lineImg;
		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				
				if (finish) {
					mActivity.finish();
				}
				
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes every key event, including back, before the dialog's
				// default key handling sees it.
				return  true;
			}
		});
	}
	
	//根据不同的exception显示不同的信息内容
	public void alertWithExceptionType(String title, String content,final int type, final Boolean finish){
		// Same layout as alert, but OK also acts on the exception type. The session-error and
		// no-exit types open the login screen before the optional finish; any other type only
		// dismisses the dialog.
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		alert.setCancelable(false);
		alert.show();
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		cancel_btn.setVisibility(View.GONE);
		//分隔线
		ImageView lineImg;
		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				switch (type) {
					case MessagingException.SERVER_ACTION_SESSION_ERROR:
					case MessagingException.SERVER_ACTION_NO_EXIT:
							LoginAct.actionLoginAct(mActivity);
						break;

					default:
						break;
				}
				
				if (finish) {
					mActivity.finish();
				}
				
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return  true;
			}
		});
	}
	
	/**
	 * Two-button alert: the cancel button and the divider stay visible. Cancel only dismisses,
	 * while OK dismisses and optionally finishes the activity.
	 */
	public void alertWithCancel(String title, String content, final Boolean finish){
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();

		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				
				if (finish) {
					mActivity.finish();
				}
				
			}
		});
		
		//取消
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		// Cancel never finishes the activity, whatever finish is.
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return  true;
			}
		});
	}
	
	//session id 错误时显示
	public void showSessionErrorDialog(String title, String content, boolean finish){
		// Same single-button layout as alert, but finish is a primitive boolean, and OK finishes
		// the activity before it dismisses the dialog.
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		cancel_btn.setVisibility(View.GONE);
		//分隔线
		ImageView lineImg;
		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finish comes before dismiss here, the reverse of alert, where the dialog is
				// dismissed first.
				if (finish) {
					mActivity.finish();
				}
				alert.dismiss();
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return  true;
			}
		});
	}
	
	/**
	 * Behaves like showSessionErrorDialog: one OK button that finishes the activity first and then
	 * dismisses the dialog.
	 */
	public void showNoExitErrorDialog(String title, String content,final boolean finish){
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		cancel_btn.setVisibility(View.GONE);
		//分隔线
		ImageView lineImg;
		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (finish) {
					mActivity.finish();
				}
				alert.dismiss();
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return  true;
			}
		});
	}
	
	//当游客登录时没有权限的时候显示
	public void showTouristNoAuthDialog(String title, String content,final boolean finish){
		// Same behaviour as showSessionErrorDialog, with a single OK button and finish before
		// dismiss.
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		cancel_btn.setVisibility(View.GONE);
		//分隔线
		ImageView lineImg;
		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (finish) {
					mActivity.finish();
				}
				alert.dismiss();
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return  true;
			}
		});
	}
	
	/**
	 * Same behaviour as showSessionErrorDialog and showNoExitErrorDialog.
	 */
	public void showTouristOnlyWriteDialog(String title, String content, final boolean finish) {
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		//内容框
		TextView conmentTxt;
		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
		if (content == null || content.equals("")) {
			conmentTxt.setVisibility(View.GONE);
		}
		conmentTxt.setText(content);
		
		TextView cancel_btn;
		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		cancel_btn.setVisibility(View.GONE);
		//分隔线
		ImageView lineImg;
		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn;
		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (finish) {
					mActivity.finish();
				}
				alert.dismiss();
			}
		});
		//不能通过键盘关闭弹框
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return  true;
			}
		});
	}
	
	/**
	 * 有scrollview的view最优显示存在alert尺寸
	 * @param title 标题
	 * @param content 内容
	 * @param finish 是否结束当前页面
	 */
	public void alertWithScrollView(String title, String content, final Boolean finish) {
		// Uses the scrolling layout and sizes the window from the display instead of wrapping the
		// content.
		AlertDialog alert = new AlertDialog.Builder(mActivity).create();
		
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert_scroll);
		
		 Window alertWindow = alert.getWindow();  
		  
		 WindowManager windowManager = mActivity.getWindowManager();  
         Display display = windowManager.getDefaultDisplay();  
         WindowManager.LayoutParams lParams = alertWindow.getAttributes();  
         // The height is 80% of the screen and the width 95%, truncated to int; for example, a
         // 1080x1920 display gives a 1026x1536 window.
         lParams.height = (int) (display.getHeight() * 0.8);  
         lParams.width = (int) (display.getWidth() * 0.95);  
         alertWindow.setAttributes(lParams);
         
         //内容框
         TextView conmentTxt;
 		conmentTxt = (TextView) alert.getWindow().findViewById(R.id.tx_alert_contents);
 		if (content == null || content.equals("")) {
 			conmentTxt.setVisibility(View.GONE);
 		}
 		conmentTxt.setText(content);
 		
 		TextView cancel_btn;
 		cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
 		cancel_btn.setVisibility(View.GONE);
 		//分隔线
 		ImageView lineImg;
 		lineImg = (ImageView)alert.getWindow().findViewById(R.id.line_img);
 		lineImg.setVisibility(View.GONE);
 		
 		TextView suer_btn;
 		suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
 		suer_btn.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// OK dismisses the dialog before the optional finish, as in alert.
 				alert.dismiss();
 				
 				if (finish) {
 					mActivity.finish();
 				}
 				
 			}
 		});
         
 		//不能通过键盘关闭弹框
 		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
 			
 			@Override
 			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
 				return  true;
 			}
 		});
	}
}
