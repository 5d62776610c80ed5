/*
 * Shows a paged list of the users someone follows (type 1) or their fans (type 2), for the current
 * user (iswho 1) or another user (iswho 2). Setup sets the title, wires the adapter and requests
 * the first page through StartManager. Replies come back in onMessageReceived keyed by box id. One
 * kind of reply fills the list: pull-down replaces it and pull-up appends to it. The other kind
 * follows up on a row tap, which toggles the follow state via FriendORNot. pageIndex and the
 * tapped position are shared between the requests and their replies.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.ad.GuanZhuOrFansListAdapter;
import com.renrenix.sns.b.FansBean;
import com.renrenix.sns.b.FansListBean;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.OnPostListClickListener;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;

import java.util.List;

public class GuanZhuOrFansListFragment extends BaseListFragment implements OnPostListClickListener{
	private GuanZhuOrFansListAdapter adapter;
	public static final int NT_ADD_FAV = 2013;
	public static final int NT_DELETE_FAV = 2014;
	public static final int NT_QUERY_GUANZHU_FANS = 2015;
	/**
	 * This is the next page to request. A successful query advances it and pull-down resets it to
	 * 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * This is the row last tapped in onPostListClick. A FRIEND reply applies its result to this
	 * row, so a second tap before the reply arrives retargets it.
	 */
	private int position;
	private int type;
	private int uid;
	private int iswho;

	public static GuanZhuOrFansListFragment newInstance(int uid ,int type , int iswho){ // type 1 关注别人 2 粉丝  iswho  1 我的     2其他人
		GuanZhuOrFansListFragment frg = new GuanZhuOrFansListFragment();
		Bundle args = new Bundle();
		args.putInt("uid", uid);
		args.putInt("type", type);
		args.putInt("iswho", iswho);
		frg.setArguments(args);
		return frg;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListShown(true);
		
		uid = getArguments().getInt("uid");
		type = getArguments().getInt("type");
		iswho = getArguments().getInt("iswho");
		if(iswho == 1){//我的
			if(type == 1){
				getSupportActionBar().setTitle("我关注的人");
			}else if(type == 2){
				getSupportActionBar().setTitle("我的粉丝");
			}
			// For the own-user lists, the uid argument is replaced by the stored "uId" preference.
			// A missing preference yields 0, which skips the query below.
			uid = appContext.getPreference().getInt("uId", 0);
		}else if(iswho == 2){//其他人
			if(type == 1){
				getSupportActionBar().setTitle("TA关注的人");
			}else if(type == 2){
				getSupportActionBar().setTitle("TA的粉丝");
			}
		}
		adapter = new GuanZhuOrFansListAdapter(getActivity(),type,iswho);
		adapter.setPostListClickListener(this);
		getListView().setAdapter(adapter);
		getListView().setDivider(getResources().getDrawable(R.drawable.huisecbcbcb));
		getListView().setHeaderDividersEnabled(false);
		getListView().setDividerHeight(1);
		getListView().setBackgroundColor(getResources().getColor(R.color.white));
		getPullToRefreshListView().setPullDownToRefreshEnable(true);
		
		//查询列表
		if(uid != 0){//uid  用户id
			appContext.execute(new StartManager.QueryGuanZhuOrFansList(type,pageIndex, pageSize,uid,getClass().getName()));
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		// The refresh spinner is stopped before anything else, so it ends even on the early return
		// for network errors.
		getPullToRefreshListView().onRefreshComplete();
        Response<?> resp = (Response<?>)letter.getSerializable("mResponse");
		// A null response or code 500 shows the network-error header and stops here, so neither
		// switch branch runs.
		if(resp==null || resp.code ==500){
			this.setEmptyHeaderView(R.drawable.list_sad, R.string.empty_network);
			return;
		}
		// A 401 opens the login activity, but processing still continues into the switch below.
		if(resp!=null && resp.status == 401){
			Intent intent = LoginRegisterActivity.getIntent(getActivity(), 1);
			startActivity(intent);
		}
		switch(boxID){
		case MessageId.FRIEND:
			if(resp!= null){
				switch (resp.status) {
				case 200:
					PostBean bean = (PostBean) resp.data;
					if(type == 1){//关注
						if(iswho == 1){//我的 删除关注
							// In the user's own following list, a successful toggle means an
							// unfollow, so the row is removed instead of updated.
							adapter.removeItem(position);
							adapter.notifyDataSetChanged();
						}else{
							adapter.getItem(position).setFriendStatus(bean.getFriend());
							adapter.notifyDataSetChanged();
						}
					}else if(type == 2){//粉丝
						adapter.getItem(position).setFriendStatus(bean.getFriend());
						adapter.notifyDataSetChanged();
					}
					break;
				
				}
			}
			break;
		case NT_QUERY_GUANZHU_FANS:
			boolean isUp = false;
			PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
			if(resp!=null && resp.status == 200){
				if(resp.data!= null){
					FansListBean fansList = (FansListBean) resp.data;
					List<FansBean> newList = fansList.getItems();
					
					// The page counter advances whenever data is non-null, even if the item list
					// is null.
					pageIndex ++;
					if(newList!=null){//请求成功的话
						// Here 10 matches pageSize, so only a full page enables loading more. For
						// example, 10 items on page 1 enable pull-up and pageIndex becomes 2,
						// while 7 items disable it.
						if(newList.size()>=10)isUp=true;
						if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
								adapter.replaceList(newList);
						} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
								adapter.appendList(newList);
						}
						removeEmptyHeaderView();
					}
				}
			}else{ //没数据
				// The empty-state header is shown only for a failed or non-200 reply to a
				// pull-down while the list is empty. A failed pull-up leaves the current rows as
				// they are.
				if((adapter.getDataList() == null || adapter.getDataList().size()<=0)
						&& mode == PullToRefreshBase.Mode.PULL_FROM_START){
					if(type == 1){
						if(iswho == 1){
							this.setEmptyHeaderView(R.drawable.list_attention, R.string.empty_my_gz);
						}else{
							this.setEmptyHeaderView(R.drawable.list_attention, R.string.empty_ta_gz);
						}
					}else{
						if(iswho == 1){
							this.setEmptyHeaderView(R.drawable.list_fans, R.string.empty_my_fans);
						}else{
							this.setEmptyHeaderView(R.drawable.list_fans, R.string.empty_ta_fans);
						}
					}
				}
			}
			// isUp stays false on any non-200 or empty reply, so pull-up is switched off until a
			// full page arrives.
			if(isUp){
				getPullToRefreshListView().setPullUpToRefreshEnable(true);
			}else{
				getPullToRefreshListView().setPullUpToRefreshEnable(false);
			}
			break;
		}
	}
	
	@Override
	public void onPostListClick(View view, int position) {
		FansBean bean = adapter.getItem(position);
		this.position = position;
		// act is 1 when the row is not currently a friend and 2 when it is. The same request
		// therefore both follows and unfollows.
		int act = 1;
		if(bean.isFriendStatus()){
			act = 2;
		}
		appContext.execute(new StartManager.FriendORNot(act, bean.getUid(), getClass().getName()));
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Resetting to page 1 pairs with the reply replacing the whole list for PULL_FROM_START.
		pageIndex = 1; //刷新页码    下拉要刷新
		//查询列表
		appContext.execute(new StartManager.QueryGuanZhuOrFansList(type,pageIndex, pageSize,uid,getClass().getName()));
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		//查询列表
		appContext.execute(new StartManager.QueryGuanZhuOrFansList(type,pageIndex, pageSize,uid,getClass().getName()));
	}
}
