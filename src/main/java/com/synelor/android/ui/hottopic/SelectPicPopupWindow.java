package com.synelor.android.ui.hottopic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.synelor.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture picker shown as a panel at the bottom of the calling screen: take a photo with the
 * camera or choose one from the album. It answers the caller's startActivityForResult with
 * RESULT_OK and the picture's local file path in the extra "filePath"; cancelled, it answers
 * RESULT_CANCELED without data. With the extra {@link #IS_PHOTO} true (a head photo) the picture
 * is cut to a centred square first.
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

	/** Intent extra (boolean): the picture is a head photo, returned as a square. */
	public static final String IS_PHOTO = "isPhoto";
	/** Result extra: the local path of the chosen picture. */
	public static final String FILE_PATH = "filePath";

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final String STATE_CAMERA_FILE = "cameraFile";
	private static final String STATE_CAMERA_URI = "cameraUri";
	private static final int PHOTO_SIZE = 300;
	private static int sFileCount = 0;

	private Button mTakePhotoBtn;
	private Button mPickPhotoBtn;
	private Button mCancelBtn;
	private View mPopLayout;

	private boolean mIsPhoto;
	/** Where the camera writes: a file of ours, or a media store entry we copy from. */
	private File mCameraFile;
	private Uri mCameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_popupwindow);
		mIsPhoto = getIntent().getBooleanExtra(IS_PHOTO, false);
		if (savedInstanceState != null) {
			String file = savedInstanceState.getString(STATE_CAMERA_FILE);
			mCameraFile = file != null ? new File(file) : null;
			mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
		}

		mPopLayout = findViewById(R.id.pop_layout);
		mTakePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
		mPickPhotoBtn = (Button) findViewById(R.id.btn_pick_photo);
		mCancelBtn = (Button) findViewById(R.id.btn_cancel);
		mTakePhotoBtn.setOnClickListener(this);
		mPickPhotoBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCameraFile != null) {
			outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
		}
		if (mCameraUri != null) {
			outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
		}
	}

	/** A touch outside the panel closes the picker like cancel. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mPopLayout != null) {
			int y = (int) event.getY();
			if (y < mPopLayout.getTop()) {
				cancel();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		case R.id.btn_cancel:
			cancel();
			break;
		}
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mCameraFile = null;
		mCameraUri = null;
		try {
			// A media store entry is a target every camera app may write to.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (RuntimeException e) {
			mCameraUri = null;
		}
		if (mCameraUri == null) {
			mCameraFile = newPictureFile();
			mCameraUri = Uri.fromFile(mCameraFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startPicker(intent, REQUEST_CAMERA);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startPicker(intent, REQUEST_ALBUM);
	}

	private void startPicker(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (RuntimeException e) {
			Toast.makeText(this, R.string.widgets_pic_no_app, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			if (requestCode == REQUEST_CAMERA && mCameraFile == null && mCameraUri != null) {
				// The media store entry made for the camera stays empty: remove it.
				try {
					getContentResolver().delete(mCameraUri, null, null);
				} catch (RuntimeException e) {
					// nothing to do
				}
				mCameraUri = null;
			}
			// Back from the camera or album without a picture: the panel stays for another try.
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			if (mCameraFile != null && mCameraFile.length() > 0) {
				path = mCameraFile.getAbsolutePath();
			} else if (mCameraUri != null) {
				path = copyToFile(mCameraUri);
			}
			if (path == null && data != null && data.getData() != null) {
				path = pathOf(data.getData());
			}
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			path = pathOf(data.getData());
		}
		if (path == null) {
			Toast.makeText(this, R.string.widgets_pic_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mIsPhoto) {
			String square = squareOf(path);
			if (square != null) {
				path = square;
			}
		}
		Intent result = new Intent();
		result.putExtra(FILE_PATH, path);
		setResult(RESULT_OK, result);
		finish();
	}

	/** A readable local path for the picture at uri: its own file, or a copy of its content. */
	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			File file = new File(uri.getPath());
			return file.exists() ? file.getAbsolutePath() : null;
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (RuntimeException e) {
			// No such column or provider: read the content below.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return copyToFile(uri);
	}

	private String copyToFile(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		File file = newPictureFile();
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.length() > 0 ? file.getAbsolutePath() : null;
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/** The centre square of the picture, scaled to PHOTO_SIZE, as a new JPEG; null if unreadable. */
	private String squareOf(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, PHOTO_SIZE, PHOTO_SIZE, true);
		File file = newPictureFile();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(out);
		}
	}

	private File newPictureFile() {
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		dir = new File(dir, "pictures");
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (sFileCount++) + ".jpg");
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
