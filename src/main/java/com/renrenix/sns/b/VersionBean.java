/*
 * Serializable update info whose Android-specific part is the nested Android class, with a version
 * code, an apk download url and an update note.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 版本更新实体
 */
public class VersionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Android android;// 安卓版本信息

	public Android getAndroid() {
		return android;
	}

	public static class Android implements Serializable {
		private static final long serialVersionUID = 1L;
		private int code;// 版本号
		private String url;// apk下载地址
		private String note;// 更新说明

		public int getCode() {
			return code;
		}

		public String getUrl() {
			return url;
		}

		public String getNote() {
			return note;
		}
	}
}
