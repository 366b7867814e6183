/*
 * Shows and edits the signed-in user's profile: name, a two-checkbox sex choice, email, WeChat
 * handle and a round head photo. On creation GetInfoTask loads the profile from the server, fills
 * the fields, copies the returned values into the stored user and shows the photo. The title's
 * right text starts SaveInfoTask. Tapping the photo area opens a picture picker, and
 * UploadFileTask sends the returned file through uploadImage; on success the photo is shown and
 * the profile is reloaded. All three tasks use mUser for the id and session, which is reread from
 * LoginPreference on resume and after updates.
 */
package com.synelor.android.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.synelor.android.R;
import com.synelor.android.dto.RetrivePsnInfoInfoDTO;
import com.synelor.android.dto.UploadPicMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.model.User;
import com.synelor.android.parser.Parser;
import com.synelor.android.parser.UploadPicParser;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.hottopic.SelectPicPopupWindow;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 个人信息
 */
public class InfoAct extends BasicLoadedAct implements View.OnClickListener {

	private AsyncImageLoader imageLoader;

	private RelativeLayout mPhotoMainLayout, mPhotoLayout;
	private EditText mNameEdit, mEmailEdit, mWechatEdit;
	private CheckBox mManCheck, mWomanCheck;

	private User mUser;

	/**
	 * Chooses the upload endpoint for the next picker result. Only the photo click sets it, to
	 * TYPE_PHOTO, so it stays 0 here.
	 */
	private int mType = 0;
	/**
	 * mFilePath is set by onActivityResult before the upload starts. mPicId takes the server's
	 * info string after each successful upload.
	 */
	private String mFilePath, mPicId = "";

	/**
	 * Passed to UploadFileTask as a string and parsed back. 0 selects the head image endpoint, and
	 * any other value selects the certificate endpoint.
	 */
	private static int TYPE_PHOTO = 0;
	private static int TYPE_CERTIFICATE = 1;

	private UploadFileTask mUploadFileTask;
	private SaveInfoTask mSaveInfoTask;
	private GetInfoTask mGetInfoTask;

	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionInfoAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, InfoAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// Pans the window so the focused field stays visible above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		// Read before getInfo runs, because every task sends this user's id and session id.
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		setContentView(R.layout.info_act);

		ScreenUtil.setScale(this);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTxt("保存");
		mTitleBar.setOnClickListener(this);

		mPhotoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
		mPhotoMainLayout = (RelativeLayout) findViewById(R.id.photoMainLayout);
		mPhotoMainLayout.setOnClickListener(this);

		mNameEdit = (EditText) findViewById(R.id.nameEdit);
		mManCheck = (CheckBox) findViewById(R.id.sexManCheck);
		mWomanCheck = (CheckBox) findViewById(R.id.sexWomanCheck);
		mManCheck.setOnClickListener(this);
		mWomanCheck.setOnClickListener(this);
		// Male is the default until the loaded profile says otherwise.
		mManCheck.setChecked(true);
		mWomanCheck.setChecked(false);
		mEmailEdit = (EditText) findViewById(R.id.emailEdit);
		mWechatEdit = (EditText) findViewById(R.id.wechatEdit);
		
		// Runs last, so every view that onPostExecute fills already exists.
		getInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rereading picks up user changes saved while the screen was in the background.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two boxes act as a radio pair. The checked box is made unclickable so a second tap
		// cannot leave neither box checked.
		case R.id.sexManCheck:
			mManCheck.setChecked(true);
			mWomanCheck.setChecked(false);
			mManCheck.setClickable(false);
			mWomanCheck.setClickable(true);
			break;

		case R.id.sexWomanCheck:
			mManCheck.setChecked(false);
			mWomanCheck.setChecked(true);
			mManCheck.setClickable(true);
			mWomanCheck.setClickable(false);
			break;

		// Request code 1 matches the check in onActivityResult.
		case R.id.photoMainLayout:
			mType = TYPE_PHOTO;
			Intent intent = new Intent();
			intent.putExtra(SelectPicPopupWindow.IS_PHOTO, true);
			intent.setClass(this, SelectPicPopupWindow.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.title_img_left:
			finish();
			break;

		case R.id.title_txt_right:
			// A name that is empty after trimming is rejected here. SaveInfoTask trims the name
			// before sending it.
			if (mNameEdit.getText().toString().trim().equals("")) {
				alert.alert("", "请输入姓名", false);
			} else {
				saveInfo();
			}
			break;
		}
	}

	private void saveInfo() {
		// The task is kept so onDestroy can pass it to cancelAsyncTask.
		mSaveInfoTask = (SaveInfoTask) new SaveInfoTask().execute();
	}

	private void getInfo() {
		mGetInfoTask = (GetInfoTask) new GetInfoTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Any of these fields is still null if its task never started.
		cancelAsyncTask(mGetInfoTask);
		cancelAsyncTask(mSaveInfoTask);
		cancelAsyncTask(mUploadFileTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a result gives null data and is ignored. mType becomes the
		// status string, for example 0 becomes "0".
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mFilePath = bundle.getString("filePath");
				uploadFileTask(mType + "");
			}
		}
	}

	private void uploadFileTask(String status) {
		mUploadFileTask = (UploadFileTask) new UploadFileTask().execute(status);
	}

	/**
	 * Uploads the picked picture off the UI thread and applies the server's reply on the UI
	 * thread.
	 */
	private class UploadFileTask extends AsyncTask<String, Void, UploadPicMsgDTO> {
		private int status;
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected UploadPicMsgDTO doInBackground(String... params) {
			UploadPicMsgDTO dto = null;

			// For example, "0" equals TYPE_PHOTO and selects the headImg upload URL.
			status = Integer.valueOf(params[0]);
			String url = null;
			if (status == TYPE_PHOTO) {
				url = Config.Uri.BASE_URIS[Config.VERSION] + "/img/headImg/upload.json?";

			} else {
				url = Config.Uri.BASE_URIS[Config.VERSION] + "/img/teacherCert/upload.json?";
			}

			// Blocks on the network. It returns null if the file is missing, the status is not
			// 200, or any step fails.
			dto = (UploadPicMsgDTO) uploadImage(url, mFilePath);

			return dto;
		}

		@Override
		protected void onPostExecute(UploadPicMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);

			// A null result shows a generic failure message. A result code of 0 means success, and
			// any other code shows the server's own message.
			if (result != null) {
				if (Integer.parseInt(result.getResultCode()) == 0) {
					mPicId = result.getInfo();
					if (status == TYPE_PHOTO) {
						if (result.getResultCode().equals("0")) {
							// Decodes the local file so the new photo appears at once, before the
							// reload finishes.
							Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
							mPhotoLayout.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(bitmap)));

							// Stores the returned info as the image path in the saved user and
							// rereads it. getInfo then refreshes the fields and the stored user
							// from the server.
							mUser = LoginPreference.getInstance(InfoAct.this).getCurrentUser();
							mUser.setImgPath(result.getInfo());
							LoginPreference.getInstance(InfoAct.this).updateUser(mUser);
							
							mUser = LoginPreference.getInstance(InfoAct.this).getCurrentUser();
							
							getInfo();
						}
					} else {
						if (result.getResultCode().equals("0")) {

						}
					}
				} else {
					alert.alert("", result.getResultInfo(), false);
				}
			} else {
				alert.alert("", "照片上传失败，请重新上传", false);
			}
		}
	}

	/**
	 * Posts the file as a multipart "file" part with type image/jpeg, along with app version, OS,
	 * device id, user id (sent twice), session id and imgTypeId "1". It returns the
	 * UploadPicParser result, or null on any failure.
	 */
	public IcdType uploadImage(String url, String filepath) {
		IcdType resultDto = null;
		final File file = new File(filepath);

		// A missing file returns null without a network call.
		if (!file.exists()) {
			return resultDto;
		}

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		FileBody fileBody = new FileBody(file, "image/jpeg");
		MultipartEntity multipartEntity = new MultipartEntity();
		multipartEntity.addPart("file", fileBody);

		// If building a StringBody fails, the exception is printed and the request is still sent
		// with the parts added so far.
		try {
			multipartEntity.addPart("version", new StringBody(AndroidUtil.getAppVersion(this)));
			multipartEntity.addPart("os", new StringBody("Android"));
			multipartEntity.addPart("IMEI", new StringBody(AndroidUtil.getDeviceId(this)));
			multipartEntity.addPart("personId", new StringBody(mUser.getId()));
			multipartEntity.addPart("teacherId", new StringBody(mUser.getId()));
			multipartEntity.addPart("sessionId", new StringBody(mUser.getSessionId()));
			multipartEntity.addPart("imgTypeId", new StringBody("1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post.setEntity(multipartEntity);
		try {
			HttpResponse response = client.execute(post);
			// Any status other than 200 leaves the result null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String stringResponse = null;
				try {
					stringResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				} catch (ParseException e) {
					// The wrapped parse and I/O errors are caught by the outer catch
					// below, so the method returns null.
					throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e.getMessage());
				} catch (IOException e) {
					throw new MessagingException(MessagingException.NET_IO_ERROR, e.getMessage());
				}
				Parser<? extends IcdType> parser = new UploadPicParser();
				resultDto = parser.parse(stringResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call creates its own client, so its connections are shut down whatever the
			// outcome.
			client.getConnectionManager().shutdown();
		}

		return resultDto;
	}

	/**
	 * Returns 1 on success and -1 when the API call throws. The exception's message and type are
	 * kept for the error dialog.
	 */
	private class SaveInfoTask extends AsyncTask<String, Void, Integer> {
		private int type;
		private String msg = "";
		private String name, email, wechat;
		private int sex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Field values are read here on the UI thread, so the background step never touches
			// views. sex is 1 when the man box is checked and 0 otherwise.
			name = mNameEdit.getText().toString().trim();
			sex = mManCheck.isChecked() ? 1 : 0;
			email = mEmailEdit.getText().toString().trim();
			wechat = mWechatEdit.getText().toString().trim();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = 1;
			try {
				getAppContext().getApiManager().infoSave(mUser.getId(), mUser.getSessionId(),
						name, sex, email, wechat);
			} catch (MessagingException e) {
				result = -1;
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return Integer.valueOf(result);
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);

			if (result.intValue() == 1) {
				// Only the name is copied into the stored user. The other saved fields wait for
				// the next profile load.
				mUser.setName(name);

				LoginPreference.getInstance(InfoAct.this).updateUser(mUser);

				alert.alert("", "保存成功", true);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Yields null on failure and keeps the exception's message and type for the alert.
	 */
	private class GetInfoTask extends AsyncTask<String, Void, RetrivePsnInfoInfoDTO> {
		private int type;
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected RetrivePsnInfoInfoDTO doInBackground(String... params) {
			RetrivePsnInfoInfoDTO info = null;
			try {
				info = getAppContext().getApiManager().retrivePsnInfo(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return info;
		}

		@Override
		protected void onPostExecute(RetrivePsnInfoInfoDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);

			if (result != null) {
				String name = result.getName();

				if (name != null) {
					// A null name clears the field so no stale text remains.
					mNameEdit.setText(name);
				} else {
					mNameEdit.setText("");
				}

				String sex = result.getSex();
				if (sex != null) {
					// "男" selects the man box, and any other non-null value selects the woman box.
					// A null sex falls back to man, the same default as onCreate.
					if (sex.equals("男")) {
						mManCheck.setChecked(true);
						mWomanCheck.setChecked(false);
						mManCheck.setClickable(false);
						mWomanCheck.setClickable(true);
					} else {
						mManCheck.setChecked(false);
						mWomanCheck.setChecked(true);
						mManCheck.setClickable(true);
						mWomanCheck.setClickable(false);
					}
				} else {
					mManCheck.setChecked(true);
					mWomanCheck.setChecked(false);
					mManCheck.setClickable(false);
					mWomanCheck.setClickable(true);
				}

				mEmailEdit.setText(result.getEmail());

				mWechatEdit.setText(result.getWeixin());
				
				
				// Copies the server profile into the stored user and persists it, so the saved
				// copy matches what the screen shows.
				mUser.setAccountStatus(result.getAccountStatus());
				mUser.setBrief(result.getBrief());
				mUser.setCertificate(result.getCertificate());
				mUser.setCityId(result.getCityId());
				mUser.setEmail(result.getEmail());
				mUser.setImgPath(result.getImgPath());
				mUser.setMobile(result.getMobile());
				mUser.setName(result.getName());
				mUser.setLoginId(result.getLoginId());
				mUser.setSex(result.getSex());
				mUser.setWeixin(result.getWeixin());
				
				LoginPreference.getInstance(InfoAct.this).updateUser(mUser);
				
				// 头像显示
				String imgPath = result.getImgPath();
				String urlStr = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName=" + imgPath;

				// Both the bitmap returned at once, when it is non-null, and the bitmap handed to
				// the callback are drawn rounded as the photo background.
				Bitmap bitmap = imageLoader.loadBitmap(urlStr, new AsyncImageLoader.ImageCallbackForBitmap() {
					@Override
					public void imageLoaded(Bitmap imagePath, String imageUrl) {
						mPhotoLayout.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(imagePath)));
					}
				}, 150, "head" + imgPath + ".assx", true);

				if (bitmap != null) {
					mPhotoLayout.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(bitmap)));
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Crops a centred square with side min(width, height) and fills a circle of radius side/2. It
	 * then draws the square through SRC_IN, so only pixels inside the circle remain. For example,
	 * 200x300 gives y offset (300-200)/2 = 50, a 200x200 square and radius 100. Any exception,
	 * such as a null input, returns the input unchanged.
	 */
	public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;

		try {
			Bitmap _bmp = bitmap;

			if (_bmp.getWidth() <= _bmp.getHeight()) {
				int newBitmapWidth = _bmp.getWidth();
				_bmp = Bitmap.createBitmap(_bmp, 0, (_bmp.getHeight() - _bmp.getWidth()) / 2, newBitmapWidth, newBitmapWidth);
			} else {
				int newBitmapWidth = _bmp.getHeight();
				_bmp = Bitmap.createBitmap(_bmp, (_bmp.getWidth() - _bmp.getHeight()) / 2, 0, newBitmapWidth, newBitmapWidth);
			}
			// ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
			output = Bitmap.createBitmap(_bmp.getWidth(), _bmp.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);

			final int color = 0xff000000;

			final Paint paint = new Paint();

			final Rect rect = new Rect(0, 0, _bmp.getWidth(), _bmp.getHeight());

			final RectF rectF = new RectF(new Rect(0, 0, _bmp.getWidth(), _bmp.getHeight()));

			float roundPx = 0;

			if (_bmp.getWidth() <= _bmp.getHeight()) {
				roundPx = _bmp.getWidth() / 2.0f;
			} else {
				roundPx = _bmp.getHeight() / 2.0f;
			}

			paint.setAntiAlias(true);

			// Clears the canvas to fully transparent before the mask is drawn.
			canvas.drawARGB(0, 0, 0, 0);

			paint.setColor(color);

			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps source pixels only where the black circle was drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			final Rect src = new Rect(0, 0, _bmp.getWidth(), _bmp.getHeight());

			canvas.drawBitmap(_bmp, src, rect, paint);

		} catch (Exception e) {
			output = bitmap;
		}

		return output;
	}
}
