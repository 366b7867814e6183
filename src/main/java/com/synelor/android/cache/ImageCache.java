package com.synelor.android.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.synelor.android.util.Logs;
import com.synelor.android.util.Md5;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Two-level bitmap cache: decoded bitmaps in memory and the downloaded files on disk. One cache
 * exists per folder name for the whole process, so every screen shares one memory budget.
 * The disk methods do file work and belong on a background thread.
 */
public class ImageCache {

	private static final String TAG = "ImageCache";

	// Files are only ever written under this suffix and then renamed, so a reader never sees a
	// half-written image.
	private static final String TEMP_SUFFIX = ".tmp";
	// Temp files older than this belong to a download that died and are removed when trimming.
	private static final long STALE_TEMP_AGE = 60 * 60 * 1000L;

	private static final Map<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

	private final ImageCacheParams mParams;
	private final LruCache<String, Bitmap> mMemCache;

	private final Object mDiskLock = new Object();
	// Null while closed or when the folder could not be created. Guarded by mDiskLock.
	private File mDiskDir;
	private boolean mDiskOpened;

	/**
	 * Settings for the cache, read once when the cache for their folder name is first created.
	 */
	public static class ImageCacheParams {
		private static final int DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024;

		final String uniqueName;
		final File diskCacheDir;
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

		/**
		 * uniqueName is a folder, such as "synelor/cache", under the app's external cache dir
		 * when external storage is mounted, else under its internal cache dir.
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
			File base = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				base = context.getExternalCacheDir();
			}
			if (base == null) {
				base = context.getCacheDir();
			}
			diskCacheDir = new File(base, uniqueName);
		}

		/**
		 * Sizes the memory cache as a share of the app's memory class; 0.25 on a 64 MB device
		 * gives 16 MB. percent must be above 0 and at most 0.8.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			if (percent <= 0f || percent > 0.8f) {
				throw new IllegalArgumentException("percent must be in (0, 0.8]: " + percent);
			}
			int memoryClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memCacheSize = Math.round(percent * memoryClass * 1024 * 1024);
		}
	}

	private ImageCache(ImageCacheParams params) {
		mParams = params;
		mMemCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Weighed in bytes, so the limit is a byte total.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * The shared cache for params' folder name, created from params on first use. Later params
	 * for the same name are ignored.
	 */
	static synchronized ImageCache findOrCreateCache(ImageCacheParams params) {
		ImageCache cache = sCaches.get(params.uniqueName);
		if (cache == null) {
			cache = new ImageCache(params);
			sCaches.put(params.uniqueName, cache);
		}
		return cache;
	}

	Bitmap getBitmapFromMemCache(String url) {
		return mMemCache.get(url);
	}

	void addBitmapToMemCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mMemCache.put(url, bitmap);
		}
	}

	/**
	 * The cached file for url, or null when there is none or the disk cache is unavailable. A hit
	 * is marked as recently used so trimming removes it last.
	 */
	File getDiskFile(String url) {
		File dir = openDiskDir();
		if (dir == null) {
			return null;
		}
		File file = new File(dir, Md5.MD5Encode(url));
		if (!file.isFile()) {
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return file;
	}

	/**
	 * A new empty file to download url into, to be handed to commitTempFile once complete; null
	 * when the disk cache is unavailable.
	 */
	File createTempFile(String url) {
		File dir = openDiskDir();
		if (dir == null) {
			return null;
		}
		try {
			return File.createTempFile(Md5.MD5Encode(url), TEMP_SUFFIX, dir);
		} catch (IOException e) {
			Logs.e(TAG, "createTempFile - " + e);
			return null;
		}
	}

	/**
	 * Moves a finished download into place as url's entry and returns the entry, or null if the
	 * move failed (the temp file is then deleted).
	 */
	File commitTempFile(String url, File temp) {
		File file = new File(temp.getParentFile(), Md5.MD5Encode(url));
		if (temp.renameTo(file)) {
			return file;
		}
		temp.delete();
		return null;
	}

	void removeDiskFile(String url) {
		File file = getDiskFile(url);
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Brings the disk folder back under its size limit, removing the least recently used entries
	 * and abandoned temp files.
	 */
	void flush() {
		synchronized (mDiskLock) {
			if (mDiskDir != null) {
				trimDisk(mDiskDir);
			}
		}
	}

	/**
	 * Flushes and releases the disk folder. Since the cache is shared, a later disk call reopens
	 * it; the memory cache is kept.
	 */
	void close() {
		synchronized (mDiskLock) {
			if (mDiskDir != null) {
				trimDisk(mDiskDir);
			}
			mDiskDir = null;
			mDiskOpened = false;
		}
	}

	private File openDiskDir() {
		synchronized (mDiskLock) {
			if (!mDiskOpened) {
				// Tried once per open, so a missing card is not retried on every image.
				mDiskOpened = true;
				File dir = mParams.diskCacheDir;
				if (dir.isDirectory() || dir.mkdirs()) {
					mDiskDir = dir;
				} else {
					Logs.e(TAG, "cannot create disk cache " + dir);
				}
			}
			return mDiskDir;
		}
	}

	private void trimDisk(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		long total = 0;
		// Times and sizes are read once, since other threads touch entries while this sorts.
		final Map<File, Long> times = new HashMap<File, Long>();
		Map<File, Long> lengths = new HashMap<File, Long>();
		for (File file : files) {
			long modified = file.lastModified();
			if (file.getName().endsWith(TEMP_SUFFIX)) {
				if (now - modified > STALE_TEMP_AGE) {
					file.delete();
				}
			} else if (file.isFile()) {
				long length = file.length();
				times.put(file, modified);
				lengths.put(file, length);
				total += length;
			}
		}
		if (total <= mParams.diskCacheSize) {
			return;
		}
		File[] entries = times.keySet().toArray(new File[times.size()]);
		Arrays.sort(entries, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long la = times.get(a);
				long lb = times.get(b);
				return la < lb ? -1 : (la == lb ? 0 : 1);
			}
		});
		for (File file : entries) {
			if (total <= mParams.diskCacheSize) {
				break;
			}
			if (file.delete()) {
				total -= lengths.get(file);
			}
		}
	}
}
