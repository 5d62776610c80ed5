/*
 * Shows a single post, identified by the "tid" argument, and lets the user like, favourite, follow
 * the author, open the image or share. Views are bound in onCreateView; onActivityCreated then
 * sets up helpers and requests the post detail. The reply arrives in onMessageReceived under
 * GET_POST, is stored in postBean and drawn by setData. Clicks do nothing until postBean is set.
 * Later LIKE, FAV and FRIEND replies patch postBean and the matching view in place.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ShowImageActivity;
import com.renrenix.sns.a.TagNoteListActivity;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.o.extra.Umeng;
import com.renrenix.sns.o.extra.WeiXin;
import com.renrenix.sns.u.imageutils.cache.AbstractFileCache;
import com.renrenix.sns.u.imageutils.cache.FileCache;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.renrenix.sns.v.FixLinearLayout;
import com.renrenix.sns.v.RoundImageView;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class PostDetailFragment extends BaseFragment implements
		View.OnClickListener {

	private UMSocialService mController;
	private WeiXin WXShare;

	private RoundImageView userIcon;
	/**
	 * Follow button: setGuanzhu shows it only for authors not yet followed.
	 */
	private TextView tv_username, tv_time, tv_post_content, tv_guanzhu;// 关注和已关注都是这个
	private ImageView iv_img;
	private TextView iv_like, iv_fav, iv_share;
	private LinearLayout ll_postlist_tag_edit_layout;
	private FixLinearLayout fl_postlist_tag;

	private PrettyTime prettyTime;
	private LinearLayout.LayoutParams params;

	private AbstractFileCache fileCache;
	private ImageLoader loader;
	/**
	 * Read from the arguments in initData; the share handler reuses it when reporting a share.
	 */
	private int tid;
	/**
	 * Null until the first GET_POST reply with status 200; onClick ignores every tap until then.
	 */
	private PostBean postBean;
	/**
	 * Request flag for the toggle requests: 1 turns a state on, 2 turns it off. onClick resets it
	 * to 1 on each tap.
	 */
	private int act;

	/**
	 * The tid travels in the arguments Bundle, so initData can read it back with getArguments().
	 */
	public static PostDetailFragment newInstance(int tid) {
		PostDetailFragment postDetailFragment = new PostDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("tid", tid);
		postDetailFragment.setArguments(bundle);
		return postDetailFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the list row layout for the detail screen, so initView hides the row's reply and
		// load-more views.
		View convertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.postlist_adapter_layout, null);
		initView(convertView);
		return convertView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initView(View convertView) {
		// 将之隐藏
		convertView.findViewById(R.id.postlist_reply).setVisibility(View.GONE);
		convertView.findViewById(R.id.postlist_loadmore).setVisibility(
				View.GONE);
		userIcon = (RoundImageView) convertView
				.findViewById(R.id.postlist_usericon);
		userIcon.setOnClickListener(this);
		userIcon.setOnTouchListener(null);
		tv_username = (TextView) convertView
				.findViewById(R.id.postlist_username);
		tv_time = (TextView) convertView.findViewById(R.id.postlist_time);
		tv_guanzhu = (TextView) convertView.findViewById(R.id.postlist_guanzhu);
		tv_guanzhu.setOnClickListener(this);

		iv_img = (ImageView) convertView.findViewById(R.id.postlist_postimage);
		iv_img.setOnClickListener(this);
		tv_post_content = (TextView) convertView.findViewById(R.id.postlist_content);
		tv_post_content.setOnClickListener(this);
		ll_postlist_tag_edit_layout = (LinearLayout) convertView.findViewById(R.id.postlist_tag_edit_layout);
		ll_postlist_tag_edit_layout.setOnClickListener(this);
		fl_postlist_tag = (FixLinearLayout) convertView.findViewById(R.id.postlist_tag);
		fl_postlist_tag.setOnClickListener(this);


		iv_like = (TextView) convertView.findViewById(R.id.postlist_like);
		iv_like.setOnClickListener(this);
		iv_fav = (TextView) convertView.findViewById(R.id.postlist_fav);
		iv_fav.setOnClickListener(this);
		 iv_share = (TextView) convertView.findViewById(R.id.postlist_share);
		 iv_share.setOnClickListener(this);

		// One params object is shared by every tag view that setTags creates, so they all get the
		// same 5 px left margin.
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
	}

	/**
	 * Runs from onActivityCreated, after initView, so the views exist before any reply can reach
	 * setData.
	 */
	private void initData() {
		prettyTime = new PrettyTime(new Locale("zh"));
		// 初始化友盟，和微信
		fileCache = new FileCache(appContext);
		mController = Umeng.getUMSocialService();
		WXShare = new WeiXin(mController, getActivity(), mHandler);
		loader = new ImageLoader(getActivity());

		// The detail request is sent here; its reply comes back through onMessageReceived under
		// MessageId.GET_POST.
		tid = getArguments().getInt("tid");
		appContext.execute(new StartManager.GetPostDetail(getClass().getName(), tid));
	}

	public void onClick(View view) {
		if (postBean != null) {
			// Each toggle sends the opposite of the current state. For example, a post already
			// liked sends act 2, an unliked one sends 1.
			act = 1;
			switch (view.getId()) {
			case R.id.postlist_usericon:
				startActivity(MyProfileActivity.getIntent(getActivity(),
						postBean.getUid()));
				break;
			case R.id.postlist_guanzhu:
				if (postBean.getFriend()) {
					act = 2;
				}
				appContext.execute(new StartManager.FriendORNot(act, postBean.getUid(),
						getClass().getName()));
				break;
			case R.id.postlist_postimage:
				String uri = postBean.getImg();
				startActivity(ShowImageActivity.getIntent(getActivity(), uri));
				break;
			case R.id.postlist_loadmore:
				appContext.execute(new StartManager.GetPostDetail(getClass().getName(), postBean.getTid()));
				break;
			case R.id.postlist_like:
				if (postBean.getLike()) {
					act = 2;
				}
				appContext.execute(new StartManager.LikeORNot(getClass().getName(), act,
						postBean.getTid()));
				break;
			case R.id.postlist_fav:
				if (postBean.getFav()) {
					act = 2;
				}
				appContext.execute(new StartManager.FavORNot(act, postBean
						.getTid(), getClass().getName()));
				break;
			// The share image path is looked up in the loader's file cache by image URL, so it
			// points to where that image would be cached locally.
			case R.id.postlist_share:
					WXShare.addWXPlatform(
						postBean.getNickname(), postBean.getPost(), loader.fileCache.getFile(postBean.getImg()).getAbsolutePath(), postBean
								.getTid());
				break;
			}
		}

	}

	/**
	 * Redraws every field from postBean. It returns without doing anything while postBean is null.
	 */
	private void setData() {
		if (postBean != null) {
			loader.DisplayImage(postBean.getFaceUrl(), userIcon, false);
			tv_username.setText(postBean.getNickname());
			Date date = new Date();
			// Timeline is in seconds and Date needs milliseconds. The cast to long comes before
			// the multiply, so a value like 1,500,000,000 s becomes 1,500,000,000,000 ms without
			// int overflow.
			date.setTime((long) postBean.getTimeline() * 1000);
			// Spaces are stripped from the relative-time text before it is shown.
			tv_time.setText(prettyTime.format(date).replace(" ", ""));

			// The stored "uId" is compared with the author; on one's own post the follow button is
			// hidden. A missing preference reads as 0.
			if (appContext.getPreference().getInt("uId", 0) == postBean.getUid()) {
				tv_guanzhu.setVisibility(View.GONE);
			} else {
				setGuanzhu(postBean.getFriend());
			}
			iv_like.setSelected(postBean.getLike());
			// A count of zero or less shows the "赞" label instead of a number.
			if (postBean.getLiketimes() <= 0) {
				iv_like.setText("赞");
			} else {
				iv_like.setText(postBean.getLiketimes() + "");
			}

			if(postBean.getFav()){
				iv_fav.setText(R.string.shoucanged);
			}else{
				iv_fav.setText(R.string.shoucang);
			}

			tv_post_content.setText(postBean.getPost());

			// The image is shown only when the URL is non-empty, non-null and not "[]"; otherwise
			// the image view is hidden.
			if(!"".equals(postBean.getImg()) && postBean.getImg()!=null  && !postBean.getImg().equals("[]")){
				loader.DisplayImage(postBean.getImg(), iv_img, false);
			}else{
				iv_img.setVisibility(View.GONE);
			}

			// postlist_tag 可以多个
			// 没有标签时隐藏 ll_postlist_tag_edit_layout
			if (postBean.getTags() != null && postBean.getTags().size() > 0) {
				if(!fl_postlist_tag.isShown()){
					fl_postlist_tag.setVisibility(View.VISIBLE);
				}
				setTags(fl_postlist_tag, postBean.getTags());
			} else {
				ll_postlist_tag_edit_layout.setVisibility(View.GONE);
			}

		}
	}

	private void setTags(FixLinearLayout linear, List<TagBean> tags) {
		// Clears the old tag views first, so redrawing after a second GET_POST reply does not
		// duplicate tags.
		linear.removeAllViews();
		for (TagBean tag : tags) {
			TextView tv = new TextView(getActivity());
			tv.setTextColor(getActivity().getResources().getColor(R.color.huiseadadad));
			tv.setPadding(5, 2, 5, 2);
			tv.setText(tag.getTagtitle());
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// The tag id is stored on the view and cast back to Integer in the click handler to
			// open that tag's note list.
			tv.setTag(tag.getTagid());
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tagid = (Integer)v.getTag();
					startActivity(TagNoteListActivity.getIntent(getActivity(), tagid,0));
				}
			});
			linear.addView(tv);
		}
	}

	/**
	 * Given to WeiXin in initData. Any message it receives, whatever its content, sends a Share
	 * request for this post's tid.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			appContext.execute(new StartManager.Share(1, tid));
		}
	};

	private void setGuanzhu(boolean friend) {
		// Not followed: shows the button styled as "follow". Followed: hides it entirely.
		if (!friend) {
			tv_guanzhu.setVisibility(View.VISIBLE);
			tv_guanzhu.setText(getString(R.string.guanzhu));
			tv_guanzhu.setBackgroundResource(R.drawable.btn_guanzhu_select);
			tv_guanzhu.setTextColor(getResources().getColor(
					R.color.guanzhu_color));
		} else {
			tv_guanzhu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		@SuppressWarnings("unchecked")
		Response<PostBean> resp = (Response<PostBean>) letter
				.getSerializable("mResponse");
		// Replies that are missing or carry code 500 are dropped. A 401 opens login, but the
		// switch below still runs; each case acts only on status 200.
		if (resp != null && resp.code != 500) {

			if (resp.status == 401) {// 未登录
				startActivity(LoginRegisterActivity.getIntent(getActivity(), 1));
			}
			PostBean post = resp.data;
			switch (boxID) {
			case MessageId.FAV:// 收藏
				if (resp.status == 200) {
					// Only the flag from the reply is copied. Like below, other postBean fields
					// are left as they are.
					postBean.setFav(post.getFav());
					if(post.getFav()){
						iv_fav.setText(R.string.shoucanged);
					}else{
						iv_fav.setText(R.string.shoucang);
					}
				}
				break;
			case MessageId.LIKE:// 赞
				if (resp.status == 200) {
					postBean.setLike(post.getLike());
					iv_like.setSelected(postBean.getLike());
					if (post.getLiketimes() <= 0) {
						iv_like.setText("赞");
					} else {
						iv_like.setText(post.getLiketimes() + "");
					}
				}
				break;
			case MessageId.FRIEND:// 关注
				if (resp.status == 200) {
					postBean.setFriend(post.getFriend());
					setGuanzhu(post.getFriend());
				}
				break;
			case MessageId.GET_POST:// 帖子详情
				if (resp.status == 200) {
					// The fetched post replaces postBean wholesale and the whole view is redrawn.
					postBean = post;
					setData();
				}
				
				break;

			}
		}
	}

}
