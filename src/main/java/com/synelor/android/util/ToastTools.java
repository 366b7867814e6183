/*
 * Shows short toasts near the bottom of the screen using a custom layout, and picks a message for
 * a failed request from the type of its exception. Each show overload ends in the String-and-icon
 * version, looking up the string resource first when given an id; the icon argument is passed
 * along but never read.
 */
package com.synelor.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synelor.android.R;
import com.synelor.android.error.MessagingException;

public class ToastTools {

	
	/**
	 * 短时间后自动消失
	 * @param act activity对象
	 * @param text 提示信息
	 * @param iconId 图标id(当前未使用)
	 */
	public static void show(Activity act,String text,int iconId){
		//自定义toast view
		View toastView = act.getLayoutInflater().inflate(R.layout.common_toast, null);
		((TextView)toastView.findViewById(R.id.text)).setText(text);
		Toast toast = new Toast(act);
		toast.setDuration(Toast.LENGTH_SHORT);//时间为短时间
		// The inflated view replaces the default toast look; it stays for the short duration and
		// sits 20 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 20);
		toast.setView(toastView);
		toast.show();
	}
	
	public static void show(Activity act,int textId,int iconId){
		show(act,act.getResources().getString(textId), iconId);
	}
	
	public static void show(Activity act,int textId){
		show(act,textId, -1);
	}
	
	public static void show(Activity act,String text){
		show(act,text,-1);
	}
	
	/**
	 * 根据异常类型提示失败原因
	 * @param context
	 * @param e
	 */
	public static void toastReasonForFailure(Activity context, MessagingException e)
	{
		if (e.getExceptionType() == MessagingException.NET_IO_ERROR)
			ToastTools.show(context, e.getMessage());
		else if (e.getExceptionType() == MessagingException.NET_IO_ERROR)
			ToastTools.show(context, "连接超时啦, 过会再试吧...");
		else if (e.getExceptionType() == MessagingException.NET_IO_ERROR)
			ToastTools.show(context, "网络连接出错啦...SocketException");
		else if (e.getExceptionType() == MessagingException.NET_IO_ERROR)
			ToastTools.show(context, "网络连接出错啦...IOException");
		else if (e.getExceptionType() == MessagingException.UNSPECIFIED_EXCEPTION)
			ToastTools.show(context, e.getMessage() + "");		
		else if (e.getExceptionType() == MessagingException.JSON_PARSER_ERROR)
		{
			// A parse error with no message falls back to fixed text. The unspecified-exception
			// branch instead appends "", so a null message shows as the word null.
			if (e.getMessage() == null)
				ToastTools.show(context, "未知的解析错误");
			else
				ToastTools.show(context, e.getMessage());
		}
		else
		{
			ToastTools.show(context, "我也不知道是什么出错了!");
		}
	}
}
