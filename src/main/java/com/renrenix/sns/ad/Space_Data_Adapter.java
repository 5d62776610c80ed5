/*
 * Binds a list of activity-feed entries to five row layouts in an Android list, one layout per
 * entry kind, and routes taps on a row's names, tag and button to profile, reply-list or tag
 * screens or to a callback. getView picks the layout from the entry's type field, inflates it once
 * and caches its TextViews in a per-kind holder kept as the row's tag. A per-kind setValueFor
 * method then fills the holder from the entry at that position. Each fill step also writes ids or
 * the row position into view tags, and the click handlers read only those tags, so a recycled
 * row's clicks follow the entry last bound to it. Three shared listener objects plus the adapter
 * itself serve every row.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.a.TagNoteListActivity;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.DongTaiBean;
import com.renrenix.sns.i.OnSpaceListenner;

import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * The adapter is itself the click listener for the follow and subscribe buttons of kinds 0, 2 and
 * 3. Row data always comes from the superclass's getDataList.
 */
public class Space_Data_Adapter extends UpdateableAdapter<DongTaiBean.DongTai> implements View.OnClickListener {
	private Context mContext;
	/**
	 * Receives follow and subscribe button taps. onClick calls it without a null check, so a null
	 * constructor argument would fail on those taps.
	 */
	private OnSpaceListenner mSpaceListenner;
	private LayoutInflater mInflater;

	/**
	 * Row kinds returned by getItemViewType. They must stay contiguous from 0 because the list
	 * keeps one recycling pool per view type below getViewTypeCount.
	 */
	public static final int TYPE_SOMEBODY_WITH_SOMEBODY = 0;
	public static final int TYPE_SOMEBODY_RELEASE_CARD = 1;
	public static final int TYPE_SOMEBODY_ORDER_TALK = 2;
	public static final int TYPE_SOMEBODY_WITH_ME = 3;
	public static final int TYPE_SOMEBODY_REPLY_ME = 4;
	/**
	 * Formats entry timestamps as relative time for the Chinese locale; one instance is reused for
	 * every row.
	 */
	private PrettyTime pt_zh;

	/**
	 * Single listener instances shared by all rows. Each reads what it needs from the clicked
	 * view's tag, so no listener is created per row or per bind.
	 */
	private SomeBodyWithSomeBody someBodyWithSomeBody;
	private SomeBodyWithPost someBodyWithPost;
	private SomeBodyDingyueTag someBodyDingyueTag;

	public Space_Data_Adapter(Context context, OnSpaceListenner spaceListenner) {
		super(true, 0);
		this.mContext = context;
		// Created once so getView does not look up the inflater for every new row.
		mInflater = LayoutInflater.from(mContext);
		pt_zh = new PrettyTime(new Locale("zh"));
		mSpaceListenner = spaceListenner;
		someBodyWithSomeBody = new SomeBodyWithSomeBody();
		someBodyWithPost = new SomeBodyWithPost();
		someBodyDingyueTag = new SomeBodyDingyueTag();
	}

	@Override
	public int getViewTypeCount() {
		// Five matches the five TYPE_ constants, so each value getItemViewType can return maps to
		// its own pool.
		return 5;
		// 返回值必须与实际的view种类数一致，否则列表复用会错乱
	}

	/**
	 * Worked case: a server type of 3 gives 2, which is TYPE_SOMEBODY_ORDER_TALK and selects the
	 * item_2 layout.
	 */
	@Override
	public int getItemViewType(int position) {
		// 服务端的type从1开始，减1后对应布局
		return getDataList().get(position).getType() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed first because it picks both the layout to inflate and the holder
		// class to cast a recycled tag to.
		int type = getItemViewType(position);
		// A null convertView means no recycled row of this type exists yet. The list only hands
		// back a view created earlier for the same view type, which is what lets the else branch
		// cast the tag directly.
		if (convertView == null) {
			switch (type) {
			// Kind 0: both name views open profiles through someBodyWithSomeBody, reading the uid
			// tags set during binding; the button goes to this adapter's onClick.
			case TYPE_SOMEBODY_WITH_SOMEBODY:
				TYPE_SOMEBODY_WITH_SOMEBODY mTYPE_SOMEBODY_WITH_SOMEBODY = new TYPE_SOMEBODY_WITH_SOMEBODY();
				convertView = mInflater.inflate(R.layout.space_trends_child_listview_item_0, null);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserA = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_0_user1);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserB = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_0_user2);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextAction = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_0_action);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_0_button);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextTime = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_0_time);
				// Listeners are attached only at inflation because they depend on tags rewritten
				// at each bind, not on the position captured here.
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setOnClickListener(this);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserA.setOnClickListener(someBodyWithSomeBody);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserB.setOnClickListener(someBodyWithSomeBody);
				setValueForTYPE_SOMEBODY_WITH_SOMEBODY(mTYPE_SOMEBODY_WITH_SOMEBODY, position);
				convertView.setTag(mTYPE_SOMEBODY_WITH_SOMEBODY);
				break;
			// Kind 1: the name and the button both go to someBodyWithPost, which tells them apart
			// by view id; the name carries uid1 and the button carries the post's tid.
			case TYPE_SOMEBODY_RELEASE_CARD:
				TYPE_SOMEBODY_RELEASE_CARD mTYPE_SOMEBODY_RELEASE_CARD = new TYPE_SOMEBODY_RELEASE_CARD();
				convertView = mInflater.inflate(R.layout.space_trends_child_listview_item_1, null);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextUserA = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_1_user1);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextAction = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_1_action);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextBtn = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_1_button);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextContent = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_1_content);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextTime = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_1_time);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextBtn.setOnClickListener(someBodyWithPost);
				mTYPE_SOMEBODY_RELEASE_CARD.mTextUserA.setOnClickListener(someBodyWithPost);
				setValueForTYPE_SOMEBODY_RELEASE_CARD(mTYPE_SOMEBODY_RELEASE_CARD, position);
				convertView.setTag(mTYPE_SOMEBODY_RELEASE_CARD);
				break;
			// Kind 2: the name and the tag title share someBodyDingyueTag, which opens a profile
			// for the name and the tag list for anything else; the subscribe button goes to this
			// adapter.
			case TYPE_SOMEBODY_ORDER_TALK:
				TYPE_SOMEBODY_ORDER_TALK mTYPE_SOMEBODY_ORDER_TALK = new TYPE_SOMEBODY_ORDER_TALK();
				convertView = mInflater.inflate(R.layout.space_trends_child_listview_item_2, null);
				mTYPE_SOMEBODY_ORDER_TALK.mTextUserA = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_2_user1);
				mTYPE_SOMEBODY_ORDER_TALK.mTextAction = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_2_action);
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_2_button);
				mTYPE_SOMEBODY_ORDER_TALK.mTextTag = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_2_tag);
				mTYPE_SOMEBODY_ORDER_TALK.mTextTime = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_2_time);
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setOnClickListener(this);
				mTYPE_SOMEBODY_ORDER_TALK.mTextUserA.setOnClickListener(someBodyDingyueTag);
				mTYPE_SOMEBODY_ORDER_TALK.mTextTag.setOnClickListener(someBodyDingyueTag);
				setValueForTYPE_SOMEBODY_ORDER_TALK(mTYPE_SOMEBODY_ORDER_TALK, position);
				convertView.setTag(mTYPE_SOMEBODY_ORDER_TALK);
				break;
			// Kind 3 has one name, opened as a profile; in onClick its button acts on uid1 rather
			// than uid2.
			case TYPE_SOMEBODY_WITH_ME:
				TYPE_SOMEBODY_WITH_ME mTYPE_SOMEBODY_WITH_ME = new TYPE_SOMEBODY_WITH_ME();
				convertView = mInflater.inflate(R.layout.space_trends_child_listview_item_3, null);
				mTYPE_SOMEBODY_WITH_ME.mTextUserA = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_3_user1);
				mTYPE_SOMEBODY_WITH_ME.mTextAction = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_3_action);
				mTYPE_SOMEBODY_WITH_ME.mTextBtn = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_3_button);
				mTYPE_SOMEBODY_WITH_ME.mTextTime = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_3_time);
				mTYPE_SOMEBODY_WITH_ME.mTextBtn.setOnClickListener(this);
				mTYPE_SOMEBODY_WITH_ME.mTextUserA.setOnClickListener(someBodyWithSomeBody);
				setValueForTYPE_SOMEBODY_WITH_ME(mTYPE_SOMEBODY_WITH_ME, position);
				convertView.setTag(mTYPE_SOMEBODY_WITH_ME);
				break;
			// Kind 4 is wired like kind 1: name to a profile and button to the post's reply list,
			// both through someBodyWithPost.
			case TYPE_SOMEBODY_REPLY_ME:
				TYPE_SOMEBODY_REPLY_ME mTYPE_SOMEBODY_REPLY_ME = new TYPE_SOMEBODY_REPLY_ME();
				convertView = mInflater.inflate(R.layout.space_trends_child_listview_item_4, null);
				mTYPE_SOMEBODY_REPLY_ME.mTextUserA = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_4_user1);
				mTYPE_SOMEBODY_REPLY_ME.mTextAction = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_4_action);
				mTYPE_SOMEBODY_REPLY_ME.mTextBtn = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_4_button);
				mTYPE_SOMEBODY_REPLY_ME.mTextContent = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_4_content);
				mTYPE_SOMEBODY_REPLY_ME.mTextTime = (TextView) convertView
						.findViewById(R.id.space_trends_child_listview_item_4_time);
				mTYPE_SOMEBODY_REPLY_ME.mTextBtn.setOnClickListener(someBodyWithPost);
				mTYPE_SOMEBODY_REPLY_ME.mTextUserA.setOnClickListener(someBodyWithPost);
				setValueForTYPE_SOMEBODY_REPLY_ME(mTYPE_SOMEBODY_REPLY_ME, position);
				convertView.setTag(mTYPE_SOMEBODY_REPLY_ME);
				break;
			}
		} else {
			// Reuse path: only the data is rebound; the views and listeners attached at inflation
			// are kept as they are.
			switch (type) {
			case TYPE_SOMEBODY_WITH_SOMEBODY:
				TYPE_SOMEBODY_WITH_SOMEBODY mTYPE_SOMEBODY_WITH_SOMEBODY = (TYPE_SOMEBODY_WITH_SOMEBODY) convertView
						.getTag();
				setValueForTYPE_SOMEBODY_WITH_SOMEBODY(mTYPE_SOMEBODY_WITH_SOMEBODY, position);
				break;
			case TYPE_SOMEBODY_RELEASE_CARD:
				TYPE_SOMEBODY_RELEASE_CARD mTYPE_SOMEBODY_RELEASE_CARD = (TYPE_SOMEBODY_RELEASE_CARD) convertView
						.getTag();
				setValueForTYPE_SOMEBODY_RELEASE_CARD(mTYPE_SOMEBODY_RELEASE_CARD, position);
				break;
			case TYPE_SOMEBODY_ORDER_TALK:
				TYPE_SOMEBODY_ORDER_TALK mTYPE_SOMEBODY_ORDER_TALK = (TYPE_SOMEBODY_ORDER_TALK) convertView.getTag();
				setValueForTYPE_SOMEBODY_ORDER_TALK(mTYPE_SOMEBODY_ORDER_TALK, position);
				break;
			case TYPE_SOMEBODY_WITH_ME:
				TYPE_SOMEBODY_WITH_ME mTYPE_SOMEBODY_WITH_ME = (TYPE_SOMEBODY_WITH_ME) convertView.getTag();
				setValueForTYPE_SOMEBODY_WITH_ME(mTYPE_SOMEBODY_WITH_ME, position);
				break;
			case TYPE_SOMEBODY_REPLY_ME:
				TYPE_SOMEBODY_REPLY_ME mTYPE_SOMEBODY_REPLY_ME = (TYPE_SOMEBODY_REPLY_ME) convertView.getTag();
				setValueForTYPE_SOMEBODY_REPLY_ME(mTYPE_SOMEBODY_REPLY_ME, position);
				break;
			}
		}

		return convertView;
	}

	/**
	 * Holder for the item_0 layout: two user names, the action text, the follow button and the
	 * time.
	 */
	class TYPE_SOMEBODY_WITH_SOMEBODY {
		public TextView mTextUserA;
		public TextView mTextUserB;
		public TextView mTextAction;
		public TextView mTextBtn;
		public TextView mTextTime;
	}

	/**
	 * Holder for the item_1 layout: one user name, the action text, the look button, the post text
	 * and the time.
	 */
	class TYPE_SOMEBODY_RELEASE_CARD {
		public TextView mTextUserA;
		public TextView mTextAction;
		public TextView mTextBtn;
		public TextView mTextContent;
		public TextView mTextTime;
	}

	/**
	 * Holder for the item_2 layout: user name, action text, subscribe button, tag title and time.
	 */
	class TYPE_SOMEBODY_ORDER_TALK {
		public TextView mTextUserA;
		public TextView mTextAction;
		public TextView mTextBtn;
		public TextView mTextTag;
		public TextView mTextTime;
	}

	/**
	 * Holder for the item_3 layout: one user name, the action text, the follow button and the
	 * time.
	 */
	class TYPE_SOMEBODY_WITH_ME {
		public TextView mTextUserA;
		public TextView mTextAction;
		public TextView mTextBtn;
		public TextView mTextTime;
	}

	/**
	 * Holder for the item_4 layout, with the same fields as the item_1 holder but bound to its own
	 * views.
	 */
	class TYPE_SOMEBODY_REPLY_ME {
		public TextView mTextUserA;
		public TextView mTextAction;
		public TextView mTextBtn;
		public TextView mTextContent;
		public TextView mTextTime;
	}

	/**
	 * Fills a kind 0 row: both names with their uid tags, the action text, the relative time, and
	 * the follow button's look from the second user's friend status.
	 */
	private void setValueForTYPE_SOMEBODY_WITH_SOMEBODY(TYPE_SOMEBODY_WITH_SOMEBODY mTYPE_SOMEBODY_WITH_SOMEBODY,
			int position) {
		DongTaiBean.DongTai mDongTai = getDataList().get(position);
		try {
			// The position is stored with the button's own id as key, which is exactly the key
			// onClick uses with v.getTag(v.getId()).
			mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setTag(R.id.space_trends_child_listview_item_0_button, position);// 整个convertView的position
			// With the literal first, a null nickname skips this branch without throwing and is
			// passed to setText as is.
			if ("".equals(mDongTai.getNickname1())) {
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserA.setText("  ");
			} else
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserA.setText(mDongTai.getNickname1());
			// someBodyWithSomeBody unboxes this tag to int when the name is tapped, so it must
			// hold an Integer.
			mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserA.setTag(mDongTai.getUid1());
			if ("".equals(mDongTai.getNickname2())) {
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserB.setText("  ");
			} else
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserB.setText(mDongTai.getNickname2());
			mTYPE_SOMEBODY_WITH_SOMEBODY.mTextUserB.setTag(mDongTai.getUid2());
			mTYPE_SOMEBODY_WITH_SOMEBODY.mTextAction.setText("\u5173\u6ce8\u4e86");
			Date mDate = new Date();
			// The timeline is in seconds; the long literal keeps the product in long arithmetic,
			// so 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
			mDate.setTime(mDongTai.getTimeline() * 1000L);
			// Spaces are stripped from the relative-time text before it is shown.
			mTYPE_SOMEBODY_WITH_SOMEBODY.mTextTime.setText(pt_zh.format(mDate).replace(" ", ""));
			// Followed gives the selected background with accent text; otherwise the plain
			// background with white text. Both branches set all three properties so a recycled row
			// keeps no stale styling.
			if (mDongTai.isFriend2Status()) {
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu_select);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setText(R.string.guanzhued);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setTextColor((mContext.getResources()
						.getColor(R.color.guanzhu_color)));
			} else {
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setText(R.string.guanzhu);
				mTYPE_SOMEBODY_WITH_SOMEBODY.mTextBtn.setTextColor((mContext.getResources().getColor(R.color.white)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills a kind 1 row. Its button always gets the same look text and selected style, and it
	 * carries the post tid rather than a position.
	 */
	private void setValueForTYPE_SOMEBODY_RELEASE_CARD(TYPE_SOMEBODY_RELEASE_CARD mTYPE_SOMEBODY_RELEASE_CARD,
			int position) {
		DongTaiBean.DongTai mDongTai = getDataList().get(position);
		try {
			// SomeBodyWithPost unboxes this tag and passes it to the reply-list screen.
			mTYPE_SOMEBODY_RELEASE_CARD.mTextBtn.setTag(mDongTai.getTid());// 传值查看帖子内容
			if ("".equals(mDongTai.getNickname1())) {
				mTYPE_SOMEBODY_RELEASE_CARD.mTextUserA.setText("  ");
			} else
				mTYPE_SOMEBODY_RELEASE_CARD.mTextUserA.setText(mDongTai.getNickname1());
			mTYPE_SOMEBODY_RELEASE_CARD.mTextUserA.setTag(mDongTai.getUid1());
			mTYPE_SOMEBODY_RELEASE_CARD.mTextAction.setText(R.string.action2);
			mTYPE_SOMEBODY_RELEASE_CARD.mTextContent.setText(mDongTai.getPost());
			mTYPE_SOMEBODY_RELEASE_CARD.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu_select);
			mTYPE_SOMEBODY_RELEASE_CARD.mTextBtn.setText(R.string.look);
			Date mDate = new Date();
			mDate.setTime(mDongTai.getTimeline() * 1000L);
			mTYPE_SOMEBODY_RELEASE_CARD.mTextTime.setText(pt_zh.format(mDate).replace(" ", ""));
			mTYPE_SOMEBODY_RELEASE_CARD.mTextBtn.setTextColor((mContext.getResources().getColor(R.color.guanzhu_color)));
		} catch (Exception e) {
		}
	}

	/**
	 * Fills a kind 2 row. The subscribe button's style follows the pin status, and the tag title
	 * view carries the tag id for someBodyDingyueTag.
	 */
	private void setValueForTYPE_SOMEBODY_ORDER_TALK(TYPE_SOMEBODY_ORDER_TALK mTYPE_SOMEBODY_ORDER_TALK, int position) {
		DongTaiBean.DongTai mDongTai = getDataList().get(position);
		try {
			// Keyed by the button's own id, matching the lookup in the adapter's onClick.
			mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setTag(R.id.space_trends_child_listview_item_2_button, position);
			if ("".equals(mDongTai.getNickname1())) {
				mTYPE_SOMEBODY_ORDER_TALK.mTextUserA.setText("  ");
			} else
				mTYPE_SOMEBODY_ORDER_TALK.mTextUserA.setText(mDongTai.getNickname1());
			mTYPE_SOMEBODY_ORDER_TALK.mTextUserA.setTag(mDongTai.getUid1());
			mTYPE_SOMEBODY_ORDER_TALK.mTextTag.setText(mDongTai.getTagtitle());
			// Read back when the tag title is tapped to open that tag's note list.
			mTYPE_SOMEBODY_ORDER_TALK.mTextTag.setTag(mDongTai.getTagid());
			mTYPE_SOMEBODY_ORDER_TALK.mTextAction.setText("\u8ba2\u9605\u4e86");
			Date mDate = new Date();
			mDate.setTime(mDongTai.getTimeline() * 1000L);
			mTYPE_SOMEBODY_ORDER_TALK.mTextTime.setText(pt_zh.format(mDate).replace(" ", ""));
			// Pinned shows the subscribed text with selected styling; otherwise the subscribe text
			// on the plain background with white text.
			if (mDongTai.isPinStatus()) {
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu_select);
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setText(R.string.dingyueed);
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setTextColor((mContext.getResources()
						.getColor(R.color.guanzhu_color)));
			} else {
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu);
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setText(R.string.dingyue);
				mTYPE_SOMEBODY_ORDER_TALK.mTextBtn.setTextColor((mContext.getResources()
						.getColor(R.color.white)));
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Fills a kind 3 row. The follow button follows the first user's friend status, unlike kind 0
	 * which uses the second user's.
	 */
	private void setValueForTYPE_SOMEBODY_WITH_ME(TYPE_SOMEBODY_WITH_ME mTYPE_SOMEBODY_WITH_ME, int position) {
		DongTaiBean.DongTai mDongTai = getDataList().get(position);
		try {
			// Keyed by the button's own id so onClick can recover the position.
			mTYPE_SOMEBODY_WITH_ME.mTextBtn.setTag(R.id.space_trends_child_listview_item_3_button, position);
			if ("".equals(mDongTai.getNickname1())) {
				mTYPE_SOMEBODY_WITH_ME.mTextUserA.setText("  ");
			} else
				mTYPE_SOMEBODY_WITH_ME.mTextUserA.setText(mDongTai.getNickname1());
			mTYPE_SOMEBODY_WITH_ME.mTextUserA.setTag(mDongTai.getUid1());
			mTYPE_SOMEBODY_WITH_ME.mTextAction.setText(R.string.action4);
			Date mDate = new Date();
			mDate.setTime(mDongTai.getTimeline() * 1000L);
			mTYPE_SOMEBODY_WITH_ME.mTextTime.setText(pt_zh.format(mDate).replace(" ", ""));
			if (mDongTai.isFriend1Status()) {
				mTYPE_SOMEBODY_WITH_ME.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu_select);
				mTYPE_SOMEBODY_WITH_ME.mTextBtn.setText(R.string.guanzhued);
				mTYPE_SOMEBODY_WITH_ME.mTextBtn
						.setTextColor((mContext.getResources().getColor(R.color.guanzhu_color)));
			} else {
				mTYPE_SOMEBODY_WITH_ME.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu);
				mTYPE_SOMEBODY_WITH_ME.mTextBtn.setText(R.string.guanzhu);
				mTYPE_SOMEBODY_WITH_ME.mTextBtn.setTextColor((mContext.getResources().getColor(R.color.white)));
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Fills a kind 4 row the same way as kind 1, with its own action text.
	 */
	private void setValueForTYPE_SOMEBODY_REPLY_ME(TYPE_SOMEBODY_REPLY_ME mTYPE_SOMEBODY_REPLY_ME, int position) {
		DongTaiBean.DongTai mDongTai = getDataList().get(position);
		try {
			// The button's tag holds the tid, not a position, because this button is handled by
			// SomeBodyWithPost.
			mTYPE_SOMEBODY_REPLY_ME.mTextBtn.setTag(mDongTai.getTid());// 传值查看帖子内容
			if ("".equals(mDongTai.getNickname1())) {
				mTYPE_SOMEBODY_REPLY_ME.mTextUserA.setText("  ");
			} else
				mTYPE_SOMEBODY_REPLY_ME.mTextUserA.setText(mDongTai.getNickname1());
			mTYPE_SOMEBODY_REPLY_ME.mTextUserA.setText(mDongTai.getNickname1());
			mTYPE_SOMEBODY_REPLY_ME.mTextUserA.setTag(mDongTai.getUid1());
			mTYPE_SOMEBODY_REPLY_ME.mTextAction.setText(R.string.action5);
			mTYPE_SOMEBODY_REPLY_ME.mTextContent.setText(mDongTai.getPost());
			mTYPE_SOMEBODY_REPLY_ME.mTextBtn.setBackgroundResource(R.drawable.btn_guanzhu_select);
			mTYPE_SOMEBODY_REPLY_ME.mTextBtn.setText(R.string.look);
			Date mDate = new Date();
			mDate.setTime(mDongTai.getTimeline() * 1000L);
			mTYPE_SOMEBODY_REPLY_ME.mTextTime.setText(pt_zh.format(mDate).replace(" ", ""));
			mTYPE_SOMEBODY_REPLY_ME.mTextBtn.setTextColor((mContext.getResources().getColor(R.color.guanzhu_color)));
		} catch (Exception e) {
		}
	}

	// 关注或订阅按钮，position存在按钮id对应的tag中
	@Override
	public void onClick(View v) {
		// The position comes from the tag stored under the button's id; the id then decides which
		// user or tag, and which status, go to the callback. For example, a tap on the item_0
		// button passes uid2 with friend2 status, while item_3 passes uid1 with friend1 status.
		DongTaiBean.DongTai mDongTai = getDataList().get((Integer) v.getTag(v.getId()));
		switch (v.getId()) {
		case R.id.space_trends_child_listview_item_0_button:
			mSpaceListenner.clickWithSomebody(mDongTai.getUid2(), mDongTai.isFriend2Status());
			break;
		case R.id.space_trends_child_listview_item_3_button:
			mSpaceListenner.clickWithSomebody(mDongTai.getUid1(), mDongTai.isFriend1Status());
			break;
		case R.id.space_trends_child_listview_item_2_button:
			mSpaceListenner.clickOrderTalk(mDongTai.getTagid(), mDongTai.isPinStatus());
			break;
		}
	}

	// 查看用户主页
	public class SomeBodyWithSomeBody implements View.OnClickListener {
		/**
		 * The name view's tag holds a uid written during binding; unboxing it to int opens that
		 * user's profile.
		 */
		public void onClick(View v) {
			int uid = (Integer) v.getTag();
			mContext.startActivity(MyProfileActivity.getIntent(mContext, uid));
		}
	}

	// 查看帖子内容
	public class SomeBodyWithPost implements View.OnClickListener {
		/**
		 * One handler for kinds 1 and 4: the same tag slot holds uid1 on the name views and tid on
		 * the buttons, so the view id decides whether id is a user or a post.
		 */
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.space_trends_child_listview_item_1_user1:
			case R.id.space_trends_child_listview_item_4_user1:
				mContext.startActivity(MyProfileActivity.getIntent(mContext, id));
				break;
			case R.id.space_trends_child_listview_item_1_button:
			case R.id.space_trends_child_listview_item_4_button:
				mContext.startActivity(ReplyListActivity.getIntent(mContext, id, 1));
				break;
			}
		}
	}

	// 查看标签内容
	public class SomeBodyDingyueTag implements View.OnClickListener {
		/**
		 * The item_2 name carries uid1 and the tag title carries tagid; any view other than that
		 * name is treated as the tag title.
		 */
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			if (v.getId() == R.id.space_trends_child_listview_item_2_user1) {
				mContext.startActivity(MyProfileActivity.getIntent(mContext, id));
			} else {
				mContext.startActivity(TagNoteListActivity.getIntent(mContext, id, 0));
			}
		}
	}

	/**
	 * Row-level listener bound to one position at construction. It dispatches on that row's kind
	 * and reads ids straight from the data list rather than from view tags.
	 */
	public class convertViewClick implements View.OnClickListener {
		/**
		 * Fixed at construction, so if the list changes afterwards this listener still reads the
		 * same index.
		 */
		private int position;

		public convertViewClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Kinds 0 and 3 open the uid1 profile, kinds 1 and 4 open the reply list for the tid,
			// and kind 2 opens the tag's note list, passing uid1 as the last argument.
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_SOMEBODY_WITH_SOMEBODY:
			case TYPE_SOMEBODY_WITH_ME:
				mContext.startActivity(MyProfileActivity.getIntent(mContext, getDataList().get(position).getUid1()));
				break;
			case TYPE_SOMEBODY_RELEASE_CARD:
			case TYPE_SOMEBODY_REPLY_ME:
				mContext.startActivity(ReplyListActivity.getIntent(mContext, getDataList().get(position).getTid(), 1));
				break;
			case TYPE_SOMEBODY_ORDER_TALK:
				mContext.startActivity(TagNoteListActivity.getIntent(mContext, getDataList().get(position).getTagid(),
						getDataList().get(position).getUid1()));
				break;
			}
		}
	}
}
