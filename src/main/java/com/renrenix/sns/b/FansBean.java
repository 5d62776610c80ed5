/*
 * Serializable holder for one user in a follow or fan list, with id, nickname, signature, avatar
 * url and a follow flag. Only the follow flag has a setter; every other field is read-only.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 关注/粉丝实体
 */
public class FansBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int uid;// 用户ID
	private String nickname;// 用户昵称
	private String signature;// 签名
	private String faceUrl;// 头像url
	private boolean friendStatus;// 是否已关注

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public boolean isFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(boolean friendStatus) {
		this.friendStatus = friendStatus;
	}
}
