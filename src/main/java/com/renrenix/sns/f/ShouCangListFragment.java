/*
 * Shows a paged list of posts that can be switched between a grid adapter and a list adapter, both
 * fed the same pages, and handles taps on the controls inside each list row. Pages of 12 posts are
 * requested through appContext.execute, and replies come back in onMessageReceived by box ID. A
 * pull from the top replaces the lists and a pull from the bottom appends to them. The act
 * argument picks the header: 3 hosts a MyProfileFragment in a child container, while 2 and 4 ask
 * the host activity to add one. Like, follow and favourite taps save the row position and the
 * tapped view so the matching reply can update them.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.a.ShouCangListActivity;
import com.renrenix.sns.a.TagNoteListActivity;
import com.renrenix.sns.ad.GridViewListViewModeAdapter;
import com.renrenix.sns.ad.PostListAdapter;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.PostListBean;
import com.renrenix.sns.f.lf.BaseListFragment;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.OnPostListClickListener;
import com.renrenix.sns.i.OnTagHeaderRefreshListener;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.o.extra.Umeng;
import com.renrenix.sns.o.extra.WeiXin;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.AbstractFileCache;
import com.renrenix.sns.u.imageutils.cache.FileCache;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 通用列表模式。//包括我的便签列表//列表或者宫格同时切换
 */
public class ShouCangListFragment extends BaseListFragment implements OnPostListClickListener, MyProfileFragment.onSetParentFragmentShowType {
	/**
	 * Kept in step with adapterList: each page of posts is given to both, and the empty check in
	 * onMessageReceived reads this one.
	 */
	public GridViewListViewModeAdapter adapterGrid;
	private PostListAdapter adapterList;
	private int tagid, uid, act;
	/**
	 * Page sent with the next request; a pull from the top resets it to 1, and it advances by one
	 * after each page that returns items.
	 */
	private int pageIndex = 1;// 当前页下标
	private OnTagHeaderRefreshListener tagHeaderRefreshListener;
	private MyProfileFragment myProfielFrg;
	/**
	 * Last reply from onMessageReceived; while it is null, onActivityCreated treats the fragment
	 * as new and builds its adapters, loader and share helpers.
	 */
	Response<?> resp;
	ImageLoader imageLoader;
	private AbstractFileCache fileCache;
	/**
	 * Tapped view and row are saved by onPostListClick and read when the like, follow or favourite
	 * reply arrives.
	 */
	private View ClickView = null;
	private int position;
	// 分享
	private WeiXin WXShare;
	private UMSocialService mController;
	private int tid;
	// 微信分享回调，上报当前分享的帖子
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			appContext.execute(new StartManager.Share(1, tid));
		}
	};

	public static ShouCangListFragment newInstace(int act, int uid, int tagid) {
		ShouCangListFragment frg = new ShouCangListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("act", act);
		bundle.putInt("tagid", tagid);
		bundle.putInt("uid", uid);
		frg.setArguments(bundle);
		return frg;
	}

	/**
	 * Leaves uid out, so onActivityCreated reads it as 0.
	 */
	public static ShouCangListFragment newInstace(int act, int tagid) {
		ShouCangListFragment frg = new ShouCangListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("act", act);
		bundle.putInt("tagid", tagid);
		frg.setArguments(bundle);
		return frg;
	}

	public void setTagHeaderRefreshListener(OnTagHeaderRefreshListener tagHeaderRefreshListener) {
		this.tagHeaderRefreshListener = tagHeaderRefreshListener;
	}

	/**
	 * Inflates the frg_replace layout as a list header and puts frg into its container under the
	 * tag "list". A MyProfileFragment also gets this fragment as its show-type callback, so it can
	 * switch adapters through onSetAdapter. Needs the list view, so call it only once the view
	 * exists.
	 */
	public void setHeaderView(Fragment frg) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_replace, null);
		getListView().addHeaderView(view);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (frg instanceof MyProfileFragment) {
			((MyProfileFragment) frg).setShowtype(this);
		}
		transaction.replace(R.id.frg_replace, frg, "list");
		transaction.commit();
	}

	public void addHeaderView(View view) {
		super.addHeaderView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListShown(true);
		act = getArguments().getInt("act");
		getListView().setDivider(null);
		getPullToRefreshListView().setBackgroundResource(R.color.huisedfdfdf);
		getListView().setBackgroundResource(R.color.white);
		getPullToRefreshListView().setPullDownToRefreshEnable(true);
		tagid = getArguments().getInt("tagid", 0);
		uid = getArguments().getInt("uid", 0);
		// Runs only on first creation, and doSearch(act != 3) sends no request here for act 3.
		if (resp == null) {
			adapterGrid = new GridViewListViewModeAdapter(getActivity(), 3);
			adapterList = new PostListAdapter(getActivity());
			adapterList.setPostListClickListener(this);
			imageLoader = new ImageLoader(getActivity());
			fileCache = new FileCache(appContext);
			//分享
			mController = Umeng.getUMSocialService();
			//微信分享
			WXShare = new WeiXin(mController, getActivity(), mHandler);
			getListView().setAdapter(adapterList);
			doSearch(act != 3);
		} else {
			getListView().setAdapter(adapterList);
		}
		// For act 2 and 4 the host activity is cast, so this fragment must be hosted by
		// TagNoteListActivity or ShouCangListActivity respectively.
		if (act == 3) {
			// The profile header is created once and reused on later calls.
			if (this.myProfielFrg == null) {
				myProfielFrg = MyProfileFragment.newInstance(uid);
			}
			setHeaderView(myProfielFrg);
			adapterList.setMyprofile(true);
			System.out.println("MyProfileFragment");
		} else if (act == 2) {
			((TagNoteListActivity) getActivity()).doAddHeaderView();
		} else if (act == 4) {
			((ShouCangListActivity) getActivity()).doAddHeaderView();
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		getPullToRefreshListView().onRefreshComplete();
		removeEmptyHeaderView();

		// A 401 opens login but handling still continues. A 500 code or missing data shows the
		// network error header and stops here. A 300 only shows a no-more-data toast, and only on
		// a pull from the bottom.
		resp = (Response<?>) letter.getSerializable("mResponse");
		if (resp != null) {
			removeEmptyHeaderView();
			if (resp.status == 401) {
				startActivity(LoginRegisterActivity.getIntent(getActivity(), 1));
			} else if (resp.code == 500 || resp.data == null) {
				setEmptyHeaderView(R.drawable.list_sad, R.string.empty_network);
				return;
			} else if (resp.status == 300) {
				PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
				if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
					ViewUtil.toast(getActivity(), R.string.postlist_nodata_tip);
				}
			}
		}
		if (boxID == MessageId.GET_POSTS) {
			boolean isUp = false;
			PullToRefreshBase.Mode mode = getPullToRefreshListView().getCurrentMode();
			if (resp.data != null && resp.status == 200) {
				List<PostBean> newList = ((PostListBean) resp.data).getItems();
				if (newList != null) {
					// A page of 12 or more items means more may follow: 12 items enable pull-up,
					// while 7 items disable it so no further pull-up search runs.
					if (newList.size() >= 12) {
						isUp = true;
					}
					// Pull from start replaces both adapters' lists and pull from end appends to
					// them; pageIndex advances either way.
					if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
						adapterGrid.replaceList(newList);
						adapterList.replaceList(newList);
					} else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
						adapterGrid.appendList(newList);
						adapterList.appendList(newList);
					}
					pageIndex += 1;
				}
				if (tagHeaderRefreshListener != null) {
					tagHeaderRefreshListener.OnTagHeaderRefresh();
				}
			}
			// Checked after the new page is applied, and only in pull-from-start mode. For act 3,
			// uid 0 picks the own-posts text and any other uid picks the other-user text; act 4
			// shows the favourites text.
			if (adapterGrid.getDataList() != null && adapterGrid.getDataList().size() > 0) {//这一步必须要在上次之后进行！！！
				removeEmptyHeaderView();
			} else {
				if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
					if (act == 3) {
						if (uid == 0) {
							setEmptyHeaderView(R.drawable.list_post, R.string.empty_my);
						} else {
							setEmptyHeaderView(R.drawable.list_post, R.string.empty_ta);
						}
					} else if (act == 4) {
						setEmptyHeaderView(R.drawable.list_collect, R.string.empty_my_sc);
					}
				}
			}
			if (isUp) {
				getPullToRefreshListView().setPullUpToRefreshEnable(true);
			} else {//下次上拉失效的话，将不会调用doSearch()
				getPullToRefreshListView().setPullUpToRefreshEnable(false);
			}
		} else if (boxID == MessageId.START_GETPOST) {
			// Requests the current page without resetting pageIndex.
			appContext.execute(new StartManager.GetPostList(act, tagid, uid, pageIndex, 12, getClass().getName()));
		} else if (resp.status == 200) {
			PostBean result_post = (PostBean) resp.data;
			switch (boxID) {
			case MessageId.LIKE:
				// Updates the model and the tapped TextView directly without redrawing the list; a
				// like count of 0 or less shows a fixed label instead of a number.
				adapterList.getItem(position).setLike(result_post.getLike());
				adapterList.getItem(position).setLiketimes(result_post.getLiketimes());
				ClickView.setSelected(result_post.getLike());
				if (result_post.getLiketimes() <= 0) {
					((TextView) ClickView).setText("赞");
				} else {
					((TextView) ClickView).setText(result_post.getLiketimes() + "");
				}
				break;
			case MessageId.FRIEND:
				adapterList.getItem(position).setFriend(result_post.getFriend());
				// Follow state is refreshed through notifyDataSetChanged, so the whole list
				// redraws.
				adapterList.notifyDataSetChanged();
				break;
			case MessageId.FAV:
				adapterList.getItem(position).setFav(result_post.getFav());
				if (result_post.getFav()) {
					((TextView) ClickView).setText(R.string.shoucanged);
				} else {
					((TextView) ClickView).setText(R.string.shoucang);
				}
				// On the favourites screen the new state is also sent to ShouCangListActivity.
				if (act == 4) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("shoucang", result_post.getFav());
					appContext.sendMessage(ShouCangListActivity.class, MessageId.MODITIFI_SHOUCANG, bundle);
				}
				break;
			}
		}

	}

	/**
	 * 切换列表适配器：1-宫格，2-列表
	 */
	public void doSetAdapter(int type) {
		// Types other than 1 and 2 leave the adapter unchanged.
		if (getListView() != null) {
			switch (type) {
			case 1:
				getListView().setAdapter(adapterGrid);
				break;
			case 2:
				getListView().setAdapter(adapterList);
				break;
			}
		}
	}

	public void doSearch(boolean isUpdate) {//分页
		// With a profile header, the reload is handed to MyProfileFragment.doSearch instead of
		// requesting posts here; false does nothing.
		if (isUpdate) {
			if (myProfielFrg != null) {
				myProfielFrg.doSearch();
			} else {
				appContext.execute(new StartManager.GetPostList(act, tagid, uid, pageIndex, 12, getClass().getName()));
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Reset before searching so the request asks for the first page.
		pageIndex = 1;
		doSearch(true);
		if (tagHeaderRefreshListener != null) {
			tagHeaderRefreshListener.OnTagHeaderRefresh();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		doSearch(true);
	}

	/**
	 * 列表项中各控件的点击处理
	 */
	@Override
	public void onPostListClick(View v, int position) {
		PostBean postBean = adapterList.getItem(position);
		// Saved for the reply handling in onMessageReceived. The local act shadows the field: it
		// is 1 to set a state and 2 to undo one the post already has.
		this.position = position;
		int act = 1;
		ClickView = v;
		switch (v.getId()) {
		case R.id.postlist_usericon:
			startActivity(MyProfileActivity.getIntent(getActivity(), postBean.getUid()));
			break;
		case R.id.postlist_guanzhu:// 关注
			if (postBean.getFriend()) {
				act = 2;
			}
			appContext.execute(new StartManager.FriendORNot(act, postBean.getUid(), getClass().getName()));
			break;
		case R.id.postlist_postimage:
			String uri = postBean.getImg();
			String localPath = imageLoader.fileCache.getSavePath(uri);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + localPath), "image/*");
			startActivity(intent);
			break;
		case R.id.postlist_loadmore:// 查看全文位置
			// Both open ReplyListActivity for the post; the 1 here and the 2 below mark whether
			// the tap came from the read-more link or from a reply.
			startActivity(ReplyListActivity.getIntent(getActivity(), postBean.getTid(), 1));
			break;
		case R.id.postlist_reply:// 具体回复被点击位置
			startActivity(ReplyListActivity.getIntent(getActivity(), postBean.getTid(), 2));
			break;
		case R.id.postlist_like:// 点赞
			if (postBean.getLike()) {
				act = 2;
			}
			appContext.execute(new StartManager.LikeORNot(getClass().getName(), act, postBean.getTid()));
			break;
		case R.id.postlist_fav:// 收藏
			if (postBean.getFav()) {
				act = 2;
			}
			appContext.execute(new StartManager.FavORNot(act, postBean.getTid(), getClass().getName()));
			break;
		case R.id.postlist_share:// 分享share
			try {
				// tid is stored before sharing so mHandler reports this post; any exception from
				// the cache lookup or the share setup is ignored and nothing is shared.
				tid = postBean.getTid();
				WXShare.addWXPlatform(postBean.getNickname(), postBean.getPost(),
									  fileCache.getFile(postBean.getImg()).getAbsolutePath(), tid);
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public void onSetAdapter(int type) {
		doSetAdapter(type);
	}

}
