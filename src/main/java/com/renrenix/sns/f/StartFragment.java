/*
 * Inflates the start layout and shows the string passed to newInstance, then handles NT_START
 * messages by reading a Response<LoginBean> from the bundle, toasting its user id and putting its
 * token key in the TextView. The no-argument factory leaves index null.
 */
package com.renrenix.sns.f;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.b.LoginBean;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.ReceiveMessage;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.Md5;
import com.renrenix.sns.u.ViewUtil;

@ReceiveMessage
public class StartFragment extends BaseFragment {

	/**
	 * Box id of the login reply; other box ids are handled only by the base class.
	 */
	public static final int NT_START = 100000;

	public static StartFragment newInstance() {
		return new StartFragment();
	}

	private String index;

	/**
	 * index must be set here, before onCreateView, since initView reads it once.
	 */
	public static StartFragment newInstance(String index) {
		StartFragment frg = new StartFragment();
		frg.index = index;
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.start_activity, container, false);

		initView(contentView);

		return contentView;
	}

	private Request request;

	private void initView(View contentView) {
		tv = (TextView) contentView.findViewById(R.id.tv);

		tv.setText(index);

	}

	TextView tv;

	Runnable run = new Runnable() {
		@Override
		public void run() {
			appContext.execute(new StartManager.LoginAction("10000000000", Md5.Encipher("YOUR_PASSWORD")));
		}
	};

	private Response<LoginBean> mResponse;

	@SuppressWarnings("unchecked")
	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		switch (boxID) {
			case NT_START:
				// Expects the reply to carry data; the uid is turned into text by appending an
				// empty string.
				mResponse = (Response<LoginBean>) letter.getSerializable("mResponse");
				ViewUtil.toast(getActivity(), mResponse.data.getUid() + "");
				tv.setText(mResponse.data.getTokenkey());
				break;
			default:
				break;
		}

	}

}
