/*
 * Serializable wrapper for a list of TagBean entries under items.
 */
package com.renrenix.sns.b;

import java.io.Serializable;
import java.util.List;

/**
 * 标签列表实体
 */
public class TagListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TagBean> items;// 标签列表

	public List<TagBean> getItems() {
		return items;
	}
}
