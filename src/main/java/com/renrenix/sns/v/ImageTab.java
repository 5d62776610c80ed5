/*
 * A horizontal tab bar that builds its tabs one at a time through addTab. Position 2 gets a plain
 * image with a wider weight, and every other position gets an icon-over-text tab. Every tab shares
 * one click listener. It reads the position from the view's tag, reports it to the registered
 * OnTabClickListener and then highlights that tab through setSeleted. Because setSeleted compares
 * list indexes with positions, tabs are expected to be added in position order starting at 0.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.u.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageTab extends LinearLayout {

	/**
	 * Held separately from getContext() so that addTab can create child views and convert dp
	 * values.
	 */
	private Context context;
	private int clickPos;
	private int width;
	private List<View> list;
	private OnTabClickListener mOnTabClickListener;
	private View.OnClickListener mOnClickListener;
	/**
	 * A position that setSeleted never highlights; it starts at 2, the image slot.
	 */
	private int numNotSelect = 2;

	public ImageTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setBackgroundResource(R.drawable.mainnav_backgrounf);
		
		setWillNotDraw(false);
		width = ViewUtil.getDisplayMetrics(context).widthPixels
				- ViewUtil.dip2px(context, 57)*4;
		mOnClickListener = new MyOnClickListener();
		list = new ArrayList<View>();

	}

	/**
	 * Chains to the three-argument constructor, so the list and the shared click listener already
	 * exist before the lines below run.
	 */
	public ImageTab(Context context) {
		this(context,null);
		this.context = context;
		setBackgroundResource(R.drawable.mainnav_backgrounf);
		width = ViewUtil.getDisplayMetrics(context).widthPixels
				- ViewUtil.dip2px(context, 57)*4;
	}

	public ImageTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void addTab(int iconResId, int titleResId, int pos) {

		
		int pad = ViewUtil.dip2px(context, 2);

		if (pos != 2) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			ly.weight = 1;
			// Tabs before the centre lean left and tabs after it lean right, which frames the
			// centre image.
			if(pos < 2){
				ly.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL ;
			}else if (pos > 2) {
				ly.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			}
			
			// Top padding is four times pad plus two pixels, which pushes the icon and title down
			// inside the bar.
			view.setPadding(pad, pad * 4+2, pad, pad);
			view.setBackgroundResource(R.drawable.tab_selector);
			Drawable d = getResources().getDrawable(iconResId);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			view.setCompoundDrawables(null, d, null, null);
			// The negative padding pulls the title up toward the icon.
			view.setCompoundDrawablePadding(ViewUtil.dip2px(context, -3));
			view.setText(titleResId);
			view.setTextColor(getResources().getColorStateList(
					R.color.tab_text_color));
			view.setTextSize(11);
			list.add(view);
			// The tag carries the position that MyOnClickListener later casts back to Integer.
			view.setTag(pos);
			view.setOnClickListener(mOnClickListener);
			addView(view, ly);

		} else {
			LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 1.3 weight makes the centre image wider than the weight-1 text tabs.
			ly.weight = (float) 1.3;
			

			ImageView iv = new ImageView(context);
			iv.setImageResource(iconResId);
			ly.gravity =  Gravity.CENTER_VERTICAL |Gravity.CENTER;
			iv.setLayoutParams(ly);
			list.add(iv);
			addView(iv, ly);
			
			iv.setTag(pos);
			iv.setOnClickListener(mOnClickListener);

		}

	}

	public void setSeleted(int position) {
		// When the clicked position equals numNotSelect, every tab keeps its current state.
		// Clicking the centre image therefore leaves the previous tab highlighted.
		if (position != numNotSelect) {
			for (int i = 0; i < list.size(); i++) {
				View tv = list.get(i);
				// For example, with tabs added at 0 to 4, setSeleted(3) selects list index 3 and
				// clears the other four.
				if (i == position) {
					tv.setSelected(true);
				} else {
					tv.setSelected(false);
				}
			}
		}

	}

	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			clickPos = (Integer) v.getTag();
			// With no listener set, a click neither reports nor changes the selection. clickPos is
			// still updated.
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClick(clickPos);
				setSeleted(clickPos);
			}
		}
	}
	
	public void setOnTabClickListener(OnTabClickListener mOnTabClickListener) {
		this.mOnTabClickListener = mOnTabClickListener;
	}

	public void setNotSelect(int i) {
		numNotSelect = i;
	}

	public interface OnTabClickListener {
		public void onTabClick(int position);
	}

}
