/*
 * Gives the base list fragment a PullToRefreshListView built on the host activity; inflater and
 * saved state go unused.
 */
package com.renrenix.sns.f.lf;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {
	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}
