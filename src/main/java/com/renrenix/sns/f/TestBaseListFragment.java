/*
 * Fills a TestAdapter with placeholder rows. Shortly after the activity is created, and on every
 * pull down or up, it sends a StartManager.getTags request. When an NT_GET_DATA message arrives it
 * adds ten empty strings, replacing the list after a pull from start and appending after a pull
 * from end, then ends the refresh and enables pull-up.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.widget.ListView;

import com.renrenix.sns.ad.TestAdapter;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.m.StartManager;

import java.util.ArrayList;
import java.util.List;

public class TestBaseListFragment extends BaseListFragment {

	/**
	 * Box id that triggers adding rows; the rows added do not depend on the message contents.
	 */
	public static final int NT_GET_DATA = 2012;

	public static TestBaseListFragment newInstance() {
		return new TestBaseListFragment();
	}

	private TestAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListShown(true);
		getPullToRefreshListView().setPullDownToRefreshEnable(true);
		adapter = new TestAdapter(getActivity());
		getListView().setAdapter(adapter);
		// The first request waits 100 ms, posted on the list view's message queue after the
		// adapter is set.
		getListView().postDelayed(new Runnable() {
			@Override
			public void run() {
				appContext.execute(new StartManager.getTags(null));
			}
		}, 100);
	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			getPullToRefreshListView().onRefreshComplete();
			getPullToRefreshListView().setPullUpToRefreshEnable(true);
		}
	};

	/**
	 * Each call builds ten empty strings, so one pull-up grows the list by ten rows.
	 */
	public List<Object> doAddData() {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < 10; i++) {
			list.add("");
		}
		return list;
	}

	public void doAdd() {
		// In any mode other than these two, nothing is added.
		PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
		if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
			adapter.replaceList(doAddData());
		} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			adapter.appendList(doAddData());
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		switch (boxID) {
			case NT_GET_DATA:
				doAdd();
				getPullToRefreshListView().onRefreshComplete();
				getPullToRefreshListView().setPullUpToRefreshEnable(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		appContext.execute(new StartManager.getTags(null));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		appContext.execute(new StartManager.getTags(null));
	}

}
