/*
 * Loads a bitmap for a URL on a worker thread by trying an in-memory LRU cache, then a file kept
 * by FileUtil in the directory given at construction, then a network download, and posts the
 * result through a Handler to the caller's callback. getInstance builds one shared instance on its
 * first call; later calls ignore their arguments. Downloads can also be written to storage while a
 * kilobyte budget, read once at construction, stays non-negative.
 */
package com.synelor.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImageLoader {
	// Default memory cache size in bytes
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024; // 1MB
	// get sdcard available size
	public long mSDCardAvailaleSize = 0L;

	/**
	 * Byte limit for the LRU cache, because sizeOf reports bytes; setMemCacheSizePercent replaces
	 * this default before the cache is built.
	 */
	public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

	private FileUtil mFileUtil;

	private static AsyncImageLoader mInstance;
	private LruCache<String, Bitmap> mMemoryCache;

	public interface ImageCallbackForBitmap {
		void imageLoaded(Bitmap imageBitmap, String view);
	}

	public AsyncImageLoader(Context context, float precent, String fileDir) {
		init(context, precent);
		mFileUtil = FileUtil.getInstanceFileUtil();
		mFileUtil.setDirPath(fileDir);
		// The field starts at 0, so each new instance reads free space from external storage once,
		// here.
		if (mSDCardAvailaleSize == 0)
			mSDCardAvailaleSize = getSDCardAvailaleSize();
	}

	/**
	 * Once an instance exists, the context, precent and fileDir of later calls have no effect.
	 */
	public static synchronized AsyncImageLoader getInstance(Context context,
			float precent, String fileDir) {
		if (null == mInstance) {
			mInstance = new AsyncImageLoader(context, precent, fileDir);
		}
		return mInstance;
	}

	private void init(Context context, float precent) {
		setMemCacheSizePercent(context, precent);
		// Example: percent 0.2 with a 64 MB memory class gives round(0.2*64*1024*1024) = 13421773
		// bytes of cache.
		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return getBitmapSize(bitmap);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// Only defers to LruCache, so evicted bitmaps are not recycled, unlike in
				// removeImageCache.
				super.entryRemoved(evicted, key, oldValue, newValue);
			}
		};
	}

	// 依次从内存缓存、本地文件、网络异步加载，结果通过回调返回
	public Bitmap loadBitmap(final String imageUrl,
			final ImageCallbackForBitmap callback, final int bitmapWidth,
			final String fileName, final boolean savetoSDCard) {
		if (null == imageUrl) {
			return null;
		}

		// Handler() binds to the calling thread's Looper, so loadBitmap must be called from a
		// Looper thread; the callback runs there and receives imageUrl, not fileName.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};

		if (null != mMemoryCache) {
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(50);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Memory cache and disk are both keyed by fileName; imageUrl is used only for
					// downloading.
					Bitmap bitmap = mMemoryCache.get(fileName);
					if (bitmap != null) {
						handler.sendMessage(handler.obtainMessage(0,
								bitmap));
					} else {
						if (mFileUtil.findFile(fileName)) {
							InputStream is = null;
							try {
								is = new FileInputStream(
										mFileUtil.getFile(fileName));
								// decodeStream can return null; addBitmapToCache then skips it,
								// but the callback still receives null. An empty fileName skips
								// caching.
								bitmap = BitmapFactory.decodeStream(is);
								if (!fileName.equals("")) {
									addBitmapToCache(fileName, bitmap);
								}
								handler.sendMessage(handler.obtainMessage(
										0, bitmap));
								return;
							} catch (FileNotFoundException e) {
								// If opening the file fails, no message is sent and the callback
								// never fires.
								e.printStackTrace();
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							bitmap = loadImageBitmapFromUrl(imageUrl,
									bitmapWidth);
							if (bitmap != null) {
								if (!fileName.equals("")) {
									addBitmapToCache(fileName, bitmap);
								}
								handler.sendMessage(handler.obtainMessage(
										0, bitmap));
								if (savetoSDCard) {
									// Integer division to kilobytes: a 100x100 ARGB_8888 bitmap is
									// 400*100 = 40000 bytes, counted as 39 KB.
									long size = getBitmapSize(bitmap) / 1024;
									// Worker threads share the budget, so the check and the
									// subtraction happen together under the instance lock.
									synchronized (AsyncImageLoader.this) {
										if ((mSDCardAvailaleSize - size) >= 0) {
											mSDCardAvailaleSize -= size;
											mFileUtil
													.store(fileName, bitmap);
										} else {
											return;
										}
									}
								}
							} else {
								// A failed download sends no message, so the callback is not
								// called.
								return;
							}
						}
					}
				}
			}.start();
		}
		// Always null; the bitmap arrives only through the callback.
		return null;
	}

	/**
	 * Decodes the stream in one pass; any exception, including a malformed URL, is logged and
	 * yields null.
	 */
	protected Bitmap loadImageBitmapFromUrl(String imageUrl, int baseBitmapWidth) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL url = new URL(imageUrl);
			is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void clear() {
		clearMemoryCache();
	}

	public Bitmap getBitmapFromMemCache(String data) {
		if (null != mMemoryCache) {
			Bitmap bitmap = mMemoryCache.get(data);
			if (null != bitmap) {
				return bitmap;
			}
		}
		return null;
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data != null && bitmap != null) {

			// Add to memory cache
			if (null != mMemoryCache) {
				// An existing entry is kept, so the first bitmap stored under a key wins.
				if (null == mMemoryCache.get(data)) {
					mMemoryCache.put(data, bitmap);
				}
			}
		}
	}

	public void clearMemoryCache() {
		if (null != mMemoryCache) {
			mMemoryCache.evictAll();
			System.gc();
		}
	}

	/**
	 * 手动清除图片缓存并回收对应的位图
	 */
	public synchronized void removeImageCache(String key) {
		if (key != null) {
			if (mMemoryCache != null) {
				// The removed bitmap is recycled, so anything still holding it must not draw it
				// afterwards.
				Bitmap bm = mMemoryCache.remove(key);
				if (bm != null)
					bm.recycle();
			}
		}
	}

	/**
	 * Get the size in bytes of a bitmap.
	 * 
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Sets the memory cache size based on a percentage of the device memory
	 * class. Eg. setting percent to 0.2 would set the memory cache to one fifth
	 * of the device memory class.
	 * 
	 * @param context
	 *            the context to use
	 * @param percent
	 *            percent of memory class to use to size memory cache
	 */
	public void setMemCacheSizePercent(Context context, float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException(
					"setMemCacheSizePercent - percent must be "
							+ "between 0.05 and 0.8 (inclusive)");
		}
		// Calling this after init changes memCacheSize but not the limit of the cache already
		// built.
		memCacheSize = Math.round(percent * getMemoryClass(context) * 1024
				* 1024);
	}

	/**
	 * Get the memory class of this device (approx. per-app memory limit)
	 */
	private static int getMemoryClass(Context context) {
		return ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * get sdcard available size in kilobytes
	 */
	public static long getSDCardAvailaleSize() {
		long availaleSize = 0L;
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		@SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();

		// Example: 1000 free blocks of 4096 bytes give 4096000 / 1024 = 4000 KB.
		availaleSize = availableBlocks * blockSize / 1024;
		return availaleSize;
	}
}
