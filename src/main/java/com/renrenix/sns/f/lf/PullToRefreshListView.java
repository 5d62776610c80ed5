/*
 * Supplies a ListView as the refreshable child and decides edge readiness from the first and last
 * visible children.
 */
package com.renrenix.sns.f.lf;

import android.content.Context;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView whose id is android.R.id.list, so ListFragment finds it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new ListView(context);
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = mRefreshableView;
		// An empty list counts as being at the top; otherwise item 0 must be shown with its top
		// not scrolled above the list edge.
		return lv.getChildCount() == 0 || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = mRefreshableView;
		// The end works the same way: the last adapter item must be visible with its bottom inside
		// the list height.
		return lv.getChildCount() == 0 || lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight();
	}
}
