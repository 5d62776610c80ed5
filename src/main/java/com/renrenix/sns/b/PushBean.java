/*
 * Serializable pair of push-notification switches, for friend activity and scrolling activity,
 * each stored as an int.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

public class PushBean implements Serializable {
    private static final long serialVersionUID = -4478968818919355158L;

	public int getPushfriend() {
		return pushfriend;
	}

	public void setPushfriend(int pushfriend) {
		this.pushfriend = pushfriend;
	}

	public int getPushpost() {
		return pushpost;
	}

	public void setPushpost(int pushpost) {
		this.pushpost = pushpost;
	}

	/**
	 * Documented as 0 for off and 1 for on; any int is stored unchecked.
	 */
	private int pushfriend;//好友动态推送开关 0-关 1-开
	private int pushpost;//滚屏动态推送开关 0-关 1-开

}
