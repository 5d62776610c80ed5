/*
 * Builds equal-width text tabs through addTab and draws a bottom line plus an indicator that
 * onTabScrolled slides, usually fed by a pager's scroll callback. Text size and pressed color are
 * read when a tab is added, and text colors when scrolling, while line and indicator colors are
 * read on each draw. So the setters have to run before addTab for tab styling to apply.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 等宽的文字标签栏，底部一条线，指示条跟随 ViewPager 的滑动位置。
 */
public class FixedSlideTab extends LinearLayout {

	public interface OnTabClickListener {
		public void onTabClick(int index);
	}

	private OnTabClickListener mOnTabClickListener;
	private Paint paint = new Paint();
	private int textColor, textSelectedColor, textSize, indicatorColor, indicatorHeight, bottomLineColor,
			pressingColor;
	private int position;
	private float offset;

	public FixedSlideTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void addTab(String title) {
		TextView tv = new TextView(getContext());
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(textSize);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressingColor));
		tv.setBackgroundDrawable(bg);
		// This is taken before addView, so it equals this tab's child index.
		final int index = getChildCount();
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnTabClickListener != null)
					mOnTabClickListener.onTabClick(index);
			}
		});
		// Width 0 with weight 1 gives every tab an equal share of the row.
		addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// Reapplies the current position so the new tab gets the right text color.
		onTabScrolled(position, offset);
	}

	/** ViewPager 滑动时调用：第 position 页向右偏移 positionOffset 页 */
	public void onTabScrolled(int position, float positionOffset) {
		this.position = position;
		offset = positionOffset;
		// Highlights the tab nearest the indicator: position 1 with offset 0.6 rounds to 2.
		int selected = Math.round(position + positionOffset);
		// Every child is cast to TextView, so only tabs added through addTab may be children.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? textSelectedColor : textColor);
		}
		// Triggers a redraw so the indicator moves.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int h = getHeight();
		paint.setColor(bottomLineColor);
		// A one-pixel line along the bottom edge.
		canvas.drawRect(0, h - 1, getWidth(), h, paint);
		if (getChildCount() > 0) {
			// With 4 tabs across 400px, position 1 and offset 0.5 make the indicator span 150 to
			// 250.
			float w = getWidth() / (float) getChildCount();
			paint.setColor(indicatorColor);
			canvas.drawRect((position + offset) * w, h - indicatorHeight, (position + offset + 1) * w, h, paint);
		}
	}

	public void setOnTabClickListener(OnTabClickListener l) {
		mOnTabClickListener = l;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTextSelectedColor(int color) {
		textSelectedColor = color;
	}

	public void setTextSize(int sp) {
		textSize = sp;
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
	}

	public void setBottomLineColor(int color) {
		bottomLineColor = color;
	}

	public void setPressingColor(int color) {
		pressingColor = color;
	}
}
