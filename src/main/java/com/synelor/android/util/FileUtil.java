package com.synelor.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存文件读写
 */
public class FileUtil {

	private static FileUtil mInstance;

	// Folder holding the cached files; null until setDirPath is called.
	private File mDir;

	private FileUtil() {
	}

	public static synchronized FileUtil getInstanceFileUtil() {
		if (mInstance == null) {
			mInstance = new FileUtil();
		}
		return mInstance;
	}

	/**
	 * dirPath is relative to external storage, so "synelor/cache" is the folder that SettingAct
	 * measures and clears. The folder is created when the first file is stored.
	 */
	public void setDirPath(String dirPath) {
		mDir = new File(Environment.getExternalStorageDirectory(), dirPath);
	}

	public File getFile(String fileName) {
		return new File(mDir, fileName);
	}

	/**
	 * True only for an existing regular file, so an empty name, which resolves to the folder
	 * itself, gives false.
	 */
	public boolean findFile(String fileName) {
		if (mDir == null || fileName == null || fileName.equals("")) {
			return false;
		}
		return getFile(fileName).isFile();
	}

	/**
	 * Writes the bitmap as PNG under fileName. Failures are only logged.
	 */
	public void store(String fileName, Bitmap bitmap) {
		if (mDir == null || fileName == null || fileName.equals("") || bitmap == null) {
			return;
		}
		if (!mDir.exists() && !mDir.mkdirs()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Total size of a file or folder tree in MB (bytes / 1048576), e.g. 2621440 bytes gives
	 * 2.5. A missing file gives 0.
	 */
	public static float getFolderSize(File file) {
		return getSizeInBytes(file) / (1024f * 1024f);
	}

	private static long getSizeInBytes(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSizeInBytes(child);
			}
		}
		return size;
	}

	/**
	 * Deletes the folder at folderPath with everything in it. A missing folder is ignored.
	 */
	public static void delFolder(String folderPath) {
		delete(new File(folderPath));
	}

	private static void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}
}
