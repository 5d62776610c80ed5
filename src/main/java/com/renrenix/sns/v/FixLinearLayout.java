/*
 * Lays out children in wrapping rows. Measuring and layout both run the same place pass, which
 * moves left to right and starts a new row when the next child would cross the right padding.
 * Measuring reports the widest row and the total height; layout places the children within the
 * final width.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签栏：子 View 从左往右排，一行放不下时换到下一行。
 */
public class FixLinearLayout extends LinearLayout {

	public FixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width means no limit, so every child stays on one row.
		int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children are measured, with their margins, before place reads their sizes.
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int[] size = place(max, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** 按宽度 max 排列子 View，返回所占的宽和高 */
	private int[] place(int max, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowH = 0, w = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() == GONE)
				continue;
			LayoutParams lp = (LayoutParams) c.getLayoutParams();
			int cw = lp.leftMargin + c.getMeasuredWidth() + lp.rightMargin;
			// The x > left-padding test keeps a row's first child on that row even when it is
			// wider than the space, so no empty row is made.
			if (x > getPaddingLeft() && x + cw > max - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowH;
				rowH = 0;
			}
			if (layout)
				c.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + c.getMeasuredWidth(),
						y + lp.topMargin + c.getMeasuredHeight());
			x += cw;
			w = Math.max(w, x);
			rowH = Math.max(rowH, lp.topMargin + c.getMeasuredHeight() + lp.bottomMargin);
		}
		// With no padding, max 100 and children 60, 50 and 30 wide, each 20 high: 50 wraps to y=20
		// and 30 fits beside it, giving 80 wide and 40 high.
		return new int[] { w + getPaddingRight(), y + rowH + getPaddingBottom() };
	}
}
