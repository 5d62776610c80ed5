/*
 * Wraps a scrollable child between two progress spinners in a vertical LinearLayout and turns a
 * drag at the child's top or bottom into a refresh request. onInterceptTouchEvent watches each
 * gesture from ACTION_DOWN and claims it once the finger passes the touch slop in an enabled
 * direction while the subclass reports the child at that edge. onTouchEvent then shifts the
 * content by half the finger travel; a release beyond the threshold shows the matching spinner and
 * calls the listener. The spinners stay until onRefreshComplete, and both directions stay disabled
 * until their setters enable them.
 */
package com.renrenix.sns.f.lf;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Vertical container around a scrollable view: a drag down at its start or up at its end, longer
 * than the threshold, shows a spinner at that end and calls the listener; onRefreshComplete hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	private View mHeader, mFooter;
	/**
	 * Starts as pull from start and changes only when a refresh fires.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	/** 当前拖动的方向，没有在拖动时为 null */
	private Mode mPullMode;
	private boolean mPullDownEnable, mPullUpEnable;
	/**
	 * The Y of the last ACTION_DOWN, relative to this view.
	 */
	private float mStartY;
	/**
	 * Both values are in pixels.
	 */
	private int mTouchSlop, mThreshold;
	private OnRefreshListener2<T> mListener;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 手指拖动的一半是下拉的距离，超过 40dp 松手就刷新
		mThreshold = (int) (40 * getResources().getDisplayMetrics().density);
		// The subclass factory runs from this constructor, before subclass fields are initialized,
		// so createRefreshableView must not depend on them.
		mRefreshableView = createRefreshableView(context);
		mHeader = new ProgressBar(context);
		mFooter = new ProgressBar(context);
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
		addView(mHeader, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Zero height with weight 1 lets the child take all the space left between the spinners.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setPullDownToRefreshEnable(boolean enable) {
		mPullDownEnable = enable;
	}

	public void setPullUpToRefreshEnable(boolean enable) {
		mPullUpEnable = enable;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/**
	 * Hides both spinners whichever one is showing, and leaves mCurrentMode unchanged.
	 */
	public void onRefreshComplete() {
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mStartY = e.getY();
			// Each new gesture starts with no direction decided.
			mPullMode = null;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && mPullMode == null) {
			float dy = e.getY() - mStartY;
			// With a slop of 16px, a move to 20px below the down point starts a pull from start,
			// but only if it is enabled and the child is at its top.
			if (dy > mTouchSlop && mPullDownEnable && isReadyForPullStart()) {
				mPullMode = Mode.PULL_FROM_START;
			} else if (dy < -mTouchSlop && mPullUpEnable && isReadyForPullEnd()) {
				mPullMode = Mode.PULL_FROM_END;
			}
		}
		// Returning true takes the rest of the gesture away from the child, which then receives
		// ACTION_CANCEL.
		return mPullMode != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 子 View 没有接收事件时也要在这里判断是否开始拖动
		if (mPullMode == null) {
			// Touches reaching this view directly go through the same check. Claiming ACTION_DOWN
			// keeps the later events of the gesture coming here.
			return onInterceptTouchEvent(e) || e.getAction() == MotionEvent.ACTION_DOWN;
		}
		// Half the finger travel: 120px down gives 60px.
		float d = (e.getY() - mStartY) / 2;
		if (mPullMode == Mode.PULL_FROM_END) {
			// The sign is flipped for pulls from the end, so d is positive while moving away from
			// that edge.
			d = -d;
		}
		// Dragging back past the start point clamps d to zero instead of scrolling the other way.
		d = Math.max(d, 0);
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A negative scroll moves the content down to reveal the top; a positive one moves it
			// up.
			scrollTo(0, (int) (mPullMode == Mode.PULL_FROM_START ? -d : d));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The content springs back on every release, before any refresh starts.
			scrollTo(0, 0);
			Mode mode = mPullMode;
			// Cleared here so the next gesture is checked afresh.
			mPullMode = null;
			// At density 2 the threshold is 80px, so a release needs more than 160px of finger
			// travel; ACTION_CANCEL never refreshes.
			if (e.getAction() == MotionEvent.ACTION_UP && d > mThreshold) {
				mCurrentMode = mode;
				if (mode == Mode.PULL_FROM_START) {
					mHeader.setVisibility(VISIBLE);
					if (mListener != null)
						mListener.onPullDownToRefresh(this);
				} else {
					mFooter.setVisibility(VISIBLE);
					if (mListener != null)
						mListener.onPullUpToRefresh(this);
				}
			}
			break;
		}
		return true;
	}
}
