/*
 * Places each URL's file in the shared cache directory under the URL's MD5 hex, with no separator
 * added because that directory already ends in a slash.
 */
package com.renrenix.sns.u.imageutils.cache;

import android.content.Context;

import com.renrenix.sns.u.Md5;

/**
 * 图片文件缓存，文件名为url的MD5
 */
public class FileCache extends AbstractFileCache {

	public FileCache(Context context) {
	}

	@Override
	public String getSavePath(String url) {
		return getCacheDir() + Md5.Encipher(url);
	}

	@Override
	public String getCacheDir() {
		return FileManager.getFilePath();
	}
}
