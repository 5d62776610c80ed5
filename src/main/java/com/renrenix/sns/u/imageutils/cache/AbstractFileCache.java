/*
 * Maps a URL to a local cache file; subclasses choose the file path and the cache directory.
 */
package com.renrenix.sns.u.imageutils.cache;

import java.io.File;

/**
 * 文件缓存：url对应的本地文件
 */
public abstract class AbstractFileCache {

	public File getFile(String url) {
		return new File(getSavePath(url));
	}

	public abstract String getSavePath(String url);

	public abstract String getCacheDir();
}
