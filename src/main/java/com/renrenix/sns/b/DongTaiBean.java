/*
 * Serializable holder for one page of the activity feed: a page index plus a list of DongTai
 * records. Each DongTai describes one post, with its id, text or voice type, timestamp and tag,
 * and two users: the poster and the user being greeted, each with an id, nickname, avatar URL and
 * friend flag. DongTai is a non-static inner class, so every instance keeps a reference to an
 * enclosing DongTaiBean and must be created through one (outer.new DongTai()). Serializing a
 * DongTai therefore also writes out that outer bean.
 */
package com.renrenix.sns.b;

import java.io.Serializable;
import java.util.List;

/**
 * 动态实体
 * 
 */
public class DongTaiBean implements Serializable {
	/**
	 * Fixed stream ID, so saved or passed DongTaiBean objects stay readable as long as the field
	 * layout is compatible.
	 */
	private static final long serialVersionUID = -5363625886650546794L;
	/**
	 * Stored and returned unchanged; the getter's own doc calls it the total page count, so check
	 * which meaning the producer fills in.
	 */
	private int pageIndex;
	/**
	 * May be null until setItems is called; the list is stored by reference, so later changes to
	 * it show through this bean.
	 */
	private List<DongTai> items;

	/**
	 * 获取动态列表的总页数
	 * 
	 * @return
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 获取动态列表的数据源
	 * 
	 * @return
	 */
	public List<DongTai> getItems() {
		return items;
	}

	public void setItems(List<DongTai> items) {
		this.items = items;
	}

	/**
	 * DongTai declares no serialVersionUID, so its stream ID is computed from the class shape and
	 * changes whenever fields or members are added or removed.
	 */
	public class DongTai implements Serializable {
		private int tid;//动态ID
		private boolean pinStatus;//是否钉住该动态的标签
		private String post;// 动态内容
		private int tagid;//标签ID
		private int tagtype;//标签类型
		private String tagtitle;//标签名称
		private boolean friend1Status;// 是否是好友
		private String faceUrl1;// 自己的头像url
		/**
		 * Only values 0 (text) and 1 (voice) are documented; the setter accepts any int unchecked.
		 */
		private int type;// 发表的内容类型：0为文字，1为语音
		private int uid1;// 用户ID
		/**
		 * Paired with uid1: the "1" fields belong to the poster and the "2" fields to the greeted
		 * user.
		 */
		private int uid2;// 打招呼的用户ID
		private String nickname1;// 用户昵称
		private String nickname2;// 打招呼的用户昵称
		private boolean friend2Status;// 是否是打招呼的用户好友
		private String faceUrl2;// 打招呼者的头像url
		/**
		 * 动态发出来的时间（时间戳）
		 */
		private long timeline;

		public int getTagid() {
			return tagid;
		}

		public void setTagid(int tagid) {
			this.tagid = tagid;
		}

		public int getTagtype() {
			return tagtype;
		}

		public void setTagtype(int tagtype) {
			this.tagtype = tagtype;
		}

		public String getTagtitle() {
			return tagtitle;
		}

		public void setTagtitle(String tagtitle) {
			this.tagtitle = tagtitle;
		}

		public boolean isPinStatus() {
			return pinStatus;
		}

		public void setPinStatus(boolean pinStatus) {
			this.pinStatus = pinStatus;
		}

		public boolean isFriend1Status() {
			return friend1Status;
		}

		public void setFriend1Status(boolean friend1Status) {
			this.friend1Status = friend1Status;
		}

		public String getFaceUrl1() {
			return faceUrl1;
		}

		public void setFaceUrl1(String faceUrl1) {
			this.faceUrl1 = faceUrl1;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getUid1() {
			return uid1;
		}

		public void setUid1(int uid1) {
			this.uid1 = uid1;
		}

		public int getUid2() {
			return uid2;
		}

		public void setUid2(int uid2) {
			this.uid2 = uid2;
		}

		public String getNickname1() {
			return nickname1;
		}

		public void setNickname1(String nickname1) {
			this.nickname1 = nickname1;
		}

		public String getNickname2() {
			return nickname2;
		}

		public void setNickname2(String nickname2) {
			this.nickname2 = nickname2;
		}

		public boolean isFriend2Status() {
			return friend2Status;
		}

		public void setFriend2Status(boolean friend2Status) {
			this.friend2Status = friend2Status;
		}

		public String getFaceUrl2() {
			return faceUrl2;
		}

		public void setFaceUrl2(String faceUrl2) {
			this.faceUrl2 = faceUrl2;
		}

		public long getTimeline() {
			return timeline;
		}

		/**
		 * No unit or conversion is applied; the value is kept exactly as the caller supplies it.
		 */
		public void setTimeline(long timeline) {
			this.timeline = timeline;
		}

		public int getTid() {
			return tid;
		}

		public void setTid(int tid) {
			this.tid = tid;
		}

		public String getPost() {
			return post;
		}

		public void setPost(String post) {
			this.post = post;
		}
	}
}
