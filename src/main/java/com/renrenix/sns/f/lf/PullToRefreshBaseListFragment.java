/*
 * Builds the standard ListFragment layout, then puts the subclass's pull to refresh view where the
 * ListView was.
 */
package com.renrenix.sns.f.lf;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListFragment whose ListView is replaced by the pull to refresh view made in
 * onCreatePullToRefreshListView.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<?>> extends ListFragment {

	private T mPullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent class builds the default layout, which contains a ListView with id
		// android.R.id.list.
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		View lv = layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int index = parent.indexOfChild(lv);
		parent.removeViewAt(index);
		// ListFragment later looks up android.R.id.list in this layout, so the new view must
		// supply a ListView with that id, as PullToRefreshListView does.
		mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
		// Reusing the index and layout params keeps the replaced view's position and size.
		parent.addView(mPullToRefreshListView, index, lv.getLayoutParams());
		return layout;
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public final T getPullToRefreshListView() {
		return mPullToRefreshListView;
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
