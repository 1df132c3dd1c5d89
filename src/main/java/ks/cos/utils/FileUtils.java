/*
 * Keeps one static cache directory path set by initFileCachePath, which must run before the other
 * methods. The others build temp photo paths, sum the directory's size and empty it.
 */
package ks.cos.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录：外部缓存目录，没有时用内部缓存目录
 */
public class FileUtils {

	private static String fileCachePath;

	public static void initFileCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		fileCachePath = dir.getAbsolutePath();
	}

	public static String getFileCachePath() {
		return fileCachePath;
	}

	/**
	 * 拍照/裁剪用的临时图片路径，每次一个新文件
	 */
	public static String getTakePhotoTempPath() {
		File dir = new File(fileCachePath, "photo");
		dir.mkdirs();
		// The millisecond timestamp keeps names distinct unless the method is called twice within
		// the same millisecond.
		return new File(dir, "temp_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	/**
	 * 缓存大小，例如 "1.25M"
	 */
	public static String getCacheFileSize(Context context) {
		// Converts bytes to megabytes, so 1310720 bytes prints as 1.25M; the format uses the
		// default locale.
		return String.format("%.2fM", size(new File(fileCachePath)) / 1024f / 1024f);
	}

	public static void cleanCacheFile(Context context) {
		delete(new File(fileCachePath));
	}

	private static long size(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += size(f);
			}
		}
		return size;
	}

	// 删除目录下的所有文件，目录本身保留
	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					delete(f);
				}
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory.
				f.delete();
			}
		}
	}
}
