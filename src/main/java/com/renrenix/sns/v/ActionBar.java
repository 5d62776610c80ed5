/*
 * A custom title bar that inflates a fixed layout of slot containers (left, right, title, custom),
 * along with a progress bar, a tab strip and an extra right-hand row. It fills the slots with
 * text, image or arbitrary views. The constructor reads styled attributes for text colour, text
 * size, item background and progress background, and later items use them. onFinishInflate must
 * run before any other method, because the containers and the progress bar exist only after it.
 * Every slot's content passes through setActionItemInternal, which wires one shared click listener
 * that reports to a single OnActionItemSelectListener. The title and the tab strip share space, so
 * showing one hides the other. Action mode toggles a sibling ActionBar in the same parent.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.u.ViewUtil;

public class ActionBar extends FrameLayout {

	/**
	 * These four constants are container view ids: they are passed as viewId to setActionItem, and
	 * the listener receives them back as the clicked id.
	 */
	public static final int LEFT = R.id.frame_actionbar_left_container;
	public static final int RIGHT = R.id.frame_actionbar_right_container;
	public static final int TITLE = R.id.frame_actionbar_title_container;
	public static final int CUSTOM = R.id.frame_actionbar_custom_container;
	private ProgressBar progressBar;
	private Resources mResources;

	/**
	 * These codes are stored as a tag on each container, and setActionItem(int, int, int) uses
	 * them to decide how to read resId.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_CUSTOM = 3;
	public static final int TYPE_PHOTO = 4;

	/**
	 * textSize stays 0 unless the attribute is set, and 0 means the text appearance's own size is
	 * kept.
	 */
	private int textColor;
	private int textSize;
	private int itemBackgroundResId;
	private int progressBarBgResId;
	private OnActionItemSelectListener onActionItemClickListener;
	private boolean actionMode;

	/**
	 * The listener is attached to the containers, not the inner views, so v is the container and
	 * id is a slot id such as LEFT.
	 */
	private View.OnClickListener onClickInternal = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int type = (Integer) v.getTag(R.id.actionbar_item_type);
			final int id = v.getId();
			if (onActionItemClickListener != null) {
				onActionItemClickListener.onActionItemSelected(ActionBar.this,
						v, id);
			}
		}
	};

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
		// Missing attributes fall back to white text, the text appearance's size and no backgrounds.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ActionBar);
		textColor = a.getColor(R.styleable.ActionBar_textColor, 0xFFFFFFFF);
		textSize = a.getDimensionPixelSize(R.styleable.ActionBar_textSize,
				0);
		itemBackgroundResId = a.getResourceId(
				R.styleable.ActionBar_itemBackground, 0);
		progressBarBgResId = a.getResourceId(
				R.styleable.ActionBar_progressBarBackground, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		// The layout is inflated without a parent and added with MATCH_PARENT params, so it fills
		// the whole bar.
		ViewGroup content = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(R.layout.actionbar, null);
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(content, lp);
		progressBar = (ProgressBar) findViewById(R.id.frame_actionbar_progressbar);
		// The progress background read in the constructor is applied here, the first point where
		// progressBar exists.
		setProgressBarBackgroundResId(progressBarBgResId);
	}

	/**
	 * This only affects items set afterwards, because setActionItemInternal reads the field at the
	 * time each item is set.
	 */
	public void setItemBackgroundResId(int resId) {
		itemBackgroundResId = resId;
	}

	public void setProgressBarBackgroundResId(int resId) {
		progressBarBgResId = resId;
		progressBar.setBackgroundResource(resId);
	}

	public CharSequence getTitle() {
		// setTitle replaces the container's child, so the title is its first child
		TextView tv = (TextView) ((ViewGroup) findViewById(R.id.frame_actionbar_title_container)).getChildAt(0);
		return tv.getText();
	}

	public void setActionItem(int viewId, CharSequence text) {
		setActionItem(viewId, text, true);
	}

	/**
	 * setTitle passes canClick false, so the title gets no listener and no item background.
	 */
	private void setActionItem(int viewId, CharSequence text, boolean canClick) {
		final TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		// The size is applied in px because getDimensionPixelSize has already converted the
		// attribute to pixels.
		if (textSize > 0)
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTextColor(textColor);
		setActionItemInternal(viewId, tv, TYPE_TEXT, canClick);
	}

	public void setActionItem(int viewId, Drawable drawable) {
		setActionItem(viewId, drawable, true);
	}

	private void setActionItem(int viewId, Drawable drawable, boolean canClick) {
		final ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(drawable);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setActionItemInternal(viewId, iv, TYPE_IMAGE, canClick);
	}

	public void setActionItem(int viewId, View view) {
		setActionItem(viewId, view, true);
	}

	public void setActionItem(int viewId, View view, boolean canClick) {
		setActionItemInternal(viewId, view, TYPE_CUSTOM, canClick);
	}

	/**
	 * resId is read as a string, drawable or layout resource depending on type; any other type
	 * is ignored.
	 */
	public void setActionItem(int viewId, int resId, int type) {
		if (type == TYPE_TEXT) {
			final CharSequence name = mResources.getString(resId);
			setActionItem(viewId, name);
		} else if (type == TYPE_IMAGE) {
			final Drawable drawable = mResources.getDrawable(resId);
			setActionItem(viewId, drawable);
		} else if (type == TYPE_CUSTOM) {
			View layout = LayoutInflater.from(getContext()).inflate(resId,
					null);
			setActionItem(viewId, layout);

		}
	}

	/**
	 * The slot is only hidden: its child and click listener stay, and the next setActionItem for
	 * this slot makes it visible again.
	 */
	public void removeActionItem(int viewId) {
		final FrameLayout container = (FrameLayout) findViewById(viewId);
		container.setVisibility(View.GONE);
	}

	/**
	 * Any previous extra items are cleared first, and each view gets a centred, full-height cell
	 * 55dp wide.
	 */
	public void addRightOtherActionItems(View... views) {
		LinearLayout container = (LinearLayout) findViewById(R.id.frame_actionbar_right_container1);
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewUtil.dip2px(getContext(), 55), LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		container.removeAllViews();
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			container.addView(v, lp);
		}
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike addRightOtherActionItems this does not clear the container, so repeated calls append
	 * more tabs. The title container is then hidden.
	 */
	public void addTabbar(View... views) {
		LinearLayout container = (LinearLayout) findViewById(R.id.frame_actionbar_tabs_container);
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			container.addView(v, lp);
		}
		container.setVisibility(View.VISIBLE);
		findViewById(R.id.frame_actionbar_title_container).setVisibility(
				View.GONE);
	}

	/**
	 * This reports false after setTitle, which hides the tab strip.
	 */
	public boolean isAddTab() {
		return findViewById(R.id.frame_actionbar_tabs_container)
				.getVisibility() == View.VISIBLE;
	}

	public void showTab() {
		findViewById(R.id.frame_actionbar_tabs_container).setVisibility(
				View.VISIBLE);
		findViewById(R.id.frame_actionbar_title_container).setVisibility(
				View.GONE);
	}

	public void removeRightOtherActionItems() {
		LinearLayout container = (LinearLayout) findViewById(R.id.frame_actionbar_right_container1);
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}

	/**
	 * viewId must name a FrameLayout inside this bar. Clearing it first keeps one child per slot,
	 * and background 0 removes any earlier item background from a slot that is not clickable.
	 */
	private void setActionItemInternal(int viewId, View iv, int type,
			boolean canClick) {
		final FrameLayout container = (FrameLayout) findViewById(viewId);
		container.setVisibility(View.VISIBLE);
		container.setTag(R.id.actionbar_item_type, type);
		container.removeAllViews();
		container.setBackgroundResource(canClick ? itemBackgroundResId : 0);
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		container.setOnClickListener(canClick ? onClickInternal : null);
		container.addView(iv, lp);
	}

	/**
	 * This variant keeps the size from the view's existing layout params, which must already be
	 * FrameLayout.LayoutParams, and only forces centre gravity on them.
	 */
	public void setActionItemInternal1(int viewId, View iv, int type,
			boolean canClick) {
		final FrameLayout container = (FrameLayout) findViewById(viewId);
		container.setVisibility(View.VISIBLE);
		container.setTag(R.id.actionbar_item_type, type);
		container.removeAllViews();
		container.setBackgroundResource(canClick ? itemBackgroundResId : 0);
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp = (android.widget.FrameLayout.LayoutParams) iv.getLayoutParams();
		lp.gravity = Gravity.CENTER;

		container.setOnClickListener(canClick ? onClickInternal : null);
		container.addView(iv, lp);
	}

	public void setProgressBarVisibility(boolean visibility) {
		progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void setTitle(CharSequence value) {
		// The title is a non-clickable text item in the title slot. Hiding the tabs here is the
		// reverse of showTab.
		setActionItem(R.id.frame_actionbar_title_container, value, false);
		findViewById(R.id.frame_actionbar_tabs_container).setVisibility(
				View.GONE);
	}

	public void setTitle(int id) {
		setTitle(mResources.getString(id));
	}

	public void setVisibility(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {

		if (showHomeAsUp) {
			// The back drawable goes into the left slot as a clickable item, so a tap reaches the
			// listener with id LEFT.
			setActionItem(LEFT, R.drawable.back,TYPE_IMAGE);

		} else {
			removeActionItem(LEFT);
		}
	}

	public View getItemView(int id) {
		return this.findViewById(id);
	}

	public void hide() {
		setVisibility(false);
	}

	public void setOnActionItemClickListener(OnActionItemSelectListener listener) {
		this.onActionItemClickListener = listener;
	}

	/**
	 * This requires the parent's child at index 1 to be another ActionBar, the action-mode bar.
	 * That bar receives this bar's item background, and this bar itself stays visible.
	 */
	public ActionBar startActionMode() {
		final ViewGroup parent = (ViewGroup) getParent();
		ActionBar ab = (ActionBar) parent.getChildAt(1);
		ab.setItemBackgroundResId(itemBackgroundResId);
		ab.setVisibility(View.VISIBLE);
		actionMode = true;
		return ab;
	}

	/**
	 * This only hides the action-mode bar; its items are kept for the next startActionMode.
	 */
	public void finishActionMode() {
		final ViewGroup parent = (ViewGroup) getParent();
		ActionBar ab = (ActionBar) parent.getChildAt(1);
		ab.setVisibility(View.GONE);
		actionMode = false;
	}

	public ActionBar getActionModeBar() {
		final ViewGroup parent = (ViewGroup) getParent();
		return (ActionBar) parent.getChildAt(1);
	}

	public boolean isActionMode() {
		return actionMode;
	}

}
