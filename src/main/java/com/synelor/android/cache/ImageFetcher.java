package com.synelor.android.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.synelor.android.util.Config;
import com.synelor.android.util.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads images from HTTP URLs into ImageViews on background threads, through the memory and disk
 * cache once addImageCache has been called. Images are subsampled towards the size given to the
 * constructor. The public methods are for the main thread.
 */
public class ImageFetcher {

	private static final String TAG = "ImageFetcher";

	private static final int FADE_IN_TIME = 200;
	private static final int IO_BUFFER_SIZE = 8 * 1024;
	private static final int POOL_SIZE = 3;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(final Runnable r) {
			return new Thread(new Runnable() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					r.run();
				}
			}, "ImageFetcher #" + mCount.getAndIncrement());
		}
	};

	// Shared by every screen's fetcher; idle threads end after 30 seconds.
	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(POOL_SIZE,
			POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);

	static {
		sExecutor.allowCoreThreadTimeOut(true);
	}

	private final Resources mResources;
	private final int mImageSize;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// The load each ImageView is waiting for. Main thread only.
	private final Map<ImageView, LoadTask> mTasks = new WeakHashMap<ImageView, LoadTask>();

	private volatile ImageCache mImageCache;
	private volatile boolean mExitTasksEarly;
	private Bitmap mLoadingBitmap;
	private boolean mFadeIn;

	/**
	 * imageSize is the length in pixels the longer edge of a loaded image should keep at least,
	 * so a 1600x1200 image with imageSize 400 is decoded at a quarter, 400x300.
	 */
	public ImageFetcher(Context context, int imageSize) {
		mResources = context.getResources();
		mImageSize = imageSize;
	}

	/**
	 * Uses the process-wide cache for params' folder name, creating it on first use. The cache is
	 * shared by all screens rather than kept per activity, so fragmentManager is not used.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		mImageCache = ImageCache.findOrCreateCache(params);
	}

	/**
	 * When on, images that had to be loaded fade in from transparent; memory cache hits are
	 * always shown at once.
	 */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	/**
	 * The drawable resource shown while an image loads, and for a null or empty URL.
	 */
	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
	}

	/**
	 * Shows url's image in imageView, from memory at once or else after a background load. A
	 * later call for the same view replaces this one, and a null or empty url just shows the
	 * loading image. If the load fails the loading image stays.
	 */
	public void loadImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		LoadTask pending = mTasks.get(imageView);
		if (pending != null) {
			if (!pending.mStopped && pending.mUrl.equals(url)) {
				// Already on its way.
				return;
			}
			pending.mCancelled = true;
			mTasks.remove(imageView);
		}
		if (url == null || url.length() == 0) {
			imageView.setImageBitmap(mLoadingBitmap);
			return;
		}
		ImageCache cache = mImageCache;
		Bitmap bitmap = cache != null ? cache.getBitmapFromMemCache(url) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(mLoadingBitmap);
		start(imageView, url);
	}

	/**
	 * true (on pause) makes pending loads stop at their next check without setting anything;
	 * false (on resume) lets loads run and restarts the ones that stopped.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		if (!exitTasksEarly) {
			List<ImageView> stopped = new ArrayList<ImageView>();
			for (Map.Entry<ImageView, LoadTask> entry : mTasks.entrySet()) {
				if (entry.getValue().mStopped) {
					stopped.add(entry.getKey());
				}
			}
			for (ImageView view : stopped) {
				start(view, mTasks.get(view).mUrl);
			}
		}
	}

	/**
	 * Trims the disk cache to its size limit, in the background.
	 */
	public void flushCache() {
		final ImageCache cache = mImageCache;
		if (cache != null) {
			sExecutor.execute(new Runnable() {
				@Override
				public void run() {
					cache.flush();
				}
			});
		}
	}

	/**
	 * Drops this fetcher's pending loads and, in the background, flushes and closes the disk
	 * cache. The shared cache reopens when another screen uses it.
	 */
	public void closeCache() {
		for (LoadTask task : mTasks.values()) {
			task.mCancelled = true;
		}
		mTasks.clear();
		final ImageCache cache = mImageCache;
		if (cache != null) {
			sExecutor.execute(new Runnable() {
				@Override
				public void run() {
					cache.close();
				}
			});
		}
	}

	private void start(ImageView view, String url) {
		LoadTask task = new LoadTask(url, view);
		mTasks.put(view, task);
		sExecutor.execute(task);
	}

	/**
	 * Main thread: shows a load's result unless its view has been given another URL since.
	 */
	private void deliver(LoadTask task, Bitmap bitmap, boolean stopped) {
		ImageView view = task.mViewRef.get();
		if (view == null || mTasks.get(view) != task) {
			return;
		}
		if (bitmap != null) {
			mTasks.remove(view);
			setImage(view, bitmap);
		} else if (stopped) {
			if (mExitTasksEarly) {
				// Kept for setExitTasksEarly(false) to restart.
				task.mStopped = true;
			} else {
				start(view, task.mUrl);
			}
		} else {
			mTasks.remove(view);
		}
	}

	private void setImage(ImageView view, Bitmap bitmap) {
		if (mFadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(mResources, bitmap) });
			view.setImageDrawable(drawable);
			drawable.startTransition(FADE_IN_TIME);
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * Background: memory cache, then disk cache, then the network.
	 */
	private Bitmap fetch(LoadTask task) {
		ImageCache cache = mImageCache;
		Bitmap bitmap = null;
		if (cache != null) {
			bitmap = cache.getBitmapFromMemCache(task.mUrl);
			if (bitmap != null) {
				return bitmap;
			}
			File file = cache.getDiskFile(task.mUrl);
			if (file != null) {
				bitmap = decode(file, null);
				if (bitmap == null) {
					// Unreadable entry; download it again.
					file.delete();
				}
			}
		}
		if (bitmap == null && !task.isStopping()) {
			bitmap = download(task, cache);
		}
		if (bitmap != null && cache != null) {
			cache.addBitmapToMemCache(task.mUrl, bitmap);
		}
		return bitmap;
	}

	/**
	 * Downloads into a disk cache entry when there is a disk cache, else into memory, and
	 * decodes the result; null if stopped or failed.
	 */
	private Bitmap download(LoadTask task, ImageCache cache) {
		File temp = cache != null ? cache.createTempFile(task.mUrl) : null;
		ByteArrayOutputStream bytes = null;
		boolean complete = false;
		OutputStream out = null;
		try {
			if (temp != null) {
				out = new FileOutputStream(temp);
			} else {
				bytes = new ByteArrayOutputStream();
				out = bytes;
			}
			complete = copyUrl(task, out);
			out.close();
			out = null;
		} catch (IOException e) {
			Logs.e(TAG, "download " + task.mUrl + " - " + e);
			complete = false;
		} finally {
			closeQuietly(out);
		}
		if (!complete) {
			if (temp != null) {
				temp.delete();
			}
			return null;
		}
		if (temp == null) {
			return decode(null, bytes.toByteArray());
		}
		File file = cache.commitTempFile(task.mUrl, temp);
		return file != null ? decode(file, null) : null;
	}

	/**
	 * Writes the body of an HTTP GET of the task's URL to out; false if the response is not 200
	 * or the task stopped meanwhile.
	 */
	private boolean copyUrl(LoadTask task, OutputStream out) throws IOException {
		URLConnection connection = new URL(task.mUrl).openConnection();
		if (!(connection instanceof HttpURLConnection)) {
			Logs.e(TAG, "not an HTTP URL: " + task.mUrl);
			return false;
		}
		HttpURLConnection http = (HttpURLConnection) connection;
		InputStream in = null;
		try {
			http.setConnectTimeout(Config.Time.HTTP_CONNECT_TIMEOUT);
			http.setReadTimeout(Config.Time.HTTP_SOCKET_TIMEOUT);
			int code = http.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logs.e(TAG, "download " + task.mUrl + " - HTTP " + code);
				return false;
			}
			in = http.getInputStream();
			byte[] buffer = new byte[IO_BUFFER_SIZE];
			int count;
			while ((count = in.read(buffer)) != -1) {
				if (task.isStopping()) {
					return false;
				}
				out.write(buffer, 0, count);
			}
			return true;
		} finally {
			closeQuietly(in);
			http.disconnect();
		}
	}

	/**
	 * Decodes file, or data when file is null, subsampled by the largest power of two that keeps
	 * the longer edge at least mImageSize.
	 */
	private Bitmap decode(File file, byte[] data) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeWith(file, data, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int longer = Math.max(options.outWidth, options.outHeight);
			int sampleSize = 1;
			if (mImageSize > 0) {
				while (longer / (sampleSize * 2) >= mImageSize) {
					sampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			return decodeWith(file, data, options);
		} catch (OutOfMemoryError e) {
			Logs.e(TAG, "decode - " + e);
			return null;
		}
	}

	private static Bitmap decodeWith(File file, byte[] data, BitmapFactory.Options options) {
		if (file != null) {
			return BitmapFactory.decodeFile(file.getPath(), options);
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Nothing left to do.
			}
		}
	}

	/**
	 * One background load of a URL for an ImageView.
	 */
	private class LoadTask implements Runnable {
		final String mUrl;
		final WeakReference<ImageView> mViewRef;
		// Set when the view was given another URL or the screen closed.
		volatile boolean mCancelled;
		// Main thread only: stopped early and waiting for setExitTasksEarly(false).
		boolean mStopped;

		LoadTask(String url, ImageView view) {
			mUrl = url;
			mViewRef = new WeakReference<ImageView>(view);
		}

		boolean isStopping() {
			return mCancelled || mExitTasksEarly || mViewRef.get() == null;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			if (!isStopping()) {
				bitmap = fetch(this);
			}
			final Bitmap result = bitmap;
			final boolean stopped = result == null && isStopping();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(LoadTask.this, result, stopped);
				}
			});
		}
	}
}
