/*
 * Serializable record of one post. It holds the author, the like and reply counts, the text, the
 * image url, the tags and the viewer's like, favorite and follow flags. Setters exist only for the
 * like count, the text and those three flags, so the ids, author data, reply count and time stay
 * as received.
 */
package com.renrenix.sns.b;

import java.io.Serializable;
import java.util.List;

/**
 * 动态实体
 */
public class PostBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int tid;// 动态ID
	private int uid;// 用户ID
	private int type;// 类型：1为动态
	private int liketimes;// 赞数
	private int replies;// 回复数
	/**
	 * The time is in seconds, so multiply by 1000 before building a java.util.Date from it.
	 */
	private int timeline;// 发表时间（秒）
	private String nickname;// 用户昵称
	private String faceUrl;// 头像url
	private String post;// 动态内容
	private String img;// 图片url
	private boolean like;// 是否已赞
	private boolean fav;// 是否已收藏
	private boolean friend;// 是否已关注
	private List<TagBean> tags;// 标签

	public int getTid() {
		return tid;
	}

	public int getUid() {
		return uid;
	}

	public int getType() {
		return type;
	}

	public int getLiketimes() {
		return liketimes;
	}

	public void setLiketimes(int liketimes) {
		this.liketimes = liketimes;
	}

	public int getReplies() {
		return replies;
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

	public String getImg() {
		return img;
	}

	/**
	 * The boolean getters use the get prefix, not is.
	 */
	public boolean getLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public boolean getFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}

	public boolean getFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public List<TagBean> getTags() {
		return tags;
	}
}
