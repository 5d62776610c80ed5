/*
 * Serializable wrapper for a list of replies under items, returned as held.
 */
package com.renrenix.sns.b;

import java.io.Serializable;
import java.util.List;

/**
 * 回复列表实体
 */
public class ReplyListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ReplyBean> items;// 回复列表

	public List<ReplyBean> getItems() {
		return items;
	}
}
