/*
 * Static helpers for the analytics and social share SDK: a fixed channel name, page resume and
 * pause reporting, and the share service for the descriptor com.umeng.share.
 */
package com.renrenix.sns.o.extra;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟：渠道号、页面统计、社会化分享服务
 */
public class Umeng {
	private static final String CHANNEL = "official";

	/**
	 * Only returns the channel constant; it initializes nothing.
	 */
	public static String initUmeng() {
		return CHANNEL;
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static UMSocialService getUMSocialService() {
		return UMServiceFactory.getUMSocialService("com.umeng.share");
	}
}
