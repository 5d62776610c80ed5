/*
 * Shows a paged list of tags, requested twelve at a time through StartManager.GetTagList and
 * delivered back as NT_GET_TAGSLIST messages through the notifier registration in BaseFragment.
 * The iswho argument picks the mode: 1 lists the signed-in user's subscriptions with a trailing
 * null row, 2 lists another user's, and 3 is a discovery list that also sends type. Pull-down
 * resets pageIndex to 1 and replaces the list, pull-up appends the next page, and each handled
 * page advances pageIndex. Pin and unpin replies update a single item's pin flag.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.ad.DingYueListAdapter;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.b.TagListBean;
import com.renrenix.sns.d.GuiderPopupwindows;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.u.TaskManagerUtil;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class DingYueListFragment extends BaseListFragment {

	private int pageIndex = 1;
	private DingYueListAdapter adapter;
	private String token;
	private int id;
	/**
	 * Sent with each request: 2 for modes 1 and 2, and 1 for mode 3 and for register mode, as set
	 * in onActivityCreated.
	 */
	private int act = 1;
	private int type = 1;
	private int iswho = 1;
	private View view;
	private TextView tvLabel;
	GuiderPopupwindows guiderPopupwindows;
	/**
	 * Last tag list reply; while it is non-null, a rebuilt view reuses the existing adapter
	 * instead of fetching again.
	 */
	Response<TagListBean> resp;

	/**
	 * Set by any reply that carries data; the next onResume then reloads from page 1 and clears
	 * it.
	 */
	private boolean isUpdate;
	public static final int REQ_EDIT_TAG = 2012;

	public static DingYueListFragment newInstance(int id, int size, int iswho,boolean isRegister) {
		DingYueListFragment frg = new DingYueListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("size", size);
		bundle.putInt("iswho", iswho);
		bundle.putBoolean("isregister", isRegister);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		token = appContext.getPreference().getString("toKen", null);
		id = getArguments().getInt("id");
		iswho = getArguments().getInt("iswho");
		ActionBar mActionBar = getSupportActionBar();
		// Register flow: a back image on the left and an enter button on the right, whose tap is
		// handled in onActionItemSelected.
		if(getArguments().getBoolean("isregister",false))
		{
			act = 1;
			mActionBar.setTitle("选择喜欢的内容");
			mActionBar.setActionItem(R.id.frame_actionbar_left_container, R.drawable.back, ActionBar.TYPE_IMAGE);
			TextView view = new TextView(getActivity());
			view.setBackgroundResource(R.drawable.btn_login);
			view.setGravity(Gravity.CENTER);
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewUtil.dip2px(
					getActivity(), 50), ViewUtil.dip2px(getActivity(), 30)));
			view.setPadding(5, 2, 5, 2);
			view.setText("进入");
			view.setTextColor(Color.WHITE);

			mActionBar.setActionItemInternal1(R.id.frame_actionbar_right_container, view,2,true);
			mActionBar.setOnActionItemClickListener(this);
		}else
		{
			switch (iswho) {
			case 1:
				getSupportActionBar().setTitle("我已订阅的所有话题");
				// Own subscriptions use the signed-in uId from preferences in place of the id
				// argument, or 0 if none is stored.
				id = appContext.getPreference().getInt("uId", 0);
				act = 2;
				break;
			case 2:
				act = 2;
				getSupportActionBar().setTitle("TA已订阅的所有话题");
				break;
			case 3:
				act = 1;
				getSupportActionBar().setTitle("发现");
				break;
			default:
				break;
			}
		}
		setListShown(true);
		// First time only: creates the adapter and requests page 1.
		if (resp == null) {
			adapter = new DingYueListAdapter(getActivity(), iswho, id);
			doSearch();
		}
		
		getListView().setAdapter(adapter);
		getPullToRefreshListView().setPullDownToRefreshEnable(true);// 下拉刷新使能
		setHeaderView();
	}

	public void setHeaderView() {
		// The header is inflated once and reused.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.dingyue_activity, null);
			tvLabel = (TextView) view.findViewById(R.id.tvLabel);
		}
		if (iswho == 3) {
			tvLabel.setText("所有的话题");
		} else {
			int size = getArguments().getInt("size");
			// Until a page arrives, the label shows the size argument.
			tvLabel.setText(getResources().getString(R.string.label_dingyue, size));
		}

		addHeaderView(view);
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		// Called before the box check, so the refresh indicator stops for every message, including
		// failures.
		getPullToRefreshListView().onRefreshComplete();
		switch (boxID) {
		case MessageId.NT_GET_TAGSLIST: {
			resp = (Response<TagListBean>) letter.getSerializable("mResponse");
			PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
			if (resp != null) {
				boolean isUp = false;
				if (resp.data != null) {

					isUpdate = true;
					List<TagBean> newList = resp.data.getItems();
					if (newList != null) {
						// A full page of 12 means more may follow, so pull-up stays enabled; a
						// page of 7 items disables it.
						if (newList.size() >= 12) {
							isUp = true;
						}
						// 第一页（下拉或回到本页重新加载）总是替换列表
						if (mode == PullToRefreshBase.Mode.PULL_FROM_START || pageIndex == 1) {
							// In mode 1 the null entry is a placeholder row that must stay last.
							if (iswho == 1) {
								newList.add(null);
							}
							adapter.replaceList(newList);
						} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
							if (iswho == 1) {// 空行始终排在最后
								// Removes the old placeholder before appending, so only one null
								// remains, at the end.
								adapter.getDataList().remove(null);
								newList.add(null);
							}
							adapter.appendList(newList);// 紧接着游标
						}

						pageIndex++;
						if (iswho != 3) {
							if (iswho == 1) {
								// Subtracts the null row: 12 tags plus the placeholder make 13
								// entries and a label of 12.
								tvLabel.setText(getResources().getString(R.string.label_dingyue, adapter.getDataList().size()-1));
							}else
							{
								tvLabel.setText(getResources().getString(R.string.label_dingyue, adapter.getDataList().size()));
							}
							

						}
					} else {
						// A missing items list in mode 1 still shows just the placeholder and a
						// count of 0.
						if (iswho == 1) {
							List<TagBean> newList1 = new ArrayList<TagBean>();
							newList1.add(null);
							adapter.replaceList(newList1);
							tvLabel.setText(getResources().getString(R.string.label_dingyue, 0));
						}
					}
				}
				if (isUp) {
					getPullToRefreshListView().setPullUpToRefreshEnable(true);
				} else {
					getPullToRefreshListView().setPullUpToRefreshEnable(false);
				}
			}
			break;
		}
		case MessageId.NT_PINTAG_OR_CANCEL: {// 关注
			Response<Object> resp = (Response) letter.getSerializable("mResponse");
			if (resp != null && resp.status == 200) {
				int pos = letter.getInt("pos");
				int act = letter.getInt("act");
				// act 1 pins the item at pos and act 2 unpins it; any other value only refreshes
				// the view.
				if (act == 1) {
					adapter.getItem(pos).setPin(true);
				} else if (act == 2)// 取消
				{
					adapter.getItem(pos).setPin(false);
				}
				// Sets HomeActivity's isUpdate flag when that activity is the host.
				if (getActivity() instanceof HomeActivity) {
					((HomeActivity) getActivity()).isUpdate = true;
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}

		}
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView, int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		
		switch (itemId) {
		case R.id.frame_actionbar_right_container:
			// The enter button starts HomeActivity and calls finishAllActivity, but only when
			// TaskManagerUtil.isExsit finds no HomeActivity; otherwise nothing happens.
			if (!TaskManagerUtil.isExsit(getActivity(), HomeActivity.class.getName())) {
				startActivity(new Intent(getActivity(), HomeActivity.class));
				appContext.finishAllActivity();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() instanceof HomeActivity) {
					int clickPos = ((HomeActivity) getActivity()).clickPos;
				}
			}
		}, 200);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isUpdate)
		{
			pageIndex=1;
			doSearch();
			isUpdate=false;
		}
	}

	private void doSearch() {
		// Modes 1 and 2 send 0 in place of type; any iswho outside 1 to 3 sends no request.
		switch (iswho) {
		case 1:
		case 2:
			appContext.execute(new StartManager.GetTagList(token, 12, pageIndex, id, 0, act, getClass().getName()));
			break;
		case 3:
			appContext.execute(new StartManager.GetTagList(token, 12, pageIndex, id, type, act, getClass().getName()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		pageIndex = 1;
		doSearch();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// There is no reset here, because pageIndex was already advanced by the last handled
		// reply.
		doSearch();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_EDIT_TAG:
			// Reloads page 1 only when the editor returns result 1 with isUpdate set to true.
			if (resultCode == 1) {
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate) {
					pageIndex = 1;
					doSearch();
				}
			}
			break;

		default:
			break;
		}
	}
}
