/*
 * Serializable wrapper for follow or fan entries under items; getItems returns the held list
 * itself.
 */
package com.renrenix.sns.b;

import java.io.Serializable;
import java.util.List;

/**
 * 关注/粉丝列表实体
 */
public class FansListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<FansBean> items;// 用户列表

	public List<FansBean> getItems() {
		return items;
	}
}
