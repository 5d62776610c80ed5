/*
 * Enables the push agent and stores its registration id in the app preferences under device_token.
 */
package com.renrenix.sns.o.extra;

import android.content.Context;

import com.renrenix.sns.o.RenreNixApplication;
import com.umeng.message.PushAgent;

/**
 * 友盟推送：开启推送并保存 device_token（登录后由 BindUmeng 上报）
 */
public class Push {
	private Context context;
	private RenreNixApplication appContext;

	public Push(Context context, RenreNixApplication appContext) {
		this.context = context;
		this.appContext = appContext;
	}

	public void init() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		// commit writes the preference synchronously on the calling thread.
		appContext.getPreferenceEditor().putString("device_token", mPushAgent.getRegistrationId()).commit();
	}
}
