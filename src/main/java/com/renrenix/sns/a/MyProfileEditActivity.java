/*
 * Shows profile data from a QueryMyProfile request and lets the user edit it. On creation each
 * menu row is bound to a Menu constant, then the profile is queried through the app context; the
 * reply reaches onMessageReceived, which stores profileBean and fills the rows. Tapping a row
 * opens MyProfileEditLineActivity with that row's current value. Tapping the icon row picks a
 * picture, compresses it, requests an upload token, uploads on a worker thread and finally shows
 * the file through Myhandler and myRunnable, with imageStr carrying the path across these steps.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.renrenix.sns.R;
import com.renrenix.sns.b.MyProfileBean;
import com.renrenix.sns.b.YoupaiyunBean;
import com.renrenix.sns.d.ProgressLoading_dialog;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.Log;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.u.ImageCompress;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.FileCache;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.renrenix.sns.u.imageutils.upload.UpYunException;
import com.renrenix.sns.u.imageutils.upload.Uploader;
import com.renrenix.sns.v.MenuItemRow;
import com.renrenix.sns.v.RoundImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyProfileEditActivity extends BaseActivity {
	public enum Menu {
		NICKNAME, GENDER, STATUS, ADDRESS, SIGNATURE
	}

	/**
	 * Request code for the picture picker, distinct from UPDATE (110) so onActivityResult can tell
	 * a picked icon from a row edit.
	 */
	public static int Request_icon = 111;
	public static final int NT_UPDATE_MYPROFILE = 20013;
	private int UPDATE = 110;
	private int titleId;
	/**
	 * Rows keyed by Menu.name(), filled once by initMenuMap before any lookup.
	 */
	private Map<String, MenuItemRow> menuMap;
	private ImageLoader imageLoader;
	private RoundImageView icon;

	/**
	 * Set only by a QUERY_MYPROFILE reply with status 200; until then it is null, so setProfile
	 * and performMenuClick rely on that reply having arrived.
	 */
	private MyProfileBean profileBean;
	public String[] gender;
	public String[] bodyType;
	/**
	 * Path of the picked picture, written in onActivityResult and read later by the upload thread
	 * and by myRunnable.
	 */
	public String imageStr = "";

	private View.OnClickListener internalMenuClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.line_icon_rl:
				Intent intent = MyPictureEditActivity.getIntent(
						MyProfileEditActivity.this, false);
				startActivityForResult(intent, Request_icon);
				break;
			default:
				// Any other click comes from a row bound in doBindMenuEvent, whose tag holds its
				// Menu constant.
				MenuItemRow menuRow = (MenuItemRow) v;
				String title = menuRow.getTitle();
				Menu menu = (Menu) v.getTag();
				performMenuClick(menu, title);
				break;
			}
		}
	};
	private Menu clickMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_edit_activity);
		getSupportActionBar().setTitle(R.string.edit_myprofile_title);
		findViewById(R.id.line_icon_rl).setOnClickListener(internalMenuClick);
		icon = (RoundImageView) findViewById(R.id.line_icon);
		imageLoader = new ImageLoader(this);
		gender = getResources().getStringArray(R.array.gender);
		bodyType = getResources().getStringArray(R.array.bodyType);
		// Rows must be mapped before the query reply arrives, because setProfile looks them up by
		// name.
		initMenuMap();
		initData();
	}

	private void initData() {
		appContext.execute(new StartManager.QueryMyProfile(this.getClass().getName(), 0));

	}

	private void setProfile() {
		FileCache fileCache = new FileCache(this);
		try {
			// Removes the cached copy of the face image before displaying it; if there is none,
			// the exception is only logged.
			fileCache.getFile(profileBean.getFace()).delete();
		} catch (Exception e) {
			Log.d(tag, "删除失败，本地文件不存在");
		}
		imageLoader.DisplayImage(profileBean.getFace(), icon, false);
		getMenuItemRow(Menu.NICKNAME.name()).settitle(profileBean.getNickname());
		// Gender 0 shows the tip and any other value indexes the gender array directly, e.g. 1
		// shows gender[1]; a null nickname also forces the tip.
		if ((profileBean.getGender() == 0) || (profileBean.getNickname()==null)) {
			getMenuItemRow(Menu.GENDER.name()).tvTitle
					.setText(Html.fromHtml(getString(R.string.setting_set_gender_tip)));

		} else {
			getMenuItemRow(Menu.GENDER.name()).tvTitle
			.setText(gender[profileBean.getGender()]);
		}
		// Body type follows the same rule: 0 shows the tip, otherwise the value indexes bodyType.
		if (profileBean.getBodytype() == 0) {
			getMenuItemRow(Menu.STATUS.name()).tvTitle
					.setText(Html.fromHtml(getString(R.string.setting_set_status_tip)));
		} else {
			getMenuItemRow(Menu.STATUS.name()).tvTitle
			.setText(bodyType[profileBean.getBodytype()]);
		}
		if (profileBean.getSignature() == null || profileBean.getSignature().equals("")) {
			getMenuItemRow(Menu.SIGNATURE.name()).tvTitle
					.setText(Html.fromHtml(getString(R.string.setting_set_sigature_tip)));
		} else {
			getMenuItemRow(Menu.SIGNATURE.name()).tvTitle
			.setText(profileBean.getSignature());
		}
	}

	@Override
	public void onMessageReceived(int boxID, Bundle letter) {
		super.onMessageReceived(boxID, letter);
		Response rp = (Response) letter.getSerializable("mResponse");
		// Responses with code 0x01f4 are ignored entirely, including the GET_UPYUNIMG upload-token
		// case below, which is therefore reached only when the code differs.
		if (rp.code != 0x01f4) {
			rp.message.getMsg();
			switch (boxID) {
			case MessageId.QUERY_MYPROFILE:
				if (rp.status == 200) {
					profileBean = (MyProfileBean) rp.data;
					setProfile();
				}
				break;
			case MessageId.UPDATE_MYPROFILE:
				// 200 reloads the profile so the rows show saved values, 401 opens the login
				// screen, and other statuses are ignored.
				switch (rp.status) {
				case 200:
					initData();
					break;
				case 401:
					startActivity(LoginRegisterActivity.getIntent(
							getApplicationContext(), 1));
					break;

				}
				break;
			// The reply carries the policy, signature and bucket that Uploader.upload needs.
			case MessageId.GET_UPYUNIMG:
				if (rp.status == 200) {
					final YoupaiyunBean youpaiyunBean = (YoupaiyunBean) rp.data;
					uploadImage(youpaiyunBean);
				}
				break;
			}
		}
	}

	private void uploadImage(final YoupaiyunBean youpaiyunBean) {
		// The upload runs off the UI thread; after it succeeds, a message delayed by 1000 ms hands
		// control back to the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Uploader.upload(youpaiyunBean.getPolicy(),
							youpaiyunBean.getSignature(),
							youpaiyunBean.getBucket(), imageStr);
					Myhandler.sendEmptyMessageDelayed(0, 1000);
				} catch (UpYunException e) {
					ViewUtil.toast(getApplicationContext(), "图片上传失败");
					e.printStackTrace();
				}
			}

		}).start();
	}

	private MenuItemRow getMenuItemRow(String menuName) {
		return menuMap.get(menuName);
	}

	private void initMenuMap() {
		menuMap = new HashMap<String, MenuItemRow>();
		doBindMenuEvent(Menu.NICKNAME, R.id.line_nickname);
		doBindMenuEvent(Menu.GENDER, R.id.line_gender);
		doBindMenuEvent(Menu.STATUS, R.id.line_status);
		doBindMenuEvent(Menu.ADDRESS, R.id.line_address);
		doBindMenuEvent(Menu.SIGNATURE, R.id.line_signature);
	}

	private void doBindMenuEvent(Menu menu, int menuRowId) {
		MenuItemRow menuRow = (MenuItemRow) findViewById(menuRowId);
		menuRow.setTag(menu);
		menuRow.setOnClickListener(internalMenuClick);
		// Keyed by name() so getMenuItemRow can look rows up by the Menu constants' names.
		menuMap.put(menu.name(), menuRow);
	}

	private void performMenuClick(Menu menu, String title) {
		// Remembered for onActivityResult, which switches on it for results that are not the icon
		// request.
		clickMenu = menu;
		Bundle bundle = new Bundle();
		// Each case sets the edit screen's title and puts the current value under a key matching
		// the menu name, e.g. GENDER puts profileBean.getGender() as an int under "GENDER".
		switch (menu) {
		case NICKNAME:
			titleId = R.string.title_update_nickname;
			bundle.putString("NICKNAME", profileBean.getNickname());
			break;
		case GENDER:
			titleId = R.string.title_update_gender;
			bundle.putInt("GENDER", profileBean.getGender());
			break;
		case STATUS:
			titleId = R.string.title_update_status;
			bundle.putInt("STATUS",  profileBean.getBodytype());
			break;
		// ADDRESS opens MyProfileActivity and puts no value; control still continues past the
		// switch, so the edit screen is launched as well.
		case ADDRESS:
			titleId = R.string.title_update_signature;
			Intent intent = MyProfileActivity.getIntent(this, 0);
	        startActivity(intent);
			break;
		case SIGNATURE:
			titleId = R.string.title_update_signature;
			bundle.putString("SIGNATURE", profileBean.getSignature());
			break;
		}
		Intent intent = new Intent(this, MyProfileEditLineActivity.class);
		android.util.Log.e("titleId", getResources().getString(titleId));
		bundle.putInt("titleId", titleId);
		intent.putExtras(bundle);
		startActivityForResult(intent, UPDATE);
	}

	public void updateProfile() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if(requestCode == Request_icon){
				imageStr = data.getStringExtra("picFile");
				// A missing or empty path skips the compression and upload entirely.
				if (imageStr != null && !imageStr.equals("")){
				ProgressLoading_dialog.ShowDialog(this, null);
				Bitmap bitmap = ImageCompress.compressImageFromFile(imageStr);
				try {
					// Overwrites the picked file with its compressed bitmap as JPEG at quality
					// 100, so the later upload sends the compressed version.
					FileOutputStream out = new FileOutputStream(imageStr);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}			
				// Only requests the upload token; the upload itself starts when the GET_UPYUNIMG
				// reply arrives.
				appContext.execute(new StartManager.getUpYunImg(getClass().getName(), null));
				}							
			}
			else {
			    switch (clickMenu) {
				}
			}
		}
	
	}
	
	/**
	 * Created with the activity on the main thread, so the worker's delayed message is handled
	 * there; it then runs myRunnable on whichever activity the app context reports as current.
	 */
	Handler Myhandler = new Handler() {
		public void handleMessage(Message msg) {
			appContext.getCurrentActivity()
					.runOnUiThread(myRunnable);
		};
	};

	Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			// Shows the uploaded local file in the icon and closes the progress dialog opened
			// before compression.
			icon.setImageBitmap(BitmapFactory
					.decodeFile(imageStr));
			ProgressLoading_dialog.DimssDialog();
		}
	};
}
