/*
 * Serializable description of one tag: its id, type, title, usage and pin counts, icon URL, and
 * whether the current user has it pinned. It is a plain data carrier: setters store values
 * unchecked and getters return them unchanged.
 */
package com.renrenix.sns.b;

import java.io.Serializable;

/**
 * 标签实体
 *
 */
public class TagBean implements Serializable {
	
	private static final long serialVersionUID = 3911582333122087829L;
	private int tagid;//标签ID
	private int tagtype;//标签类型
	private String tagtitle;//标签名称
	/**
	 * tagcount and pincount are independent counters; nothing here keeps pincount at or below
	 * tagcount.
	 */
	private int tagcount;//标签总数
	private int pincount;//钉住该标签的数量
	private String tagurl;//表情图标
	/**
	 * Per-user pin state, separate from the aggregate pincount above.
	 */
	private boolean pin;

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

	public int getTagcount() {
		return tagcount;
	}

	public void setTagcount(int tagcount) {
		this.tagcount = tagcount;
	}

	public int getPincount() {
		return pincount;
	}

	public void setPincount(int pincount) {
		this.pincount = pincount;
	}

	public String getTagurl() {
		return tagurl;
	}

	public void setTagurl(String tagurl) {
		this.tagurl = tagurl;
	}

	public boolean isPin() {
		return pin;
	}

	public void setPin(boolean pin) {
		this.pin = pin;
	}
	
	/**
	 * Static accessor that simply exposes the constant stream ID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
