/*
 * Binds follow or fan entries to list rows: nickname, optional signature, avatar, and a follow
 * button whose text, background and colour show whether the user is already followed. Button taps
 * go to the listener set with setPostListClickListener, carrying the row position. In mode 1 a row
 * tap opens the profile for the uid stored as the row's tag. A separate listener field can send a
 * follow or unfollow request through the app context.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.BaseActivity;
import com.renrenix.sns.a.GuanZhuOrFansListActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.FansBean;
import com.renrenix.sns.f.GuanZhuOrFansListFragment;
import com.renrenix.sns.i.OnPostListClickListener;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.renrenix.sns.v.RoundImageView;

public class GuanZhuOrFansListAdapter extends UpdateableAdapter<FansBean> {

	private ImageLoader imageLoader;
	private Context context;
	private int type;
	private int iswho;
	/**
	 * Receives follow button taps; with none set, taps do nothing.
	 */
	private OnPostListClickListener postListClickListener;

	public GuanZhuOrFansListAdapter(Context context, int type, int iswho) {
		super(true, 0);
		this.context = context;
		this.type = type;
		this.iswho = iswho;
		imageLoader = new ImageLoader(context);
	}

	public void setPostListClickListener(
			OnPostListClickListener postListClickListener) {
		this.postListClickListener = postListClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fans_list_item, null);
			// Views are stored under their ids once, so recycled rows fetch them with getTag.
			ViewUtil.storeToTag(convertView, R.id.item_id, R.id.item_label,
					R.id.item_photo, R.id.item_btn);
		}
		RoundImageView iv = (RoundImageView) convertView
				.getTag(R.id.item_photo);
		TextView tvNickname = (TextView) convertView.getTag(R.id.item_id);
		TextView tvLabel = (TextView) convertView.getTag(R.id.item_label);
		Button btn = (Button) convertView.getTag(R.id.item_btn);
		FansBean bean = getItem(position);
		if (bean != null) {
			tvNickname.setText(bean.getNickname());
			// A null or empty signature hides the label line.
			if (bean.getSignature() == null || bean.getSignature().equals(""))
				tvLabel.setVisibility(View.GONE);
			else {
				tvLabel.setVisibility(View.VISIBLE);
				tvLabel.setText(bean.getSignature());
			}
			// Followed users get white text on the followed background; others get the add-follow
			// look in the follow colour.
			if (bean.isFriendStatus()) {
				btn.setText("已关注");
				btn.setBackgroundResource(R.drawable.btn_guanzhu);
				btn.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				btn.setText("+ 关注");
				btn.setBackgroundResource(R.drawable.btn_guanzhu_select);
				btn.setTextColor(context.getResources().getColor(
						R.color.guanzhu_color));
			}

			if (bean.getFaceUrl() != null && !bean.getFaceUrl().equals("")) {
				imageLoader.DisplayImage(bean.getFaceUrl(), iv, false);
			}
			// The uid set as the row's plain tag is what the row click reads back as an Integer.
			convertView.setTag(bean.getUid());
		}
		// A new listener is made on each bind, so the position it reports matches the row being
		// shown now.
		btn.setOnClickListener(new btnClick(position));
		btn.setTag(bean);
		if (iswho == 1)
			convertView.setOnClickListener(click);
		return convertView;
	}

	/**
	 * Carries the row position fixed at bind time to the external listener.
	 */
	public class btnClick implements View.OnClickListener {
		private int position;

		public btnClick(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			if (postListClickListener != null) {
				postListClickListener.onPostListClick(v, position);
			}
		}

	}

	View.OnClickListener btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FansBean bean = (FansBean) v.getTag();
			if (bean == null) {
				return;
			}
			if (context instanceof BaseActivity) {
				// Action 2 for a user already followed and 1 otherwise, sent with the uid and the
				// fragment class name.
				int act = 1;
				if (bean.isFriendStatus())
					act = 2;
				BaseActivity activity = (BaseActivity) context;
				activity.appContext.execute(new StartManager.FriendORNot(act, bean.getUid(),
						GuanZhuOrFansListFragment.class.getName()));
			}
		}

	};

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer id = (Integer) v.getTag();
			// The profile opens only when the adapter's context is a GuanZhuOrFansListActivity.
			if (context instanceof GuanZhuOrFansListActivity) {
				GuanZhuOrFansListActivity activity = (GuanZhuOrFansListActivity) context;
				activity.startActivity(MyProfileActivity.getIntent(context, id));
			}
		}
	};

}
