/*
 * Serializable record of one reply with its post id, author id, nickname, avatar, text and time in
 * seconds. The post id has only a setter here, and the text can be replaced.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 回复实体
 */
public class ReplyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int tid;// 动态ID
	private int uid;// 用户ID
	private int timeline;// 回复时间（秒）
	private String nickname;// 用户昵称
	private String faceUrl;// 头像url
	private String post;// 回复内容

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getUid() {
		return uid;
	}

	public int getTimeline() {
		return timeline;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}
}
