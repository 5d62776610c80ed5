/*
 * Shows the user's favorites in a ShouCangListFragment, with a header holding the count and two
 * toggles for grid or list layout. The count starts from the "size" extra and moves by one on each
 * MODITIFI_SHOUCANG message: up when "shoucang" is true, down otherwise. The header view is
 * inflated here but is attached to the fragment only when doAddHeaderView is called.
 */
package com.renrenix.sns.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.f.ShouCangListFragment;
import com.renrenix.sns.o.MessageId;

/**
 * 我的收藏
 */
public class ShouCangListActivity extends MoreFragmentActivity implements View.OnClickListener {

	private View view;
	private TextView tvLabel;
	private ShouCangListFragment fragment;
	private ImageView ivGrid, ivList;
	private int size;

	public static Intent getIntent(Context context, int size) {
		Intent intent = new Intent(context, ShouCangListActivity.class);
		intent.putExtra("size", size);
		return intent;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initView();
	}

	private void initView() {
		getSupportActionBar().setTitle("我的收藏");
		fragment = ShouCangListFragment.newInstace(4, 0, 0);
		doShowBeginFragment(fragment);
		view = LayoutInflater.from(this).inflate(R.layout.shoucang_list_frg, null);
		tvLabel = (TextView) view.findViewById(R.id.tvLabel);
		ivGrid = (ImageView) view.findViewById(R.id.ivGrid);
		ivList = (ImageView) view.findViewById(R.id.ivList);
		ivGrid.setOnClickListener(this);
		// The list layout is the starting state, so only ivList begins selected.
		ivList.setSelected(true);
		ivList.setOnClickListener(this);
		size = getIntent().getIntExtra("size", 0);
		// label_shoucang is a format string that takes the count.
		tvLabel.setText(getResources().getString(R.string.label_shoucang, size));
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		switch (boxID) {
		case MessageId.MODITIFI_SHOUCANG:
			if (letter != null) {
				if (letter.getBoolean("shoucang")) {
					size++;
				} else {
					size--;
				}
				tvLabel.setText(getResources().getString(R.string.label_shoucang, size));
			}
			break;
		}
	}

	public void doAddHeaderView() {
		fragment.addHeaderView(view);
	}

	private void doShowList() {
		// The selected check makes a repeat tap on the current layout do nothing; list uses
		// adapter mode 2 and grid uses mode 1.
		if (!ivList.isSelected()) {
			ivList.setSelected(true);
			ivGrid.setSelected(false);
			fragment.doSetAdapter(2);
		}
	}

	private void doShowGrid() {
		if (!ivGrid.isSelected()) {
			ivList.setSelected(false);
			ivGrid.setSelected(true);
			fragment.doSetAdapter(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivGrid:
			doShowGrid();
			break;
		case R.id.ivList:
			doShowList();
			break;
		}
	}
}
