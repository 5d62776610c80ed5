// Stand-in for Umeng push's PushAgent: enabling registers at once and gives a fixed device token.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();
	private boolean enabled;

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
		enabled = true;
	}

	public String getRegistrationId() {
		return enabled ? "stub-umeng-device-token" : "";
	}
}
