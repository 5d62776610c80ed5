/*
 * Serializable snapshot of the current user's profile: nickname, avatar, body type, the counts of
 * posts, follows, fans, likes received and pinned tags, plus gender, a friend flag and a
 * signature. All fields are set at once through the single constructor, since there is no
 * no-argument constructor, and each can be replaced later through its setter. No value is
 * validated or normalised, so a caller reading a count or the gender gets back exactly what was
 * passed in.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 我的用户信息实体
 * 
 */
public class MyProfileBean implements Serializable {
	/**
	 * Fixed stream ID, so serialized profiles stay compatible across builds with the same fields.
	 */
	private static final long serialVersionUID = 3128444323707564169L;
	private String nickname;// 用户昵称
	private String face;// 用户头像
	private int bodytype;// 身材类型
	private int threads;// 已发动态数
	private int friends;// 关注数
	private int fans;// 粉丝数
	private int tfavtimes;// 被赞总数
	private int pinTags;// 已钉标签数
	private int gender;// 性别：0为女，1为男
	/**
	 * No comment states what this flag means for the user's own profile; it is only stored and
	 * returned.
	 */
	private boolean friendStatus;
	private String signature;

	/**
	 * Arguments are copied to fields in the order declared, so callers must match this long
	 * positional list exactly; swapping two int counts compiles silently.
	 */
	public MyProfileBean(String nickname, String face, int bodytype,
			int threads, int friends, int fans, int tfavtimes, int pinTags,
			int gender, boolean friendStatus, String signature) {
		super();
		this.nickname = nickname;
		this.face = face;
		this.bodytype = bodytype;
		this.threads = threads;
		this.friends = friends;
		this.fans = fans;
		this.tfavtimes = tfavtimes;
		this.pinTags = pinTags;
		// Documented as 0 for female and 1 for male; other values are not rejected.
		this.gender = gender;
		this.friendStatus = friendStatus;
		this.signature = signature;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public int getBodytype() {
		return bodytype;
	}

	public void setBodytype(int bodytype) {
		this.bodytype = bodytype;
	}

	public int getThreads() {
		return threads;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getFriends() {
		return friends;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getTfavtimes() {
		return tfavtimes;
	}

	public void setTfavtimes(int tfavtimes) {
		this.tfavtimes = tfavtimes;
	}

	public int getPinTags() {
		return pinTags;
	}

	public void setPinTags(int pinTags) {
		this.pinTags = pinTags;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public boolean isFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(boolean friendStatus) {
		this.friendStatus = friendStatus;
	}
	
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Static accessor that simply exposes the constant stream ID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
