/*
 * A full-screen popup that records one Speex voice clip while the mic button is held, lets the
 * user replay or discard it, and hands the file path to an OnVoiceGetData listener on confirm.
 * Touch-down starts a SpeexRecorder on its own thread writing to a new timestamped .spx file under
 * the external cache folder; touch-up stops it and shows the clip row. mFilePath holds the current
 * clip and decides whether a new press records. Confirm and cancel both stop recording, reset the
 * view and dismiss.
 */
package com.synelor.android.ui.message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gauss.recorder.SpeexPlayer;
import com.gauss.recorder.SpeexRecorder;
import com.synelor.android.R;

import java.io.File;

public class MessageVoicePop extends PopupWindow  implements View.OnClickListener {
	public static final int STOPPED = 0;

	public static final int RECORDING = 1;

	/**
	 * True while a press has started recording; set on touch-down and cleared on release.
	 */
	private boolean isRecording = false;

	/**
	 * Recorder for the current clip; stopRecorder nulls it, so non-null means a recording thread
	 * was started and not yet told to stop.
	 */
	private SpeexRecorder recorderInstance = null;

	private Context mContext;

	private View popView;

	private TextView mOkTxt;
	private TextView mCancelTxt;
	private TextView mRecorderInfoTxt;
	private RelativeLayout mRecorderLayout;
	private ImageButton mRecorderDeleteImgBtn;
	private ImageView mRecorderImg;
	private Button mRecorderBtn;
	
	/**
	 * Clip folder on external storage, created on demand by getFilePath.
	 */
	private String mBasePath = Environment.getExternalStorageDirectory() + File.separator +"synelor/cache" + File.separator;
	/**
	 * Path of the last clip; null or empty means no clip, which lets the next press record and
	 * makes confirm skip the callback.
	 */
	private String mFilePath = null;

	private SpeexPlayer splayer = null;
	
	private OnVoiceGetData mOnVoiceGetData;

	public MessageVoicePop(Context context) {
		super(context);

		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popView = inflater.inflate(R.layout.message_voice_pop, null);
		
		mOkTxt = (TextView) popView.findViewById(R.id.okTxt);
		mCancelTxt = (TextView) popView.findViewById(R.id.cancelTxt);
		mOkTxt.setOnClickListener(this);
		mCancelTxt.setOnClickListener(this);
		
		mRecorderInfoTxt = (TextView) popView.findViewById(R.id.recorderInfoTxt);
		
		mRecorderLayout = (RelativeLayout) popView.findViewById(R.id.recorderLayout);
		mRecorderImg = (ImageView) popView.findViewById(R.id.recorderImg);
		mRecorderImg.setOnClickListener(this);
		mRecorderDeleteImgBtn = (ImageButton) popView.findViewById(R.id.recorderDelteImgBtn);
		mRecorderDeleteImgBtn.setOnClickListener(this);
		
		mRecorderBtn = (Button) popView.findViewById(R.id.recoderBtn);
		mRecorderBtn.setOnTouchListener(new RecorderTouchListener());
		
		setContentView(popView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x4C000000);
		setBackgroundDrawable(dw);
		
	}
	/**
	 * Must be set before confirm is pressed with a clip, since onClick calls the listener without
	 * a null check.
	 */
	public void setOnVoiceData(OnVoiceGetData onVoiceGetData) {
		mOnVoiceGetData = onVoiceGetData;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okTxt:
			// Any recording still running is stopped before its path is handed over.
			stopRecorder();
			if (mFilePath != null && !mFilePath.equals("")) {
				mOnVoiceGetData.onVoiceDataCallBack(mFilePath);
			}
			mRecorderInfoTxt.setText("请按住话筒说话");
			mRecorderLayout.setVisibility(View.GONE);
			mFilePath = null;
			dismiss();
			break;
		case R.id.cancelTxt:
			stopRecorder();
			mRecorderInfoTxt.setText("请按住话筒说话");
			mRecorderLayout.setVisibility(View.GONE);
			mFilePath = null;
			dismiss();
			break;
		// Discarding only forgets the path and hides the clip row; the file stays on disk.
		case R.id.recorderDelteImgBtn:
			mRecorderInfoTxt.setText("请按住话筒说话");
			mRecorderLayout.setVisibility(View.GONE);
			mFilePath = null;
			break;
		case R.id.recorderImg:
			play();
			break;
		case R.id.recoderBtn:
			if (!isRecording) {
				isRecording = true;
				mRecorderInfoTxt.setText("正在录音，松开结束");
				mRecorderBtn.setSelected(true);
				startRecorder();
			} else {
				isRecording = false;
				mRecorderBtn.setSelected(false);
				mRecorderInfoTxt.setText("请按住话筒说话");
				stopRecorder();
				mRecorderLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Press-and-hold recording on the mic button; returning false lets the button process the
	 * event too.
	 */
	class RecorderTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.e("test", "cansal button ---> down");
				// An existing clip blocks a new recording until it is deleted or the popup closes.
				if (mFilePath != null && !mFilePath.equals("")) {
					mRecorderBtn.setSelected(false);
				} else if (!isRecording) {
					isRecording = true;
					mRecorderInfoTxt.setText("正在录音，松开结束");
					mRecorderBtn.setSelected(true);
					startRecorder();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.e("test", "cansal button ---> cancel");
				isRecording = false;
				mRecorderBtn.setSelected(false);
				mRecorderInfoTxt.setText("请按住话筒说话");
				stopRecorder();
				mRecorderLayout.setVisibility(View.VISIBLE);
			}
			return false;
		}
	}

	/**
	 * mFilePath is set before stopRecorder clears recorderInstance, so the null check below always
	 * creates a fresh recorder on a new thread.
	 */
	private void startRecorder() {
		mFilePath = getFilePath();
		
		stopRecorder();
        if (recorderInstance == null) {
        	recorderInstance = new SpeexRecorder(mFilePath);
            Thread th = new Thread(recorderInstance);
            th.start();
        }
        // Recording is switched on after the thread starts; stopRecorder switches it off and drops
        // the reference.
        recorderInstance.setRecording(true);
	}

	private void stopRecorder() {
		if (recorderInstance != null) {
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}
	}

	/**
	 * Plays the current clip with a new SpeexPlayer each time, stopping any recording first.
	 */
	private void play() {
		if (mFilePath != null && !mFilePath.equals("")) {
			stopRecorder();
			
			splayer = new SpeexPlayer(mFilePath);
			splayer.startPlay();
		}
	}

	private String getFilePath() {
		// Naming by the current time in milliseconds gives each recording its own file.
		String fileName = System.currentTimeMillis() + ".spx";
		File file = new File(mBasePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mBasePath + fileName;
	}
	
	/**
	 * Receives the full path of the confirmed .spx clip.
	 */
	public interface OnVoiceGetData {
		public void onVoiceDataCallBack(String dataPath);
	}
}
