/*
 * Serializable page of posts. On a tag page it also carries the tag itself, which
 * TagNoteListActivity reads to fill its header.
 */
package com.renrenix.sns.b;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表实体
 */
public class PostListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PostBean> items;// 动态列表
	private TagBean tag;// 标签页的标签

	public List<PostBean> getItems() {
		return items;
	}

	public TagBean getTag() {
		return tag;
	}
}
