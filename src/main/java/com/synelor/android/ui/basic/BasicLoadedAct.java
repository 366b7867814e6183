/*
 * Adds page states to the base activity and shows or hides a lazily created loading view and error
 * view inside the main layout as the state changes. Background work reports a new State through
 * mHandler.progress. The handler delivers it on its own thread to onStateChange, which stores it
 * and calls onViewRefresh. The same handler schedules the reset that makes exit() need a second
 * call within two seconds.
 */
package com.synelor.android.ui.basic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.synelor.android.ui.common.PageErrorView;
import com.synelor.android.ui.common.PageLoadingView;
import com.synelor.android.util.ScreenUtil;

public abstract class BasicLoadedAct extends BasicAct {
	
	public static enum State {
		BEFORE_LOAD,

		LOADING, LOADED, LOAD_ERROR,

		REFRESHING, REFRESHED, REFRESH_ERROR,

		LIST_LOADING_MORE, LIST_LOAD_MORE_ERROR, LIST_LOADED_MORE,

		REMOVE_ERROR
	}

	/**
	 * Starts as BEFORE_LOAD, which onViewRefresh ignores.
	 */
	protected State mState = State.BEFORE_LOAD;
	protected PageLoadingView mPageLoadingView;
	protected PageErrorView mPageErrorView;
	/**
	 * Both page views are inserted at this child index of mMainLayout; whichever is added second
	 * pushes the first one down by one position.
	 */
	protected int mPageLoadingViewIndex = 1;

	protected Exception mException;
	/**
	 * Created along with the activity, so it is bound to the looper of the thread constructing it,
	 * normally the main thread.
	 */
	protected MainListHandler mHandler = new MainListHandler();
	
	public boolean isExit;


	protected void onStateChange(State state, String toastMessage) {
		mState = state;
		onViewRefresh(toastMessage);
	}

	/**
	 * Only LOADING, LOADED, LOAD_ERROR and REMOVE_ERROR change any view here; the refresh and list
	 * states fall through to the default case.
	 */
	public void onViewRefresh(String message) {
		switch (mState) {
		case LOADING:
			showLoadingView();
			break;
		case LOADED:
			hideLoadingView();
			break;
		case LOAD_ERROR:

			showLoadErrorView(message);
			break;
		case REMOVE_ERROR:
			removeErrorView();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenUtil.setScale(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void showLoadingView() {
		// Created and inserted only once; later calls just make it visible again. It needs
		// mMainLayout, which BasicAct looks up after the subclass's onCreate().
		if (mPageLoadingView == null) {
			mPageLoadingView = new PageLoadingView(this);
			mMainLayout.addView(mPageLoadingView, mPageLoadingViewIndex);
		}
		show(mPageLoadingView);
	}

	protected void showLoadErrorView() {
		if (mPageErrorView == null) {
			mPageErrorView = new PageErrorView(this);
			mMainLayout.addView(mPageErrorView, mPageLoadingViewIndex);
		}
		show(mPageErrorView);
	}

	protected void showLoadErrorView(String message) {
		if (mPageErrorView == null) {
			mPageErrorView = new PageErrorView(this);
			mMainLayout.addView(mPageErrorView, mPageLoadingViewIndex);
		}

		// An empty message keeps the view's current text, and a null message throws here.
		if (!message.equals(""))
			mPageErrorView.setText(message);
		show(mPageErrorView);
	}

	protected void removeErrorView() {
		hide(mPageErrorView);
	}

	protected void hideLoadingView() {
		hide(mPageLoadingView);
	}

	public void cancelAsyncTask(AsyncTask mAsyncTask) {
		if (mAsyncTask != null)
			mAsyncTask.cancel(true);
	}

	/**
	 * Handler class
	 */
	public class MainListHandler extends Handler {
		private static final int MSG_PROGRESS = 1;
		private static final int MSG_BACK_EXIT = 7;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				// States sent through progress always carry an empty message, so a LOAD_ERROR
				// delivered this way keeps the error view's existing text.
				onStateChange((BasicLoadedAct.State) msg.obj, "");
				break;
		    case MSG_BACK_EXIT:
		    	isExit = false;
                break;
			default:
				break;
			}
		}

		public void progress(Object progress) {
			Message msg = obtainMessage();
			msg.what = MSG_PROGRESS;
			msg.obj = progress;
			sendMessage(msg);
		}
		
		public void backTwoExit() {
			Message msg = obtainMessage();
			msg.what = MSG_BACK_EXIT;
			// After 2000 ms, isExit returns to false, which closes the window for a second exit()
			// call.
			sendMessageDelayed(msg, 2000);
		}
	}
	
	public void exit(){
		// The first call shows the toast and arms the timer; a second call before the timer fires
		// ends the process.
		if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "双击两次退出", Toast.LENGTH_SHORT).show(); 
            mHandler.backTwoExit();
        } else {
        	System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
        }
	}

	
	
}
