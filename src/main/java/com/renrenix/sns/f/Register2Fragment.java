/*
 * Runs the second registration step: the user may pick an avatar, enters a nickname and a
 * password, and taps save. The phone number and ticket arrive as fragment arguments. register()
 * passes the password's MD5 hash, with the phone, ticket and nickname, to the host's
 * LoginRegisterHandler. A successful REGISTER reply logs the user in and, if an avatar was picked,
 * asks for upload credentials. The GET_UPYUNIMG reply then uploads the image file on a background
 * thread. imgStr, set in onActivityResult, links picking the avatar to the later upload.
 */
package com.renrenix.sns.f;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.MyPictureEditActivity;
import com.renrenix.sns.b.RegisterBean;
import com.renrenix.sns.b.YoupaiyunBean;
import com.renrenix.sns.d.ProgressLoading_dialog;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.LoginRegisterHandler;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.u.ImageCompress;
import com.renrenix.sns.u.Md5;
import com.renrenix.sns.u.StringUtils;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.upload.UpYunException;
import com.renrenix.sns.u.imageutils.upload.Uploader;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.CustomToast;
import com.renrenix.sns.v.RoundImageView;

import java.io.FileOutputStream;
import java.io.IOException;

public class Register2Fragment extends BaseFragment implements View.OnClickListener {
	private View rootView;

	/**
	 * Box ID for the registration reply handled in onMessageReceived.
	 */
	public static final int REGISTER = 1;

	private ActionBar mActionBar;
	private RoundImageView ivregister_usericon;
	private EditText etuser_name, etuser_password;

	private LoginRegisterHandler registerHandler;

	/**
	 * phonenumber and ticket come from the arguments in initData; password_md5 is set in
	 * register() and reused for loginSucceed.
	 */
	String phonenumber, password_md5, ticket;
	/**
	 * Path of the picked avatar file; null until the picker returns a result, and later
	 * overwritten with the compressed JPEG that gets uploaded.
	 */
	String imgStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.login_register2_fragment, null);
		registerHandler = (LoginRegisterHandler) getActivity();

		initView();
		// The arguments must have been set; if getArguments() returns null, initData throws
		// NullPointerException.
		initData();

		return rootView;
	}

	private void initData() {

		Bundle bundle = getArguments();
		phonenumber = bundle.getString("phonenumber");
		ticket = bundle.getString("ticket");

	}

	private void initView() {

		mActionBar = getSupportActionBar();
		// Hides the left (back) action item on this step.
		mActionBar.removeActionItem(R.id.frame_actionbar_left_container);
		mActionBar.setTitle(R.string.login_register_next);
		TextView registTv = new TextView(getActivity());
		registTv.setBackgroundResource(R.drawable.btn_login);
		registTv.setGravity(Gravity.CENTER);
		registTv.setLayoutParams(new FrameLayout.LayoutParams(ViewUtil.dip2px(
				getActivity(), 50), ViewUtil.dip2px(getActivity(), 30)));
		registTv.setPadding(5, 2, 5, 2);
		registTv.setText("保存");
		registTv.setTextColor(Color.WHITE);
		mActionBar.setActionItemInternal1(R.id.frame_actionbar_right_container,
				registTv, 2, true);
		mActionBar.setOnActionItemClickListener(this);

		ivregister_usericon = (RoundImageView) rootView
				.findViewById(R.id.register2_set_icon);
		ivregister_usericon.setOnClickListener(this);
		etuser_name = (EditText) rootView.findViewById(R.id.register2_set_name);
		etuser_name.setHint(Html.fromHtml(getResources().getString(
				R.string.register_set_username_hint)));
		etuser_password = (EditText) rootView
				.findViewById(R.id.register2_set_password);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register2_set_icon:
			// Request code 1003 is the one onActivityResult matches to read the "picFile" extra.
			startActivityForResult(
					MyPictureEditActivity.getIntent(getActivity(), true), 1003);

			break;
		}

	}

	private void uploadImage(final YoupaiyunBean youpaiyunBean) {
		// Runs the blocking upload off the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Uploader.upload(youpaiyunBean.getPolicy(),
							youpaiyunBean.getSignature(),
							youpaiyunBean.getBucket(), imgStr);
				} catch (UpYunException e) {
					ViewUtil.toast(getActivity(), "图片上传失败");
					e.printStackTrace();
				}
			}
		}).start();
		// Runs as soon as the thread starts, so the progress dialog closes before the upload
		// finishes.
		ProgressLoading_dialog.DimssDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves imgStr and the shown avatar unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1003:
				imgStr = data.getStringExtra("picFile");

				// Compresses the picked image and writes it back over the same file at JPEG
				// quality 100, so the later upload sends the compressed version; if writing throws
				// IOException, the preview is still set.
				Bitmap bitmap = ImageCompress.compressImageFromFile(imgStr);
				try {
					FileOutputStream out = new FileOutputStream(imgStr);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ivregister_usericon.setImageBitmap(bitmap);
				break;
			}
		}
	}

	
	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		switch (itemId) {
		case R.id.frame_actionbar_left_container:
			registerHandler.goToRegister1Fragment(true);
			break;
		case R.id.frame_actionbar_right_container:

			register();
			break;

		}
	}

	// 提交注册
	private void register() {
		// Only an empty password is rejected; the nickname is passed as typed, even when empty.
		String user_password = StringUtils.valueOf(etuser_password.getText()
				.toString());
		if (user_password.equals("")) {
			CustomToast.showToast(getActivity(),
					R.string.register_submit_password_tip,
					0);
		} else {
			// Only the hash is passed on, and it is kept for loginSucceed after the reply.
			password_md5 = Md5.Encipher(user_password);
			registerHandler.goToRegisterCommit(password_md5, phonenumber,
					ticket, etuser_name.getText().toString());
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);

		// Read once for the REGISTER case; the GET_UPYUNIMG case reads the same key again.
		Response<?> rp = (Response<?>) letter.getSerializable("mResponse");
		switch (boxID) {
		case REGISTER:
			CustomToast.showToast(getActivity(), rp.message.getMsg(),
					0);
			if (rp.status == 200) {
				RegisterBean registerBean = (RegisterBean) rp.data;
				// 注册成功，选了头像时先获取又拍云上传凭证
				if (imgStr != null && !imgStr.equals("")) {
					ProgressLoading_dialog.ShowDialog(getActivity(), null);
					// Requests upload credentials tagged with this class name and the new token
					// key; that reply arrives under MessageId.GET_UPYUNIMG.
					appContext
							.execute(new StartManager.getUpYunImg(getClass()
									.getName(), registerBean.getTokenkey()));
				}
				// Login happens right away, without waiting for the avatar upload;
				// Integer.parseInt throws NumberFormatException if the uid is not numeric.
				registerHandler.loginSucceed(phonenumber, password_md5,
						Integer.parseInt(registerBean.getUid()),
						registerBean.getTokenkey(), true);
			}
			break;

		case MessageId.GET_UPYUNIMG:
			Response<?> response = (Response<?>) letter
					.getSerializable("mResponse");
			// Non-200 credential replies are ignored and no upload starts.
			if (response.status == 200) {
				YoupaiyunBean youpaiyunBean = (YoupaiyunBean) response.data;
				uploadImage(youpaiyunBean);
			}
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
