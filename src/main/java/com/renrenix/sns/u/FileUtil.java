/*
 * Deletes a file or a whole directory tree, removing each child depth-first before its parent.
 */
package com.renrenix.sns.u;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/** 删除文件或整个文件夹 */
	public static void deleteFold(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFold(child);
			}
		}
		file.delete();
	}
}
