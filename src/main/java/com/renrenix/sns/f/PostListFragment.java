/*
 * Shows a paged, pull-to-refresh list of posts, filtered by the "act" and "tagid" arguments, 10
 * posts per request. initData sends GetPostList requests; onMessageReceived takes the replies,
 * appending or replacing adapter rows by the current pull mode. Row taps arrive through
 * onPostListClick, which records the row position and tapped view. The LIKE, FAV, FRIEND and
 * GET_POST replies that follow update that recorded row, so they depend on the last tap. Shares go
 * through WeiXin, whose handler reports a Share for the last shared tid.
 */
package com.renrenix.sns.f;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.a.ShowImageActivity;
import com.renrenix.sns.ad.PostListAdapter;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.PostListBean;
import com.renrenix.sns.d.GuiderPopupwindows;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.OnPostListClickListener;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.o.extra.Umeng;
import com.renrenix.sns.o.extra.WeiXin;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.AbstractFileCache;
import com.renrenix.sns.u.imageutils.cache.FileCache;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;

public class PostListFragment extends BaseListFragment implements
		OnPostListClickListener, AbsListView.OnScrollListener {

	private PostListAdapter postListAdapter;

	/**
	 * tid holds the post being shared, so mHandler can report it once WeiXin signals.
	 */
	private int tid, uid;
	private AbstractFileCache fileCache;

	private UMSocialService mController;
	private WeiXin WXShare;

	private String imgUrl;
	/**
	 * Next page to request. It goes up by one after each GET_POSTS reply with data and is reset to
	 * 1 by pull-down. For example, after the first load it is 2, so a pull-up asks for page 2.
	 */
	private int currentPage = 1;
	/**
	 * Row position and view of the last tap. Action replies apply to this row, whichever post they
	 * concern.
	 */
	private int position;
	private View clickView = null;
	
	ImageLoader loader;
	/**
	 * Last reply received. initData(1) treats a null value as "never loaded" and otherwise only
	 * reattaches the existing adapter.
	 */
	Response<?> resp;
	GuiderPopupwindows guiderPopupwindows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化友盟，和微信
		fileCache = new FileCache(appContext);
		mController = Umeng.getUMSocialService();
		WXShare = new WeiXin(mController, getActivity(), mHandler);
	}
	
	/**
	 * Both ids are passed through unchanged as the first two GetPostList parameters.
	 */
	public static PostListFragment newInstance(int act,int id) {
		PostListFragment frg = new PostListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("act", act);
		bundle.putInt("tagid",id);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListShown(true);
		getPullToRefreshListView().setPullDownToRefreshEnable(true);
		getListView().setOnScrollListener(this);
		initData(1);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (GuiderPopupwindows.isShow(getActivity(),"postlist")) {
			// The guide runs 200 ms later, and only while the host is a HomeActivity whose
			// clickPos is 0. The visible frame's top offset is passed to the popup.
			getView().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (getActivity() instanceof HomeActivity) {
						if (((HomeActivity) getActivity()).clickPos == 0) {
							Rect outRect = new Rect();
							getActivity().getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(outRect);
							guiderPopupwindows = new GuiderPopupwindows(
									getActivity(), "postlist",
									outRect.top,
									R.drawable.guider_postlist_1,
									R.drawable.guider_postlist_2);
							guiderPopupwindows.showAtLocation(getView(),
									Gravity.CENTER, 0, 0);
						}
					}
				}
			}, 200);
		}
	}

	private void initData(int action) {
		Bundle bundle;
		// Action 1 is the first attach; action 2 re-requests currentPage from the refresh
		// callbacks. Both set the adapter on the list again.
		if (action == 1) {
			if (resp == null) {
				postListAdapter = new PostListAdapter(getActivity());
				postListAdapter.setPostListClickListener(this);
				loader = new ImageLoader(getActivity());
				bundle = getArguments();
				appContext.execute(new StartManager.GetPostList(bundle.getInt("act"),bundle.getInt("tagid"),0,currentPage, 10, getClass().getName()));
				getListView().setAdapter(postListAdapter);
			} else {
				getListView().setAdapter(postListAdapter);
				getPullToRefreshListView().setPullUpToRefreshEnable(true);
			}
		} else if (action == 2) {
			bundle = getArguments();
			appContext.execute(new StartManager.GetPostList(bundle.getInt("act"),bundle.getInt("tagid"),0,currentPage, 10, getClass().getName()));
			getListView().setAdapter(postListAdapter);
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		// The refresh indicator is stopped before any checks, so it ends even for null or failed
		// replies.
		getPullToRefreshListView().onRefreshComplete();
		resp = (Response<?>) letter
				.getSerializable("mResponse");
		if (resp != null) {
			removeEmptyHeaderView();
			if (resp.status == 401) {// 未登录
				startActivity(LoginRegisterActivity.getIntent(getActivity(), 1));
			} else if (resp.code == 500 || resp.data == null) {
				setEmptyHeaderView(R.drawable.list_sad,
						R.string.empty_network);
			} else {
				// Status 300 during a pull-up means there is no more data, and a toast is shown.
				if (resp.status == 300) {
					PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
					if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
						ViewUtil.toast(getActivity(), R.string.postlist_nodata_tip);
					}
				}
			}

			// This switch runs after the error branches above too; each case does its own checks.
			switch (boxID) {
			case MessageId.GET_POSTS:// 帖子列表
				if (resp.data != null) {
					currentPage++;
					PostListBean postListBean = (PostListBean) resp.data;
					PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
					 // An empty page turns off pull-up loading; a non-empty one turns it back on.
					 if(postListBean.getItems()==null || postListBean.getItems().size()==0){
						 getPullToRefreshListView().setPullUpToRefreshEnable(false); 
					 }else{
						 // Pull-down replaces the whole list and pull-up appends to it. The first
						 // load comes in PULL_FROM_START, so it replaces the list too.
						 if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
						 	postListAdapter.replaceList(postListBean.getItems());
						 } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
						 	postListAdapter.appendList(postListBean.getItems());
						 }
						 getPullToRefreshListView().setPullUpToRefreshEnable(true);
					 }
				}
				break;

			case MessageId.LIKE:// 赞
				if (resp.status == 200) {
					PostBean p = (PostBean) resp.data;
					if(clickView!=null){
						postListAdapter.getItem(position).setLike(p.getLike());
						postListAdapter.getItem(position).setLiketimes(p.getLiketimes());
						// clickView is the tapped like view. findViewById returns the view itself
						// when the id matches, so the text update lands on it.
						clickView.setSelected(p.getLike());
						if (p.getLiketimes() <= 0) {
							((TextView)clickView.findViewById(R.id.postlist_like)).setText("赞");
						} else {
							((TextView)clickView.findViewById(R.id.postlist_like)).setText(p.getLiketimes() + "");
						}
					}
				}
				break;
			case MessageId.FAV:// 收藏
				if (resp.status == 200) {
					// clickView is cast to TextView, so this reply expects the favourite button to
					// be the last view tapped.
					postListAdapter.getItem(position).setFav(((PostBean)resp.data).getFav());
					if(((PostBean)resp.data).getFav()){
						((TextView)clickView).setText(R.string.shoucanged);
					}else{
						((TextView)clickView).setText(R.string.shoucang);
					}
				}
				break;
			case MessageId.FRIEND:// 关注
				if (resp.status == 200) {
					postListAdapter.getItem(position).setFriend(((PostBean)resp.data).getFriend());
					// Follow state is drawn by the adapter, so the rows are rebuilt rather than
					// patching clickView.
					postListAdapter.notifyDataSetChanged();
				}
				break;
			case MessageId.GET_POST:// 帖子详情
				PostBean postBean = (PostBean)resp.data;
				if(resp.status==200 && postBean!=null){
					// Only the post text of the recorded row is refreshed from the detail reply.
					postListAdapter.getItem(position).setPost(postBean.getPost());
					postListAdapter.notifyDataSetChanged();
				}
				break;

			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Pull-down starts again from page 1; the reply's PULL_FROM_START mode then replaces the
		// list.
		currentPage = 1;
		initData(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Pull-up keeps currentPage, which already points past the last page loaded.
		initData(2);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int status) {
		// The adapter is marked busy during any scroll state other than idle.
		if (status == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 显示数据
			postListAdapter.setBusy(false);
		} else {
			// 不显示数据
			postListAdapter.setBusy(true);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mController != null) {
			// The share board is closed so it does not outlive the fragment.
			mController.dismissShareBoard();
		}
	}

	@Override
	public void onPostListClick(View view, int position) {
		PostBean postBean = postListAdapter.getItem(position);
		this.position = position;
		// The toggle request uses 1 to turn a state on and 2 to turn it off, chosen from the row's
		// current flag.
		int act = 1;
		clickView = view;
		switch (view.getId()) {
		case R.id.postlist_usericon:
			startActivity(MyProfileActivity.getIntent(getActivity(),
					postBean.getUid()));
			break;
		case R.id.postlist_guanzhu:
			if (postBean.getFriend()) {
				act = 2;
			}
			appContext.execute(new StartManager.FriendORNot(act, postBean.getUid(),getClass().getName()));
			break;
		case R.id.postlist_postimage:
			String uri = postBean.getImg();
			startActivity(ShowImageActivity.getIntent(getActivity(), uri));
			break;
		case R.id.postlist_loadmore:
			// Both reply entries open ReplyListActivity for the post; mode 1 comes from load-more,
			// mode 2 from the reply button.
			startActivity(ReplyListActivity.getIntent(getActivity(), postBean.getTid(),1));
			break;
		case R.id.postlist_reply:// 评论
			startActivity(ReplyListActivity.getIntent(getActivity(), postBean.getTid(),2));
			break;
		case R.id.postlist_like:
			if (postBean.getLike()) {
				act = 2;
			}
			appContext.execute(new StartManager.LikeORNot(getClass().getName(), act,postBean.getTid()));
			break;
		case R.id.postlist_fav:
			if (postBean.getFav()) {
				act = 2;
			}
			appContext.execute(new StartManager.FavORNot(act, postBean.getTid(), getClass().getName()));
			break;
		case R.id.postlist_share:
			// The tid is kept in the field because the later share report in mHandler reads it
			// from there.
			tid = postBean.getTid();
			WXShare.addWXPlatform(
					postBean.getNickname(),
					postBean.getPost(),
					fileCache.getFile(postBean.getImg())
							.getAbsolutePath(), tid);
			break;
		}

	}
	/**
	 * WeiXin signals through this handler. Any message sends Share(1, tid) for the post last
	 * shared from this list.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			appContext.execute(new StartManager.Share(1, tid));
		}
	};
	

}
