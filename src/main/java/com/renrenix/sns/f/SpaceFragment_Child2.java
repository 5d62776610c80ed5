/*
 * Shows a paged list of DongTaiBean items fetched through StartManager.TiXing requests, ten per
 * page, with pull-down reloading from page one and pull-up fetching the next page. Each request
 * goes out through appContext.execute, and its reply comes back as a message into
 * onMessageReceived, which advances currentPage on success and then replaces or appends the
 * adapter's rows. A successful FRIEND message resets to page one and reloads. The adapter is given
 * this fragment as its OnSpaceListenner, so row clicks come back here to send a FriendORNot
 * request or open ReplyListActivity.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.ad.Space_Data_Adapter;
import com.renrenix.sns.b.DongTaiBean;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.OnSpaceListenner;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;

public class SpaceFragment_Child2 extends BaseListFragment implements OnSpaceListenner {

	/**
	 * Box id under which list replies are handled; it leads into the branch that replaces or
	 * appends rows.
	 */
	public static final int NT_GET_TIXING = 10000;
	private int currentPage = 1;
	private Space_Data_Adapter postListAdapter;
	/**
	 * Passed as the last argument of every TiXing request; getInstance sets it before the fragment
	 * is attached.
	 */
	public int type = 1;

	public static SpaceFragment_Child2 getInstance(int type) {
		SpaceFragment_Child2 f = new SpaceFragment_Child2();
		f.type = type;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setListShown(true);
		getListView().setDivider(getResources().getDrawable(R.drawable.huisecbcbcb));
		getListView().setDividerHeight(1);
		getPullToRefreshListView().setPullDownToRefreshEnable(true);
		getPullToRefreshListView().setPullUpToRefreshEnable(true);
		getListView().setBackgroundResource(R.color.white);
		initData(1);
	}

	/**
	 * Action 1 is the first load: it creates the adapter and requests only while no page has
	 * arrived, so a recreated view reuses the existing adapter without fetching again. Action 2
	 * requests currentPage with the existing adapter. Both attach the adapter to the list.
	 */
	private void initData(int action) {
		if (action == 1) {
			if (mDongTaiBean == null) {
				postListAdapter = new Space_Data_Adapter(getActivity(), this);
				appContext.execute(new StartManager.TiXing(1, currentPage, 10, this.type));
			}
		} else if (action == 2) {
			appContext.execute(new StartManager.TiXing(1, currentPage, 10, this.type));
		}
		getListView().setAdapter(postListAdapter);
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		getPullToRefreshListView().onRefreshComplete();
		@SuppressWarnings("unchecked")
		Response<DongTaiBean> resp = (Response<DongTaiBean>) letter.getSerializable("mResponse");
		// Errors leave before the switch: a 500 code or missing data shows the network tip. The
		// 401 branch opens login but does not return, so the switch still runs.
		if (resp.code == 500 || resp.data == null) {
			removeEmptyHeaderView();
			setEmptyHeaderView(R.drawable.list_sad, R.string.empty_network);
			return;
		} else if (resp.status == 401) {
			startActivity(LoginRegisterActivity.getIntent(getActivity(), 1));
		} else if (resp.status == 300) {
			getPullToRefreshListView().onRefreshComplete();
		}
		switch (boxID) {
			case MessageId.FRIEND:
				if (resp.status == 200) {
					// Starting again from page one makes this reload replace the list, because the
					// success reply moves currentPage to 2.
					currentPage = 1;
					initData(2);
				}
				break;
			case NT_GET_TIXING:
				if (resp.status == 200) {
					// currentPage names the next page to request. After page 1 succeeds it becomes
					// 2, which is how the check below tells that a first page arrived.
					currentPage++;
				}
				PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
				// Items from the response replace the list on a pull from start or for page 1 and
				// are appended on a pull from end.
				mDongTaiBean = (DongTaiBean) resp.data;
				if (mDongTaiBean.getItems() == null || mDongTaiBean.getItems().size() == 0) {
					// An empty page means there is nothing more to load, so pull-up stays off
					// until a later non-empty page turns it back on.
					getPullToRefreshListView().setPullUpToRefreshEnable(false);

				} else {
					removeEmptyHeaderView();
					// 第一页（下拉或关注后重新加载）总是替换列表
					if (mode == PullToRefreshBase.Mode.PULL_FROM_START || currentPage == 2) {
						postListAdapter.replaceList(mDongTaiBean.getItems());
					} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
						postListAdapter.appendList(mDongTaiBean.getItems());
					}
					getPullToRefreshListView().setPullUpToRefreshEnable(true);
				}

				// The tip is shown only when the adapter is empty after a pull from start; an
				// empty pull-up leaves the rows and any tip as they are.
				if (postListAdapter.getDataList() == null || postListAdapter.getDataList().size() <= 0) {
					if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
						setEmptyHeaderView(R.drawable.list_warning, R.string.empty_msg_tixing);
					}
				} else {
					removeEmptyHeaderView();
				}
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Page 1 is requested; its reply moves currentPage to 2 and so replaces the list.
		currentPage = 1;
		initData(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// currentPage already points at the next page, set when the previous reply succeeded.
		initData(2);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Last page received; it stays null until the first list reply, which is what initData(1)
	 * checks.
	 */
	DongTaiBean mDongTaiBean;

	@Override
	public void clickWithSomebody(int uid, boolean friend) {
		// act is 2 when friend is true, otherwise 1.
		int act = 1;
		if (friend) {
			act = 2;
		}

		appContext.execute(new StartManager.FriendORNot(act, uid, SpaceFragment_Child2.class.getName()));

	}

	@Override
	public void clickReleaseReply(int tid) {
		Intent mIntent = new Intent(getActivity(), ReplyListActivity.class);
		mIntent.putExtra("tid", tid);
		startActivity(mIntent);
	}

	@Override
	public void clickOrderTalk(int tagid, boolean pin) {

	}

}
