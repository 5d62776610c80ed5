/*
 * Shows the posts of one tag through a ShouCangListFragment created as list type 2 for the tagid
 * and uid passed to getIntent. A header view holds the tag title, the post count and a subscribe
 * button. Tag data reaches onMessageReceived either inside a GET_POSTS reply or as the reply to a
 * subscribe toggle, and each time the header is refilled. The fragment calls OnTagHeaderRefresh to
 * request the posts, and doAddHeaderView attaches the header to the fragment's list.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.b.PostListBean;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.f.ShouCangListFragment;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.OnTagHeaderRefreshListener;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;

/**
 * 标签下的帖子列表。头部显示标签名、帖子数和订阅按钮，数据取自 act 2 帖子列表里的 tag；
 * 订阅状态改变后返回 result 1 和 "isUpdate"。
 */
public class TagNoteListActivity extends MoreFragmentActivity implements OnTagHeaderRefreshListener,
		View.OnClickListener {

	private View view;
	private TextView tvTitle, tvCount, tvPin;
	private ShouCangListFragment fragment;
	/**
	 * Holds the latest tag from a reply; it stays null until the first one arrives.
	 */
	private TagBean tag;
	private int tagid, uid;

	public static Intent getIntent(Context context, int tagid, int uid) {
		Intent intent = new Intent(context, TagNoteListActivity.class);
		intent.putExtra("tagid", tagid);
		intent.putExtra("uid", uid);
		return intent;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getSupportActionBar().setTitle("话题");
		tagid = getIntent().getIntExtra("tagid", 0);
		uid = getIntent().getIntExtra("uid", 0);
		fragment = ShouCangListFragment.newInstace(2, uid, tagid);
		fragment.setTagHeaderRefreshListener(this);
		doShowBeginFragment(fragment);
		// Inflated with a null parent, so it is not attached here; doAddHeaderView hands it to the
		// fragment.
		view = LayoutInflater.from(this).inflate(R.layout.tag_note_list_header, null);
		tvTitle = (TextView) view.findViewById(R.id.tag_note_title);
		tvCount = (TextView) view.findViewById(R.id.tag_note_count);
		tvPin = (TextView) view.findViewById(R.id.tag_note_pin);
		tvPin.setOnClickListener(this);
	}

	public void doAddHeaderView() {
		fragment.addHeaderView(view);
	}

	@Override
	public void OnTagHeaderRefresh() {
		appContext.execute(new StartManager.GetPostList(2, tagid, uid, 1, 1, getClass().getName()));
	}

	@Override
	public void onClick(View v) {
		if (tag != null) {
			// Sends 2 when the tag is already subscribed and 1 when it is not, so one button
			// toggles the state. Clicks before the first tag arrives do nothing.
			appContext.execute(new StartManager.PinTagORNot(tag.isPin() ? 2 : 1, tagid, getClass().getName()));
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		Response<?> resp = (Response<?>) letter.getSerializable(StartManager.mResponse_MSG);
		// A 401 status opens the login screen but does not stop processing, so the data checks
		// below still run.
		if (resp != null && resp.status == 401) {
			startActivity(LoginRegisterActivity.getIntent(this, 1));
		}
		if (resp == null || resp.data == null) {
			return;
		}
		if (boxID == MessageId.GET_POSTS) {
			// On this path the tag is read from PostListBean and may be null.
			tag = ((PostListBean) resp.data).getTag();
		} else if (boxID == MessageId.NT_PINTAG_OR_CANCEL) {
			tag = (TagBean) resp.data;
			// Result 1 with isUpdate tells the caller the subscription changed; each successful
			// toggle sets it again.
			setResult(1, new Intent().putExtra("isUpdate", true));
		}
		// Runs for both message types, so the header text and button style follow whichever tag
		// arrived last.
		if (tag != null) {
			tvTitle.setText(tag.getTagtitle());
			tvCount.setText(getString(R.string.tag_note_count, tag.getTagcount()));
			tvPin.setVisibility(View.VISIBLE);
			// 与空间里订阅按钮相同的样式
			if (tag.isPin()) {
				tvPin.setBackgroundResource(R.drawable.btn_guanzhu_select);
				tvPin.setText(R.string.dingyueed);
				tvPin.setTextColor(getResources().getColor(R.color.guanzhu_color));
			} else {
				tvPin.setBackgroundResource(R.drawable.btn_guanzhu);
				tvPin.setText(R.string.dingyue);
				tvPin.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
}
