/*
 * Base fragment that keeps itself registered with the application's notifier only while in the
 * foreground, so onMessageReceived callbacks reach it. onActivityCreated registers first, onPause
 * unregisters, onResume registers again, and onDestroy unregisters if still registered. The
 * isRegisterReceiver flag, shared by these four methods, prevents a second register or unregister.
 * Action bar access goes through the hosting BaseActivity, and a left action item tap is forwarded
 * to the host activity when it implements OnActionItemSelectListener.
 */
package com.renrenix.sns.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrenix.sns.R;
import com.renrenix.sns.a.ActionBarActivity;
import com.renrenix.sns.a.BaseActivity;
import com.renrenix.sns.i.MessageDestination;
import com.renrenix.sns.i.OnPageSelectedListener;
import com.renrenix.sns.i.OnPageUnSelectedListener;
import com.renrenix.sns.o.Log;
import com.renrenix.sns.o.RenreNixApplication;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.OnActionItemSelectListener;

public class BaseFragment extends Fragment implements MessageDestination,OnActionItemSelectListener ,OnPageSelectedListener,OnPageUnSelectedListener{

	/**
	 * Runtime class name, so each subclass logs under its own name.
	 */
	protected final String tag = getClass().getName();
	
	/**
	 * True while messageReceiver is registered with the notifier; it is checked before each
	 * register and unregister.
	 */
	public boolean isRegisterReceiver=false;
	
	protected RenreNixApplication appContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(tag, "onCreate()");
		super.onCreate(savedInstanceState);
		// Requires the Application to be a RenreNixApplication, because every later lifecycle step
		// reaches the notifier through it.
		appContext = (RenreNixApplication) getActivity().getApplication();
		this.setHasOptionsMenu(true);
	}
	
	private BroadcastReceiver messageReceiver;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(tag, "onActivityCreated()");
		// messageReceiver is never reset to null, so this registers only on the first activity
		// creation; later resumes re-register through onResume.
		if (messageReceiver == null) {
			messageReceiver = appContext.notifier.register(this);
			isRegisterReceiver=true;
		}
	}
	
	public void setOnActionItemSelectListener(OnActionItemSelectListener listener){
		getSupportActionBar().setOnActionItemClickListener(listener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(tag, "onCreateView()");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public ActionBar getSupportActionBar(){
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity activity=(BaseActivity) getActivity();
		return activity.getSupportActionBar();
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.v(tag, "finalize :: " + this.getClass().getSimpleName());
		super.finalize();
	}
	
	public void onResume()
	{
		super.onResume();
		// On the first resume this is skipped, because onActivityCreated has already registered;
		// it runs after each onPause.
		if(!isRegisterReceiver)
		{
			messageReceiver=appContext.notifier.register(this);
			isRegisterReceiver=true;
		}
		Log.v(tag, "onResume()");
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if(isRegisterReceiver)
		{
			appContext.notifier.unregister(messageReceiver);
			isRegisterReceiver=false;
		}
		Log.v(tag, "onPause()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(tag, "onDestroy()");
		if (messageReceiver != null) {
			if(isRegisterReceiver)
			{
				appContext.notifier.unregister(messageReceiver);
				isRegisterReceiver=false;
			}
		} 
		
	}
	
	public void doFinish(){
		getActivity().finish();
	}
	
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,int itemId)
	{
		switch (itemId) {
		// Only the left item is handled, by passing it to the action bar's context when that
		// context also implements this listener.
		case R.id.frame_actionbar_left_container:
			Context activity = actionBar.getContext();
			if (activity instanceof OnActionItemSelectListener) {
				((OnActionItemSelectListener) activity).onActionItemSelected(actionBar, itemView, itemId);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onPageSelected(ActionBarActivity activity, int position) {
		
	}

	@Override
	public void onPageUnSelected(ActionBarActivity activity, int position) {
		 // Drops the right action item when the page leaves view, so the next page does not show
		 // it.
		 activity.getSupportActionBar() .removeActionItem(R.id.frame_actionbar_right_container);
	}
}
