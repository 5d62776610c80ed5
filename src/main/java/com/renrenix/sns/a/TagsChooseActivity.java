/*
 * Lets the user pick tags for a post from a wrapping row of text views, one per TagBean. Each view
 * keeps its bean as the view tag and its chosen state as the view's selected flag. The full tag
 * list is requested on create and arrives as box 100000. A tag typed into the input is sent for
 * creation and comes back as box 100001, where it is shown as chosen. The done action collects the
 * selected beans in display order, sends them to PostActivity as GET_TAGS and finishes.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.FixLinearLayout;

import java.util.ArrayList;

/**
 * 选择标签：列出全部标签（box 100000），可新建标签（box 100001，新标签直接选中），
 * 完成后把选中的标签以 "Tags" 发给 PostActivity（PostActivity.GET_TAGS）。
 */
public class TagsChooseActivity extends BaseActivity implements View.OnClickListener {

	private FixLinearLayout llTags;
	private EditText etTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tags_choose_activity);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("选择标签");
		actionBar.setActionItem(R.id.frame_actionbar_right_container, R.string.done, ActionBar.TYPE_TEXT);
		llTags = (FixLinearLayout) findViewById(R.id.tags_choose_list);
		etTag = (EditText) findViewById(R.id.tags_choose_input);
		findViewById(R.id.tags_choose_add).setOnClickListener(this);
		appContext.execute(new StartManager.getTags(null));
	}

	/** 已显示的标签只改选中状态，否则加在最后 */
	private void showTag(TagBean bean, boolean chosen) {
		for (int i = 0; i < llTags.getChildCount(); i++) {
			View v = llTags.getChildAt(i);
			// Matches on tagid rather than object identity, so beans from the list reply and the
			// create reply with the same id share one view.
			if (((TagBean) v.getTag()).getTagid() == bean.getTagid()) {
				// The OR keeps an existing choice, so passing chosen false never clears a tag the
				// user already picked.
				setChosen(v, chosen || v.isSelected());
				return;
			}
		}
		// A new view is appended at the end; the padding and margins below are raw pixels, not dp.
		TextView tv = new TextView(this);
		tv.setText(bean.getTagtitle());
		tv.setTextSize(14);
		tv.setPadding(16, 4, 16, 4);
		tv.setTag(bean);
		tv.setOnClickListener(this);
		setChosen(tv, chosen);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 8, 8, 8);
		llTags.addView(tv, lp);
	}

	private void setChosen(View v, boolean chosen) {
		v.setSelected(chosen);
		// Resource 0 removes the background from unchosen tags.
		v.setBackgroundResource(chosen ? R.drawable.tag_bg_on : 0);
		((TextView) v).setTextColor(getResources().getColor(chosen ? R.color.red : R.color.huiseadadad));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tags_choose_add) {
			// The input is trimmed before sending, and the field is cleared at once, before any
			// reply arrives.
			appContext.execute(new StartManager.AddTags(etTag.getText().toString().trim()));
			etTag.setText("");
		} else {
			// Any other click comes from a tag view, because only those views and the add button
			// get this listener; it flips the chosen state.
			setChosen(v, !v.isSelected());
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		Response<?> resp = (Response<?>) letter.getSerializable(StartManager.mResponse_MSG);
		if (resp == null) {
			return;
		}
		// Any non-200 status shows the server message and skips the box handling below.
		if (resp.status != 200) {
			ViewUtil.toast(this, resp.message.getMsg());
		} else if (boxID == 100000 && resp.dataList != null) {
			for (Object bean : resp.dataList) {
				showTag((TagBean) bean, false);
			}
		} else if (boxID == 100001) {
			// A created tag is chosen at once; if its tagid is already displayed, that view is
			// selected instead.
			showTag((TagBean) resp.data, true);
		}
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView, int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		if (itemId == R.id.frame_actionbar_right_container) {
			// The order follows the layout children, so tags appear in the order they were first
			// shown.
			ArrayList<TagBean> tags = new ArrayList<TagBean>();
			for (int i = 0; i < llTags.getChildCount(); i++) {
				View v = llTags.getChildAt(i);
				if (v.isSelected()) {
					tags.add((TagBean) v.getTag());
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("Tags", tags);
			appContext.sendMessage(PostActivity.class, PostActivity.GET_TAGS, bundle);
			doFinish();
		}
	}
}
