/*
 * Shows the replies of one thread (the "tid" extra) in a ReplyListFragment and lets the user send
 * a short text reply from the box below it. A send goes out through appContext.execute as a
 * ReplyPostContent request, and the result comes back in onMessageReceived under
 * MessageId.REPLY_POST. On success the box is cleared and the fragment reloads from page 1. The
 * same reload runs in onActivityResult when PostActivity, started with request code 2, returns
 * RESULT_OK.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrenix.sns.R;
import com.renrenix.sns.f.ReplyListFragment;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.u.ViewUtil;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener {
	private Integer tid;
	public final static int REPLY_LIST_GET = 0x01;
	ReplyListFragment listFragment;
	EditText reply_content;

	private View reply_Ok;

	/**
	 * "type" 1 selects the all-replies title and any other value the reply-to-reply title.
	 */
	public static Intent getIntent(Context context, int tid, int type) {
		Intent intent = new Intent(context, ReplyListActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("type", type);
		return intent;
	}

	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_layout);
		// tid must be read before initView, which passes it to ReplyListFragment.newInstance; -1
		// is the fallback.
		tid = getIntent().getIntExtra("tid", -1);
		initView();
	}

	private void initView() {
		reply_content = (EditText) findViewById(R.id.reply_content);
		reply_Ok = findViewById(R.id.reply_ok);
		type = getIntent().getIntExtra("type", 1);
		String title;
		if (type == 1) {
			title = getString(R.string.all_reply_list_title);
		} else {
			title = getString(R.string.reply_reply_list_title);
		}
		getSupportActionBar().setTitle(title);
		reply_Ok.setOnClickListener(this);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The null check keeps an existing fragment instead of building a second one.
		if (listFragment == null)
			listFragment = ReplyListFragment.newInstance(tid);
		transaction.replace(R.id.frg_replace, listFragment);
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 2 is the one onActivityResult checks before reloading the list.
		case R.id.post_replylist_reply:
			startActivityForResult(new Intent(getApplicationContext(), PostActivity.class)
					.putExtra("type", PostActivity.Reply_type).putExtra("tid", tid), 2);
			break;
		case R.id.reply_ok:
			replyContent();
			break;
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		Response<?> mResponse = (Response<?>) letter
				.getSerializable("mResponse");
		// A null response or code 500 is dropped with no toast.
		if (mResponse == null || mResponse.code == 500) {
			return;
		}
		// Auth failures are checked before the boxID switch, so a 400 or 401 on any box opens
		// login.
		if (mResponse.status == 401 || mResponse.status == 400) {
			ViewUtil.toast(getApplicationContext(), "登入后再回复");
			startActivity(LoginRegisterActivity.getIntent(
					getApplicationContext(), 1));
		} else {
			switch (boxID) {
			case MessageId.REPLY_POST:
				if (mResponse != null) {
					if (mResponse.status == 200) {
						ViewUtil.toast(getApplicationContext(), "回复成功");
						reply_content.setText(null);
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager)
								getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// 重新设置PullToRefresh
						listFragment.getPullToRefreshListView()
								.setPullUpToRefreshEnable(true);
						// Pull-up is re-enabled and the page reset to 1, so initData fetches the
						// first page again and shows the new reply.
						listFragment.setCurrentPage(1);
						listFragment.initData();
					} else {
						ViewUtil.toast(getApplicationContext(), "发布失败");
						reply_content.setBackgroundResource(R.drawable.edit_text_pressed);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	// 配图回复成功后回到本页，列表重新从第一页加载
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			listFragment.getPullToRefreshListView().setPullUpToRefreshEnable(true);
			listFragment.setCurrentPage(1);
			listFragment.initData();
		}
	}

	private void replyContent() {
		String content = reply_content.getText().toString();
		// Empty text is rejected and the box highlighted; 251 or more characters are rejected
		// without the highlight; anything else is sent with the trailing argument 0.
		if (content.equals("")) {
			ViewUtil.toast(getApplicationContext(), R.string.post_content_isnull);
			reply_content.setBackgroundResource(R.drawable.edit_text_pressed);
		} else if (content.length() > 250) {
			ViewUtil.toast(getApplicationContext(), R.string.post_content_outof_set);
		} else {
			appContext.execute(new StartManager.ReplyPostContent(this.getClass().getName(),
					tid, content, 0));
		}

	}

	// 隐藏键盘
	@Override
	protected void onStart() {
		super.onStart();
		// Only type 1 hides the keyboard on start.
		if (type == 1) {
			ViewUtil.hideSoftInput(this, reply_content);
		}

	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			ViewUtil.hideSoftInput(ReplyListActivity.this, reply_content);

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
