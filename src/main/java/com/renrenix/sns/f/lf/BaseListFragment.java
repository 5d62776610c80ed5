/*
 * Base for pull-to-refresh list fragments: it styles the list, sets itself as the refresh listener
 * and joins the application's notifier so messages reach onMessageReceived. Registration happens
 * in onActivityCreated and again in onResume after a pause, and is undone in onPause,
 * onDestroyView and onDetach, with isRegisterReceiver keeping the calls paired. One tip view can
 * be shown as a header or a footer when a list is empty. Subclasses call super.onActivityCreated
 * before using appContext, and super.onMessageReceived to get the shared network-failure handling.
 */
package com.renrenix.sns.f.lf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.ActionBarActivity;
import com.renrenix.sns.a.BaseActivity;
import com.renrenix.sns.i.MessageDestination;
import com.renrenix.sns.i.OnPageSelectedListener;
import com.renrenix.sns.i.OnPageUnSelectedListener;
import com.renrenix.sns.o.Constants;
import com.renrenix.sns.o.Log;
import com.renrenix.sns.o.RenreNixApplication;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.OnActionItemSelectListener;

public abstract class BaseListFragment extends PullToRefreshListFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, MessageDestination, OnPageSelectedListener,
		OnPageUnSelectedListener, OnActionItemSelectListener {

	int versionID;
	protected final String tag = this.getClass().getSimpleName();
	protected RenreNixApplication appContext;
	/**
	 * Handle returned by notifier.register, needed later to unregister.
	 */
	private BroadcastReceiver messageReceiver;
	/**
	 * True while registered. onActivityCreated registers only when no receiver exists, so the
	 * first onResume skips registering, and after onPause clears this flag the next onResume
	 * registers again.
	 */
	public boolean isRegisterReceiver = false;

	@Override
	public void onAttach(Activity activity) {
		Log.v(tag, "onAttach()");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		Log.v(tag, "onCreate()");
		versionID = Build.VERSION.SDK_INT;
	}

	/**
	 * Requires the host activity to be a BaseActivity, through getSupportActionBar.
	 */
	public void setOnActionItemSelectListener(OnActionItemSelectListener listener) {
		getSupportActionBar().setOnActionItemClickListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		Log.v(tag, "finalize :: " + getClass().getSimpleName());
		super.finalize();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(tag, "onCreateView()");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(tag, "onActivityCreated()");

		// The divider is cleared here; subclasses set their own after calling super, as
		// SpaceFragment_Child2 does.
		getListView().setDivider(null);
		getListView().setHeaderDividersEnabled(false);
		getListView().setScrollbarFadingEnabled(false);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setBackgroundResource(R.drawable.newest_content_background);
		getListView().setPadding(0, 0, 0, 0);
		// appContext is null until this line, so subclass code that executes requests must run
		// after super.onActivityCreated.
		appContext = (RenreNixApplication) getActivity().getApplication();

		if (messageReceiver == null) {
			messageReceiver = appContext.notifier.register(this);
			isRegisterReceiver = true;
		}

		// isAddEmpty outlives onDestroyView, so a tip that was showing is attached again to the
		// new list view.
		if (isAddEmpty && emptyView != null) {
			getListView().addHeaderView(emptyView);
		}

		/***
		 * 设置下拉刷新的监听器
		 */
		getPullToRefreshListView().setOnRefreshListener(this);
		// Header dividers are switched back on after being turned off above.
		getListView().setHeaderDividersEnabled(true);
		getListView().setFooterDividersEnabled(true);
	}

	public View emptyView;

	/**
	 * A single flag covers both the header and the footer use of emptyView; it does not record
	 * which one is attached.
	 */
	private boolean isAddEmpty = false;

	public void setEmptyHeaderView(int img, int msg) {
		String message = getResources().getString(msg);
		Drawable drawable = getResources().getDrawable(img);
		setEmptyHeaderView(drawable, message);
	}

	public void setEmptyHeaderView(int img, String message) {
		Drawable drawable = getResources().getDrawable(img);
		setEmptyHeaderView(drawable, message);
	}

	/**
	 * The tip is added once; later calls only change its image and text. The message is parsed as
	 * HTML, so "<b>No data</b>" shows in bold.
	 */
	public void setEmptyHeaderView(Drawable img, String message) {
		if (!isAddEmpty) {
			if (emptyView == null)
				emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_tip, null);
			getListView().addHeaderView(emptyView);
			isAddEmpty = true;
		}
		ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
		TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
		ivEmpty.setImageDrawable(img);
		tvEmpty.setText(Html.fromHtml(message));

	}

	/**
	 * Does nothing when no tip is attached; clearing the flag lets the next setEmptyHeaderView add
	 * it again.
	 */
	public void removeEmptyHeaderView() {
		if (isAddEmpty) {
			getListView().removeHeaderView(emptyView);
			isAddEmpty = false;
		}
	}


	public void setEmptyFooterView(int img, int msg) {
		String message = getResources().getString(msg);
		Drawable drawable = getResources().getDrawable(img);
		setEmptyFooterView(drawable, message);
	}

	/**
	 * Same as the header version but attaches at the bottom of the list.
	 */
	public void setEmptyFooterView(Drawable img, String message) {
		if (!isAddEmpty) {
			if (emptyView == null)
				emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_tip, null);
			getListView().addFooterView(emptyView);
			isAddEmpty = true;
		}
		ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
		TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
		ivEmpty.setImageDrawable(img);
		tvEmpty.setText(Html.fromHtml(message));

	}

	public void removeEmptyFooterView() {
		if (isAddEmpty) {
			getListView().removeFooterView(emptyView);
			isAddEmpty = false;
		}
	}

	private View headerView;

	/**
	 * The view is made not clickable and disabled before it is added.
	 */
	public void addHeaderView(View view) {
		view.setClickable(false);
		view.setEnabled(false);
		headerView = view;
		getListView().addHeaderView(view);
	}

	public void removeHeaderView(View view) {
		getListView().removeHeaderView(view);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(tag, "onStart()");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(tag, "onResume()");

		if (!isRegisterReceiver) {
			messageReceiver = appContext.notifier.register(this);
			isRegisterReceiver = true;
		}
	}

	/**
	 * The cast throws ClassCastException when the host activity is not a BaseActivity.
	 */
	public ActionBar getSupportActionBar() {
		BaseActivity activity = (BaseActivity) getActivity();
		return activity.getSupportActionBar();
	}

	public static final int TIMEOUT = 888;

	/**
	 * Empty defaults, so subclasses override only the directions they support.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		// server exception or timeout
		if (boxID == Constants.NT_NETWORK_UNAVAILABLE || boxID == Constants.NT_SERVER_UNAVAILABLE) {
			PullToRefreshListView listView = getPullToRefreshListView();
			setListShown(true);
			if (listView != null) {
				listView.onRefreshComplete();
				ViewUtil.toast(getActivity(), R.string.msg_network_unavailable);
			}
			getActivity().setProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(tag, "onPause()");
		unregisterMessageReceiverIfNeed();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(tag, "onStop()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(tag, "onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(tag, "onDestroyView()");
		unregisterMessageReceiverIfNeed();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.v(tag, "onDetach()");
		unregisterMessageReceiverIfNeed();
	}

	/**
	 * All three teardown callbacks call this; the flag makes the second and third calls do
	 * nothing.
	 */
	private void unregisterMessageReceiverIfNeed() {
		if (messageReceiver != null && isRegisterReceiver) {
			appContext.notifier.unregister(messageReceiver);
			isRegisterReceiver = false;
		}
	}

	@Override
	public void onPageSelected(ActionBarActivity ctx, int index) {
	}

	@Override
	public void onPageUnSelected(ActionBarActivity ctx, int index) {
		// Clears the right-hand action area when the page is left.
		ctx.getSupportActionBar().removeActionItem(R.id.frame_actionbar_right_container);
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View view, int resId) {
		// Only the left container is forwarded, and only when the action bar's context implements
		// the listener.
		if (resId == R.id.frame_actionbar_left_container) {
			Context context = actionBar.getContext();
			if (context instanceof OnActionItemSelectListener) {
				OnActionItemSelectListener listener = (OnActionItemSelectListener) context;
				listener.onActionItemSelected(actionBar, view, resId);
			}

		}
	}

}
