/*
 * Shows post beans three to a row, each row reusing one inflated layout of square cells a third of
 * the screen width wide. getView fills a row via doShowGridViewAndData, which maps cell offsets to
 * data indices and hides cells beyond the data. doShowMSG shows the post image when there is one,
 * and otherwise the post text over a placeholder. Tapping a filled cell opens the reply list for
 * that post's tid.
 */
package com.renrenix.sns.ad;

import android.app.Activity;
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
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;

public class GridViewListViewModeAdapter extends UpdateableAdapter<PostBean> {

	private Context context;
	/**
	 * Items per row; the row layout and the switch below handle offsets 0 to 2.
	 */
	private int size;
	private int itemWidth;
	ImageLoader imageLoader;

	public GridViewListViewModeAdapter(Context context, int size) {
		super(false, size);
		this.context = context;
		this.size = size;
		DisplayMetrics metrics = ViewUtil
				.getDisplayMetrics(context);
		itemWidth = metrics.widthPixels / 3;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_listview_item, null);
			ViewUtil.storeToTag(convertView, R.id.item1, R.id.item2,
					R.id.item3, R.id.iv1, R.id.iv2, R.id.iv3, R.id.tv1,
					R.id.tv2, R.id.tv3);
		}
		doShowGridViewAndData(convertView, position);
		return convertView;
	}

	public void doShowGridViewAndData(View convertView, int pos) {
		FrameLayout item = null;
		ImageView iv = null;
		TextView tv = null;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, itemWidth);
		int pad = ViewUtil.dip2px(context, 2);
		// Row pos spans indices pos*size up to (pos+1)*size - 1; with size 3 and 5 posts, row 1
		// fills cells for indices 3 and 4 and hides the third.
		for (int i = pos * size; i < (pos + 1) * size; i++) {
			if (i < getDataList().size()) {
				PostBean bean = getItem(i);
				switch (i - size * pos) {
				case 0:
					item = (FrameLayout) convertView.getTag(R.id.item1);
					iv = (ImageView) convertView.getTag(R.id.iv1);
					tv = (TextView) convertView.getTag(R.id.tv1);
					break;
				case 1:
					item = (FrameLayout) convertView.getTag(R.id.item2);
					iv = (ImageView) convertView.getTag(R.id.iv2);
					tv = (TextView) convertView.getTag(R.id.tv2);
					break;
				case 2:
					item = (FrameLayout) convertView.getTag(R.id.item3);
					iv = (ImageView) convertView.getTag(R.id.iv3);
					tv = (TextView) convertView.getTag(R.id.tv3);
					break;
				}
				// Shown again because a recycled row may have hidden this cell.
				item.setVisibility(View.VISIBLE);
				// The click listener reads this bean to find the post's tid.
				item.setTag(bean);
				item.setOnClickListener(click);
				item.setPadding(pad, pad, pad, pad);
				item.setLayoutParams(params);
				doShowMSG(tv, iv, bean);
			} else {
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

	private void doShowMSG(TextView tv, ImageView iv, PostBean bean) {
		if (bean != null) {
			// A null or empty image string counts as no image, so the text is shown with the
			// adding drawable instead.
			if (bean.getImg() != null && !bean.getImg().equals("")) {
				tv.setVisibility(View.GONE);
				imageLoader.DisplayImage(bean.getImg(), iv, false);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(bean.getPost());
				iv.setImageResource(R.drawable.adding);
			}
		}
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PostBean bean = (PostBean) v.getTag();
			// Nothing opens for a cell without a bean or when the context is not an Activity.
			if (bean != null && context instanceof Activity) {
				((Activity) context).startActivity(ReplyListActivity.getIntent(
						context, bean.getTid(), 1));
			}
		}
	};

}
