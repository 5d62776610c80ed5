/*
 * Shows a pull-to-refresh list of replies to one post (tid), with the post's detail fragment
 * embedded as the list header. currentPage is the paging state: initData asks for page currentPage
 * with ten items per page. Each non-empty REPLY_LIST_GET reply advances currentPage, pull-down
 * resets it to 1, and pull-up asks for the current value again. An empty reply shows an empty-tip
 * footer and turns off pull-up. A message under box ID 2 reloads from page 1.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.ad.ReplyListAdapter;
import com.renrenix.sns.b.ReplyBean;
import com.renrenix.sns.b.ReplyListBean;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.ViewUtil;

/**
 * 回复列表
 * 
 * @Title: ReplyListFragment.java
 */

public class ReplyListFragment extends BaseListFragment {

	private ReplyListAdapter replyListAdapter;
	public static final int REPLY_LIST_GET = 1;
	/**
	 * -1 until onActivityCreated reads the "tid" argument.
	 */
	private int tid = -1;
	private LinearLayout headView;
	/**
	 * Next page to request, counted from 1.
	 */
	private int currentPage = 1;
	PostDetailFragment postDetailFragment;
	View emptyView;

	public static ReplyListFragment newInstance(int tid) {
		ReplyListFragment replyListFragment = new ReplyListFragment();
		
		Bundle bundle = new Bundle();
		bundle.putInt("tid", tid);
		replyListFragment.setArguments(bundle);
		return replyListFragment;
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		setListShown(true);
		getPullToRefreshListView().setPullDownToRefreshEnable(true);
		replyListAdapter = new ReplyListAdapter(getActivity());
		getListView().setAdapter(replyListAdapter);
		// tid must be read before setHeader and initData, since both use it.
		tid = getArguments().getInt("tid");
		setHeader();
		initData();
	}

	public void initData() {
		// Page size is fixed at 10.
		appContext.execute(new StartManager.GetReplyList(currentPage, 10, tid));
	}

	public void setCurrentPage(int sCurrentPage) {
		currentPage = sCurrentPage;
	}

	public void updateData(String replyStr) {
		ReplyBean reply = new ReplyBean();
		reply.setTid(tid);
		reply.setPost(replyStr);
	}

	private void setHeader() {
		if (headView == null) {
			headView = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.frg_replace, null);
		}
		// headView is inflated once per instance and holds the frg_replace container that the
		// detail fragment fills.
		addHeaderView(headView);
		if (postDetailFragment == null)
			postDetailFragment = PostDetailFragment.newInstance(tid);
		// Uses the child fragment manager so the detail fragment lives inside this fragment's
		// header.
		FragmentTransaction ft = this.getChildFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.push_in_right_to_left, 0);
		ft.replace(R.id.frg_replace, postDetailFragment, "fragment");
		ft.commit();
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		// Stops the refresh indicator for every message, before any status check.
		getPullToRefreshListView().onRefreshComplete();
		PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
		Response<?> resp = (Response<?>) letter.getSerializable("mResponse");
		if (resp != null) {
			// Error statuses only trigger a toast or the login screen; processing still goes on to
			// the box-ID checks below.
			if (resp.code == 500) {
				ViewUtil.toast(getActivity(), "服务器出现问题，请稍后再试");
			} else if (resp.status == 401 || resp.status == 400) {
				ViewUtil.toast(getActivity(), "登入账号后进行操作");
				Intent login = new Intent(getActivity(),
						LoginRegisterActivity.class);
				startActivity(login);
			}

			// Box 2 reloads from the first page and skips the list handling.
			if (boxID == 2) {
				currentPage = 1;
				initData();
				return;
			}
			switch (boxID) {
			case REPLY_LIST_GET:
				if (resp.code == 200) {
					ReplyListBean replyListBean = (ReplyListBean) resp.data;
					if (replyListBean.getItems() == null
							|| replyListBean.getItems().size() == 0) {
						// The empty tip is added only once, and only on a pull-down; a placeholder
						// ReplyBean goes into the adapter next to it.
						if (mode == PullToRefreshBase.Mode.PULL_FROM_START && emptyView == null) {
							emptyView = LayoutInflater.from(getActivity())
									.inflate(R.layout.empty_tip, null);
							ImageView ivEmpty = (ImageView) emptyView
									.findViewById(R.id.ivEmpty);
							TextView tvEmpty = (TextView) emptyView
									.findViewById(R.id.tvEmpty);
							Drawable drawable = getResources().getDrawable(
									R.drawable.list_reply);
							String msg = getResources().getString(
									R.string.empty_huifu);
							ivEmpty.setImageDrawable(drawable);
							tvEmpty.setText(Html.fromHtml(msg));
							getListView().addFooterView(emptyView);
							replyListAdapter.addEmptyData(new ReplyBean());
						}
						getPullToRefreshListView().setPullUpToRefreshEnable(false);
						getPullToRefreshListView().requestLayout();
						break;
					}
					// Advances before choosing replace or append. For example, the first load
					// sends page 1; a non-empty reply makes currentPage 2, which selects replace.
					// A pull-up then sends page 2, and the reply makes currentPage 3 with mode
					// PULL_FROM_END, which selects append.
					currentPage++;
					// Real data removes the empty tip and its placeholder item.
					if (emptyView != null) {
						emptyView.setVisibility(View.GONE);
						replyListAdapter.removeEmptyData();
						emptyView = null;
					}
					// 第一页（下拉或回复后重新加载）总是替换列表
					if (mode == PullToRefreshBase.Mode.PULL_FROM_START || currentPage == 2) {
						replyListAdapter.replaceList(replyListBean.getItems());
					} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
						replyListAdapter.appendList(replyListBean.getItems());
					}
					getPullToRefreshListView().setPullUpToRefreshEnable(true);
				}
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		currentPage = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Asks for currentPage unchanged, because it was already advanced on the last successful
		// load.
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
