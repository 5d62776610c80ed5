package com.renrenix.sns.ad.bad;

import java.util.List;

/**
 * Contract for a list holder that can be replaced, extended at either end, cleared or trimmed by
 * index; element type is T throughout.
 */
public interface ListUpdateable<T> {
	/**
	 * replace list data
	 * @param list
	 */
	public void replaceList(List<T> list);
	/**
	 * list append
	 * @param list
	 */
	public void appendList(List<T> list);
	/**
	 * list append
	 * @param list
	 */
	public void appendList(T[] list);
	/**
	 * item prepend
	 * @param item
	 */
	public void prepend(T  item);
	/**
	 * item append
	 * @param item
	 */
	public void append(T  item);
	/**
	 * list prepend
	 * @param list
	 */
	public void prependList(List<T> list);
	/**
	 * list prepend
	 * @param list
	 */
	public void prependList(T[] list);
	/**
	 * Adds a placeholder item; removeEmptyData is its counterpart, so callers pair the two calls.
	 */
	public void addEmptyData(T item);
	public void removeEmptyData();
	/**
	 * purge all the data
	 */
	public void clearList();
	/**
	 * remove some item by index
	 */
	public void removeItem(int index);
	/**
	 * replace list data
	 * @param list
	 */
	public void replaceList(T[] list);

}
