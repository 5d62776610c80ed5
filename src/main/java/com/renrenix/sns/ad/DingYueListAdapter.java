/*
 * Lays out tag beans three to a row, each row reusing one inflated layout of three square cells a
 * third of the screen width wide. getView fills a row through doShowGridViewAndData, which maps
 * each cell to a data index and hides cells past the data's end. Tapping a cell opens that tag's
 * note list, or DingYueListActivity when the cell's bean is null. In mode 3 an unpinned tag's
 * status view sends a pin request through the app context.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.BaseActivity;
import com.renrenix.sns.a.DingYueListActivity;
import com.renrenix.sns.a.TagNoteListActivity;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.f.DingYueListFragment;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;

public class DingYueListAdapter extends UpdateableAdapter<TagBean> {

	private static int size = 3;
	private Context context;
	private int id;
	/**
	 * Display mode: 1 counts rows here, and 3 turns unpinned tags' status views into pin controls.
	 */
	private int iswho;
	private int itemWidth;
	ImageLoader imageLoader;

	public DingYueListAdapter(Context context, int iswho, int id) {
		super(false, size);
		this.context = context;
		this.id = id;
		this.iswho = iswho;
		imageLoader = new ImageLoader(context);
		DisplayMetrics metrics = ViewUtil
				.getDisplayMetrics(context);
		itemWidth = metrics.widthPixels / 3;
	}

	@Override
	public int getCount() {
		// Mode 1 counts rows, rounded up: 7 tags give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows.
		if (iswho == 1)
			return getDataList().size() % size == 0 ? getDataList().size()
					/ size : getDataList().size() / size + 1;
		else
			return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are stored under their ids once per inflated layout, so recycled rows read
		// them back with getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_listview_item, null);
			ViewUtil.storeToTag(convertView, R.id.item1, R.id.item2,
					R.id.item3, R.id.iv1, R.id.iv2, R.id.iv3, R.id.tvStatus1,
					R.id.tvStatus2, R.id.tvStatus3, R.id.tvLabel1,
					R.id.tvLabel2, R.id.tvLabel3);
		}
		doShowGridViewAndData(convertView, position);
		return convertView;
	}

	public void doShowGridViewAndData(View convertView, int pos) {
		FrameLayout item = null;
		ImageView iv = null;
		TextView tvStatus = null;
		TextView tvLabel = null;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, itemWidth);
		int pad = ViewUtil.dip2px(context, 2);
		// Row pos covers indices pos*3 to pos*3+2; for row 2 with 7 tags, index 6 fills the first
		// cell and the other two are hidden.
		for (int i = pos * size; i < (pos + 1) * size; i++) {
			if (i < getDataList().size()) {
				TagBean bean = getItem(i);
				switch (i - size * pos) {
				case 0:
					item = (FrameLayout) convertView.getTag(R.id.item1);
					iv = (ImageView) convertView.getTag(R.id.iv1);
					tvStatus = (TextView) convertView.getTag(R.id.tvStatus1);
					tvLabel = (TextView) convertView.getTag(R.id.tvLabel1);
					break;
				case 1:
					item = (FrameLayout) convertView.getTag(R.id.item2);
					iv = (ImageView) convertView.getTag(R.id.iv2);
					tvStatus = (TextView) convertView.getTag(R.id.tvStatus2);
					tvLabel = (TextView) convertView.getTag(R.id.tvLabel2);
					break;
				case 2:
					item = (FrameLayout) convertView.getTag(R.id.item3);
					iv = (ImageView) convertView.getTag(R.id.iv3);
					tvStatus = (TextView) convertView.getTag(R.id.tvStatus3);
					tvLabel = (TextView) convertView.getTag(R.id.tvLabel3);
					break;
				}
				// Shown again because a recycled row may have hidden this cell for a shorter last
				// row.
				item.setVisibility(View.VISIBLE);
				item.setTag(bean);
				item.setOnClickListener(click);
				item.setPadding(pad, pad, pad, pad);
				item.setLayoutParams(params);
				doShowMSG(tvStatus, tvLabel, iv, bean);
				// Only in mode 3 do unpinned tags get a clickable status view, tagged with the
				// bean and its absolute data index for the request.
				if (iswho == 3)
					if (bean.isPin()) {
						tvStatus.setVisibility(View.GONE);
					} else {
						tvStatus.setVisibility(View.VISIBLE);
						tvStatus.setTag(bean);
						tvStatus.setOnClickListener(btnClick);
						tvStatus.setTag(R.id.item_position, Integer.valueOf(i));
					}
			} else {
				// INVISIBLE keeps the empty cell's space, so filled cells stay in their columns.
				switch (i - pos * size) {
				case 0:
					((View) convertView.getTag(R.id.item1))
							.setVisibility(View.INVISIBLE);
					break;
				case 1:
					((View) convertView.getTag(R.id.item2))
							.setVisibility(View.INVISIBLE);
					break;
				case 2:
					((View) convertView.getTag(R.id.item3))
							.setVisibility(View.INVISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Pinned tags hide the status view, unpinned ones show subscribe text, and the selected state
	 * follows the pin flag; a null bean hides the label and, in mode 1, shows the adding drawable.
	 */
	private void doShowMSG(TextView tvStatus, TextView tvLabel, ImageView iv,
			TagBean bean) {
		if (bean != null) {
			if (bean.isPin()) { // 已订阅
				tvStatus.setText(R.string.dingyueed);
				tvStatus.setSelected(true);
				tvStatus.setVisibility(View.GONE);
			} else {// 订阅
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(R.string.dingyue);
				tvStatus.setSelected(false);
			}
			tvLabel.setText(bean.getTagtitle());
			tvLabel.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(bean.getTagurl(), iv, false);
		} else {
			if (iswho == 3)
				tvStatus.setVisibility(View.GONE);
			if (iswho == 1)
				iv.setImageResource(R.drawable.adding);
			tvLabel.setVisibility(View.GONE);
		}
	}

	View.OnClickListener btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (context instanceof BaseActivity) {
				TagBean bean = (TagBean) v.getTag();
				if (bean == null) {
					return;
				}
				// Sends action 2 for a pinned tag and 1 otherwise, with the tag id, the data index
				// and the fragment class name.
				int act = bean.isPin() ? 2 : 1;
				Integer pos = (Integer) v.getTag(R.id.item_position);
				BaseActivity activity = (BaseActivity) context;
				activity.appContext.execute(new StartManager.PinTagORNot(act, bean.getTagid()
						,pos.intValue(), DingYueListFragment.class.getName()));
			}

		}

	};

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BaseActivity activity = null;
			if (context instanceof BaseActivity) {
				activity = (BaseActivity) context;
			}
			TagBean bean = (TagBean) v.getTag();
			// A bean opens its note list for a result under REQ_EDIT_TAG; no bean opens
			// DingYueListActivity with this id, the row size and mode 3.
			if (bean != null) {
				activity.startActivityForResult(
						TagNoteListActivity.getIntent(context,
								bean.getTagid(), id), DingYueListFragment.REQ_EDIT_TAG);
			} else {
				activity.startActivity(DingYueListActivity.getIntent(context,
						id, size, 3, false));
			}
		}
	};

}
