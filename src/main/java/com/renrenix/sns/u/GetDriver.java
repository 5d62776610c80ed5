/*
 * Looks up this app's own package info once, at construction, and exposes its version name and
 * version code.
 */
package com.renrenix.sns.u;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取应用版本信息
 */
public class GetDriver {
	private PackageInfo info;

	public GetDriver(Context ctx) {
		try {
			info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is rethrown unchecked, so a constructed instance always has info
			// set.
			throw new RuntimeException(e);
		}
	}

	/** 版本名 versionName */
	public String getVersion() {
		return info.versionName;
	}

	/** 版本号 versionCode */
	public int getVersionCode() {
		return info.versionCode;
	}
}
