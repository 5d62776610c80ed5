/*
 * Measures and deletes a cache directory tree.
 */
package com.renrenix.sns.u.imageutils.cache;

import java.io.File;

import com.renrenix.sns.u.FileUtil;

/**
 * 缓存目录的大小与删除
 */
public class FileHelper {

	/** 目录大小，单位M */
	public static double getDirSize(File dir) {
		// Converts bytes to megabytes: 3,145,728 bytes gives 3.0.
		return getSize(dir) / 1024.0 / 1024.0;
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file, so the recursion bottoms out there and counts
		// that file's own length.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}

	public static void deleteDirectory(String path) {
		FileUtil.deleteFold(new File(path));
	}
}
