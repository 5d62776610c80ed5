/*
 * Declares the channel cache operations: delete, list and update take where or order clauses with
 * bound arguments, a lookup goes by id and chosen columns, and an add accepts a single tag bean or
 * a tag list bean.
 */
package com.renrenix.sns.s.db;

import android.content.ContentValues;

import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.b.TagListBean;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	public abstract boolean deleteCache(String where, String[] selectionArgs);

	public abstract List<Map<String, String>> listCache(String orderBy, String[] selectionArgs);

	public abstract Map<String, String> viewCache(String id, String[] columns);

	public abstract boolean updateCache(ContentValues values, String where, String[] selectionArgs);

	public abstract boolean addCache(TagBean dataBean);

	public abstract boolean addCache(TagListBean dataBean);

	public abstract void clearFeedTable();

}
