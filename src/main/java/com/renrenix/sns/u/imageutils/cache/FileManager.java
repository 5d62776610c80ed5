/*
 * Builds the image cache directory path under external storage; the path ends in a slash.
 */
package com.renrenix.sns.u.imageutils.cache;

import android.os.Environment;

/**
 * 图片缓存目录
 */
public class FileManager {

	public static String getFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/renrenix/cache/";
	}
}
