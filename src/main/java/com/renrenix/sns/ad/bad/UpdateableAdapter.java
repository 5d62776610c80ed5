/*
 * Keeps the list data for a ListView and applies every change through the ListUpdateable methods.
 * Each method ends in notifyDataSetChanged, so the view refreshes after every change. In grid mode
 * getCount reports rows of size items each, while getItem and removeItem still index the flat
 * list.
 */
package com.renrenix.sns.ad.bad;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseAdapter over a list of T. With isSingle a row is one item; otherwise a row holds `size`
 * items, so the row count rounds up. Every change refreshes the list.
 */
public abstract class UpdateableAdapter<T> extends BaseAdapter implements ListUpdateable<T> {

	/**
	 * Owned by the adapter; getDataList hands out this same list.
	 */
	private List<T> dataList = new ArrayList<T>();
	private boolean isSingle;
	private int size;
	/** addEmptyData 加入的占位项 */
	private T emptyData;

	public UpdateableAdapter(boolean isSingle, int size) {
		this.isSingle = isSingle;
		this.size = size;
	}

	public List<T> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items with size 3 gives (7+3-1)/3 = 3 rows. Size must be above zero
		// in grid mode.
		return isSingle ? dataList.size() : (dataList.size() + size - 1) / size;
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void replaceList(List<T> list) {
		dataList.clear();
		// The refresh happens once, inside appendList, after the clear.
		appendList(list);
	}

	@Override
	public void replaceList(T[] list) {
		replaceList(Arrays.asList(list));
	}

	@Override
	public void appendList(List<T> list) {
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void appendList(T[] list) {
		appendList(Arrays.asList(list));
	}

	@Override
	public void prepend(T item) {
		dataList.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public void append(T item) {
		dataList.add(item);
		notifyDataSetChanged();
	}

	@Override
	public void prependList(List<T> list) {
		dataList.addAll(0, list);
		notifyDataSetChanged();
	}

	@Override
	public void prependList(T[] list) {
		prependList(Arrays.asList(list));
	}

	@Override
	public void addEmptyData(T item) {
		// Only one placeholder is kept at a time; further calls while one is present are ignored.
		if (emptyData == null) {
			emptyData = item;
			append(item);
		}
	}

	@Override
	public void removeEmptyData() {
		if (emptyData != null) {
			// Removes the first element equal to the placeholder, wherever it now sits in the
			// list.
			dataList.remove(emptyData);
			emptyData = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public void clearList() {
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public void removeItem(int index) {
		dataList.remove(index);
		notifyDataSetChanged();
	}
}
