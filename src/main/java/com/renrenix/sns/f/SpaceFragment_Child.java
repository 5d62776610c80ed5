/*
 * Shows one pull-to-refresh feed of DongTaiBean items, requested 10 at a time with the type given
 * to getInstance. It handles follow, reply and subscribe taps from Space_Data_Adapter rows through
 * OnSpaceListenner. Requests go out through initData and replies come back in onMessageReceived by
 * box ID. currentPage links the two: it is reset to 1 before a reload and advanced after each
 * successful page.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class SpaceFragment_Child extends BaseListFragment implements OnSpaceListenner{

	private int currentPage = 1;
	DongTaiBean mDongTaiBean;
	private Space_Data_Adapter postListAdapter;
	/**
	 * Set on the field by getInstance and sent with every DongTai request.
	 */
	public int type= 1;
	/**
	 * Box ID matched in onMessageReceived for feed pages.
	 */
	public static final int NT_GET_DONGTAI = 10000;


	public static SpaceFragment_Child getInstance(int _type) {
		SpaceFragment_Child f = new SpaceFragment_Child();
		f.type=_type;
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
	 * Mode 1 builds the adapter and sends a request only while no page has arrived yet; mode 2
	 * always requests currentPage. In both cases the current adapter is reattached to the list.
	 */
	private void initData(int _mode){
		if(_mode == 1){//首次
			if(mDongTaiBean == null){
				postListAdapter = new Space_Data_Adapter(getActivity(), this);
				appContext.execute(new StartManager.DongTai(1, currentPage, 10, type));
			}
		}else if(_mode == 2){//刷新
			appContext.execute(new StartManager.DongTai(1, currentPage, 10, type));
		}
		getListView().setAdapter(postListAdapter);
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		getPullToRefreshListView().onRefreshComplete();
		final Response<?> resp = (Response<?>) letter.getSerializable("mResponse");
		// Missing data or a 500 code goes to the else branch, which shows the network error
		// header.
		if (resp.data != null && resp.code != 500) {// 正确的数据返回
			if (resp.status == 401) {
				startActivity(LoginRegisterActivity.getIntent(getActivity(), 1));
			} else if (resp.status == 300) {
				getPullToRefreshListView().onRefreshComplete();
			}
			switch (boxID) {
			default:
				break;
			// Boxes 200 and 10003 reload the first page after a follow or subscribe in the feed.
			case MessageId.FRIEND:
			case MessageId.NT_PINTAG_OR_CANCEL:
				// Only a successful follow or subscribe resets to page 1 and reloads.
				if (resp.status == 200) {
					currentPage = 1;
					initData(2);
				}
				break;
			case NT_GET_DONGTAI:
				PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
				if (resp.status == 200) {
					// Advanced before the list is updated, so currentPage is 2 right after the
					// first page. A reload after a follow lands here with 2 and replaces the list
					// whatever the pull mode; page 2 then makes it 3 and is appended on a pull
					// from the bottom.
					currentPage += 1;
					mDongTaiBean = (DongTaiBean) resp.data;
					if (mDongTaiBean.getItems() != null && mDongTaiBean.getItems().size() != 0) {
						// 第一页（下拉或关注后重新加载）总是替换列表
						if (mode == PullToRefreshBase.Mode.PULL_FROM_START || currentPage == 2) {
							postListAdapter.replaceList(mDongTaiBean.getItems());
						} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
							postListAdapter.appendList(mDongTaiBean.getItems());
						}
						getPullToRefreshListView().setPullUpToRefreshEnable(true);
					} else {
						// An empty page turns pull-up off, and the next non-empty page turns it
						// back on.
						getPullToRefreshListView().setPullUpToRefreshEnable(false);
					}
				}
				if (postListAdapter.getDataList() != null && postListAdapter.getDataList().size() > 0) {
					removeEmptyHeaderView();
				} else {
					// The empty header is shown only in pull-from-start mode.
					if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
						setEmptyHeaderView(R.drawable.list_dynamic, R.string.empty_msg_dongtai);
					}
				}
				break;
			}
		} else {
			removeEmptyHeaderView();
			setEmptyHeaderView(R.drawable.list_sad, R.string.empty_network);
			Log.d(getClass().getName(), "");
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		currentPage = 1;
		initData(2);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		initData(2);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void clickWithSomebody(int fuid, boolean _isfriend) {
		// Sends 2 when the user is already a friend and 1 otherwise.
		appContext.execute(new StartManager.FriendORNot(_isfriend ? 2 : 1, fuid, SpaceFragment_Child.class.getName()));
	}
	@Override
	public void clickReleaseReply(int tid) {
		Intent mIntent=new Intent(getActivity(), ReplyListActivity.class);
		// The tid extra names the post whose replies ReplyListActivity shows.
		mIntent.putExtra("tid", tid);
		startActivity(mIntent);
	}

	@Override
	public void clickOrderTalk(int tagId, boolean _isOrder) {
		// Sends 2 when _isOrder is true and 1 otherwise.
		appContext.execute(new StartManager.PinTagORNot(_isOrder ? 2 : 1, tagId, SpaceFragment_Child.class.getName()));
	}

}
