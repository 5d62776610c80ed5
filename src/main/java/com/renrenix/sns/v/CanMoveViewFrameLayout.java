/*
 * A frame layout that lets a vertical drag slide its second child down over its first child. The
 * first two children are taken after inflation. onInterceptTouchEvent returns false, so a touch
 * reaches onTouchEvent only when no child consumes it. onTouchEvent returns true so that the
 * layout keeps receiving move events.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class CanMoveViewFrameLayout extends FrameLayout {

	private View child1,child2;
	private LayoutParams lp;
	private float motionY;
	private float child1Height;
	private int child1End = 0;
	private boolean isChild1Run = true;
	
	public CanMoveViewFrameLayout(Context context) {
		super(context);
	}

	public CanMoveViewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	float y;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	float distY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		y = event.getY();
	    switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:{ 
        	motionY= y;
        }
            break;  
        case MotionEvent.ACTION_MOVE:{  
        	// The baseline is reset on each move, so distY is the step since the last event rather
        	// than since the touch went down.
        	distY = (y - motionY);
        	motionY= y;
        	lp = (LayoutParams) child2.getLayoutParams();
        	Log.d("2                        distY" + distY, "MotionEvent.ACTION_MOVE      distY    "+ distY  );
			// The margin stays within 0 up to, but not including, child1Height. Because topMargin
			// is an int the step is truncated, so 10 plus 3.7 gives 13.
			if(lp.topMargin+distY>=0&&lp.topMargin+distY<child1Height){
				lp.topMargin += distY;
				child2.requestLayout();
			}
        	
        	break;  
        }
        default:  
            break;  
		}
		return true;
	}


	public interface OnMovellListener {
		void onMove(ScrollView sv, float x, float y);
	}

	private Runnable run = new Runnable() {

		@Override
		public void run() {
			child1Height = child1.getLayoutParams().height;
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		child1 = this.getChildAt(0);
		child2 = this.getChildAt(1);
		// This reads the declared layout height, not the measured one, so child1 needs an explicit
		// pixel height. With match_parent or wrap_content the value is negative and no move passes
		// the bound check.
		child1Height = child1.getLayoutParams().height;
		

	}
}
