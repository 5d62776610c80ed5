/*
 * A TextView that strokes a white rectangle around its full bounds before the normal child drawing
 * runs.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyText extends TextView {

	public MyText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyText(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the rectangle's edges. For example, a 10-pixel stroke puts 5
		// pixels inside the view and 5 outside its bounds.
		mPaint.setStrokeWidth(10);
		mPaint.setAntiAlias(true);
		Rect mRect = new Rect(0, 0, width, height);
		canvas.drawRect(mRect, mPaint);
		super.dispatchDraw(canvas);
	}
}
