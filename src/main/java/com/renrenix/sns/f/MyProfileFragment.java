/*
 * Shows a user's profile: the "uid" argument picks the user, and comparing it with the stored
 * "uId" preference sets isWho to 1 (own profile) or 2 (someone else's). isWho changes the visible
 * controls and is passed on to the list screens. doSearch queues StartManager.QueryMyProfile, and
 * the reply comes back through onMessageReceived under "mResponse". A 200 reply stores bean and
 * calls doShowMyprofile, which fills the avatar, title, counters, gender, signature and body type.
 * The follow button sends FriendORNot, and the FRIEND reply updates the button, isFriend and bean.
 * The grid and list icons forward to a showtype callback that setShowtype must supply first.
 */
package com.renrenix.sns.f;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.DingYueListActivity;
import com.renrenix.sns.a.GuanZhuOrFansListActivity;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.SettingsActivity;
import com.renrenix.sns.a.ShouCangListActivity;
import com.renrenix.sns.b.MyProfileBean;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.RoundImageView;

public class MyProfileFragment extends BaseFragment implements View.OnClickListener {

	public static final int NT_QUERY_MYPROFILE = 2012;
	private ImageLoader imageLoader;
	private TextView btn;
	private ImageView ivGrid;
	private ImageView ivList;
	private TextView tvStatus, tvGender, tvSignature, tvGz, tvFans, tvSc, tvDy;
	private RoundImageView ivPhoto;

	private MyProfileBean bean;
	/**
	 * Set after each successful load; onResume then re-queries and clears it, so every return to
	 * this fragment after a load fetches the profile again.
	 */
	private boolean isUpdate;
	private int uid;
	private TextView tvLabel;
	private boolean isFriend;
	private int isWho = 1;// 已登陆者访问自己的信息

	public static MyProfileFragment newInstance(int uid) {
		MyProfileFragment frg = new MyProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(appContext).inflate(
				R.layout.my_profile_frament, null);
		initView(v);
		return v;

	}

	private void initView(View v) {
		btn = (TextView) v.findViewById(R.id.btn);
		ivPhoto = (RoundImageView) v.findViewById(R.id.photo);
		ivGrid = (ImageView) v.findViewById(R.id.ivGrid);
		ivList = (ImageView) v.findViewById(R.id.ivList);

		tvStatus = (TextView) v.findViewById(R.id.tvStatus);
		tvGender = (TextView) v.findViewById(R.id.tvGender);
		tvSignature = (TextView) v.findViewById(R.id.tvSignature);
		tvGz = (TextView) v.findViewById(R.id.tvGz);
		tvFans = (TextView) v.findViewById(R.id.tvFans);
		tvSc = (TextView) v.findViewById(R.id.tvSc);
		tvDy = (TextView) v.findViewById(R.id.tvDy);

		tvLabel = (TextView) v.findViewById(R.id.tvLabel);

		// The list mode starts selected; it matches type 2 passed to showtype.
		ivList.setSelected(true);
		ivList.setOnClickListener(this);
		ivGrid.setOnClickListener(this);
		tvGz.setOnClickListener(this);
		tvFans.setOnClickListener(this);
		tvDy.setOnClickListener(this);
		tvSc.setOnClickListener(this);
		imageLoader = new ImageLoader(getActivity());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uid = getArguments().getInt("uid", 0);
		// A uid of 0, which is what a missing argument gives, counts as the user's own profile,
		// and the query is still sent with uid 0.
		if (uid != 0 && uid != appContext.getPreference().getInt("uId", 0)) {
			isWho = 2;
			btn.setVisibility(View.VISIBLE);
			tvSc.setVisibility(View.GONE);
			tvLabel.setText("TA的精彩瞬间");
		} else {
			isWho = 1;
			tvLabel.setText("我的精彩瞬间");
			tvSc.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);

		}

		// A non-null resp means a reply already arrived in this instance, as when the view is
		// rebuilt, so the stored bean is redrawn instead of queried again; doShowMyprofile skips a
		// null bean.
		if (resp == null) {
			doSearch();
		} else {
			doShowMyprofile(bean);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isUpdate) {
			doSearch();
			isUpdate = false;
		}
	}

	public void doSearch() {
		// Passes this class's name, the same kind of key that sendMessage uses below to address
		// ShouCangListFragment.
		appContext.execute(new StartManager.QueryMyProfile(getClass().getName(), uid));
	}

	Response<?> resp;

	public void onMessageReceived(int taskId, Bundle bundle) {
		super.onMessageReceived(taskId, bundle);
		// The failure and 401 checks only log or open login; the switch still runs and skips a
		// null resp.
		resp = (Response<?>) bundle.getSerializable("mResponse");
		if (resp == null || resp.code == 500) {
			Log.e(getClass().getName(), "网络访问失败");
		} else if (resp.status == 401) {
			startActivity(LoginRegisterActivity.getIntent(getActivity(), 1));
		}

		switch (taskId) {
		case MessageId.QUERY_MYPROFILE:
			// ShouCangListFragment is told to start loading on every profile reply, whether it
			// succeeded or not.
			appContext.sendMessage(ShouCangListFragment.class.getName(), MessageId.START_GETPOST, null);

			// A reply is used only when its message is non-null and its code is 200.
			if (resp != null && resp.message != null) {
				if (resp.code == 200) {
					isUpdate = true;
					bean = (MyProfileBean) resp.data;
					if (bean != null) {
						doShowMyprofile(bean);
					}
				}
			} else {
				Log.d("Response   返回为空", "Response   返回为空");

			}

			break;
		case MessageId.FRIEND:
			// This branch checks status rather than code. It updates bean, so a profile must
			// already have been loaded.
			if (resp != null && resp.status == 200) {
				PostBean postBean = (PostBean) resp.data;
				setGunzhuBtn(postBean.getFriend());
				isFriend = postBean.getFriend();
				bean.setFriendStatus(postBean.getFriend());
			}

			break;

		}
	}

	/**
	 * true shows the followed text in white; false shows the follow prompt in the follow colour.
	 */
	private void setGunzhuBtn(boolean isGz) {
		if (isGz) {
			btn.setText(getString(R.string.guanzhued));
			btn.setBackgroundResource(R.drawable.btn_guanzhu);
			btn.setTextColor(getActivity().getResources()
					.getColor(R.color.white));
		} else {
			btn.setText(getString(R.string.guanzhu));
			btn.setBackgroundResource(R.drawable.btn_guanzhu_select);
			btn.setTextColor(getActivity().getResources().getColor(
					R.color.guanzhu_color));
		}
	}

	public class GunzhuClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			// act is 1 when the users are not friends and 2 when they already are; the FRIEND
			// reply then updates the button.
			int act = 1;
			if (isFriend) {
				act = 2;
			}
			appContext.execute(new StartManager.FriendORNot(act, uid,
					MyProfileFragment.class.getName()));
		}
	}

	private void doShowMyprofile(MyProfileBean bean) {
		this.bean = bean;
		if (bean != null) {
			isFriend = bean.isFriendStatus();
			btn.setOnClickListener(new GunzhuClick());// 设置加关注按钮监听
			setGunzhuBtn(bean.isFriendStatus());
			// Deleting both the cached file and the loader's entry before display forces the
			// avatar to reload, even when its URL is unchanged. A failed delete is only logged.
			if (bean.getFace() != null && !bean.getFace().equals("")) {// 设置头像
				try {
					imageLoader.fileCache.getFile(bean.getFace()).delete();// 先删除缓存里图片
				} catch (Exception e) {
					com.renrenix.sns.o.Log.d(tag, "删除失败，本地文件不存在");
				}
				imageLoader.delete(bean.getFace());
				imageLoader.DisplayImage(bean.getFace(), ivPhoto, false);// 加载图片
			}

			if (getActivity() instanceof HomeActivity) {
				HomeActivity home = ((HomeActivity) getActivity());
				// The title and settings icon are set only when HomeActivity.clickPos is 5, but
				// the nickname is stored on the activity in every case.
				if (home.clickPos == 5) {
					if (bean != null) {
						home.actionbar.setTitle(bean.getNickname());// 设置昵称
						home.actionbar
								.setActionItem(
										R.id.frame_actionbar_right_container,
										R.drawable.btn_settings, ActionBar.TYPE_IMAGE);// 设置设置按钮
					}
				}
				home.nickname = bean.getNickname();
			} else {
				getSupportActionBar().setTitle(bean.getNickname());
			}

			// This first pass sets gender only for 1 and 2. For any other gender, the block below
			// rewrites gender, signature and counters, uses placeholder text for gender 0 and for
			// an empty signature, and shows body type.
			switch (bean.getGender()) {
			case 1:
				tvGender.setText(getResources().getString(
						R.string.label_gender1, getString(R.string.sex_male)));
				break;
			case 2:
				tvGender.setText(getResources().getString(
						R.string.label_gender1, getString(R.string.sex_female)));
				break;

			}
			tvSignature.setText(getResources().getString(
					R.string.label_signature1, bean.getSignature()));
			tvGz.setText(Html.fromHtml(getResources().getString(
					R.string.label_gz, bean.getFriends())));
			tvFans.setText(Html.fromHtml(getResources().getString(
					R.string.label_fans, bean.getFans())));
			tvSc.setText(Html.fromHtml(getResources().getString(
					R.string.label_sc, bean.getTfavtimes())));
			tvDy.setText(Html.fromHtml(getResources().getString(
					R.string.label_dy, bean.getPinTags())));

			if (bean.getGender() == 1) {
				tvStatus.setVisibility(View.GONE);
			} else {
				tvStatus.setVisibility(View.VISIBLE);
				switch (bean.getGender()) {
				case 0:
					tvGender.setText(getResources().getString(
							R.string.label_gender1,
							Html.fromHtml(getString(R.string.setting_set_gender_tip))));
					break;
				case 1:
					tvGender.setText(getResources().getString(
							R.string.label_gender1,
							getString(R.string.sex_male)));
					break;
				case 2:
					tvGender.setText(getResources().getString(
							R.string.label_gender1,
							getString(R.string.sex_female)));
					break;
				}
				if (bean.getSignature() == null || bean.getSignature().equals("")) {
					tvSignature
							.setText(getResources()
									.getString(
											R.string.label_signature1,
											Html.fromHtml(getString(R.string.setting_set_sigature_tip))));
				} else {
					tvSignature.setText(getResources().getString(
							R.string.label_signature1, bean.getSignature()));
				}
				tvGz.setText(Html.fromHtml(getResources().getString(
						R.string.label_gz, bean.getFriends())));
				tvFans.setText(Html.fromHtml(getResources().getString(
						R.string.label_fans, bean.getFans())));
				tvSc.setText(Html.fromHtml(getResources().getString(
						R.string.label_sc, bean.getTfavtimes())));
				tvDy.setText(Html.fromHtml(getResources().getString(
						R.string.label_dy, bean.getPinTags())));
				if (bean.getGender() == 1) {
					tvStatus.setVisibility(View.GONE);
				} else {
					tvStatus.setVisibility(View.VISIBLE);
					// For example, bodytype 3 shows Status_A3 and bodytype 0 hides the line; a
					// value outside 0 to 4 leaves tvStatus visible with its previous text.
					switch (bean.getBodytype()) {
					case 0:
						tvStatus.setVisibility(View.GONE);
						break;
					case 1:
						tvStatus.setText(R.string.Status_A1);
						break;
					case 2:
						tvStatus.setText(R.string.Status_A2);
						break;
					case 3:
						tvStatus.setText(R.string.Status_A3);
						break;
					case 4:
						tvStatus.setText(R.string.Status_A4);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		switch (itemId) {
		case R.id.frame_actionbar_right_container:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			String uri = bean.getFace();
			ImageLoader imageLoader = new ImageLoader(getActivity());
			String localPath = imageLoader.fileCache.getSavePath(uri);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + localPath), "image/*");
			startActivity(intent);
			break;
		case R.id.tvGz:
			doGoGuanZhu();
			break;
		case R.id.tvFans:
			doGoFans();
			break;
		case R.id.tvSc:
			doGoShouCang();
			break;
		case R.id.tvDy:
			doGoDingyue();
			break;
		case R.id.ivGrid:
			doShowGrid();
			break;
		case R.id.ivList:
			doShowList();
			break;
		}
	}

	/**
	 * Type 1 opens the followed list; doGoFans passes type 2 for fans.
	 */
	private void doGoGuanZhu() {
		startActivity(GuanZhuOrFansListActivity.getIntent(getActivity(), uid,
				1, isWho));
	}

	private void doGoFans() {
		startActivity(GuanZhuOrFansListActivity.getIntent(getActivity(), uid,
				2, isWho));
	}

	/**
	 * Does nothing until a profile has loaded, because it needs the favourites count.
	 */
	private void doGoShouCang() {
		if (bean != null)
			startActivity(ShouCangListActivity.getIntent(getActivity(),
					bean.getTfavtimes()));
	}

	private void doGoDingyue() {
		if (bean != null)
			startActivity(DingYueListActivity.getIntent(getActivity(), uid,
					bean.getPinTags(), isWho, false));
	}

	/**
	 * Acts only when the mode actually changes, passing 2 for list; doShowGrid passes 1. showtype
	 * must be set before either icon is tapped.
	 */
	private void doShowList() {
		if (!ivList.isSelected()) {
			ivList.setSelected(true);
			ivGrid.setSelected(false);
			showtype.onSetAdapter(2);
		}
	}

	private void doShowGrid() {
		if (!ivGrid.isSelected()) {
			ivList.setSelected(false);
			ivGrid.setSelected(true);
			showtype.onSetAdapter(1);
		}
	}

	/**
	 * Implemented by the holder of the post list so that it can switch adapters when the grid or
	 * list icon changes.
	 */
	public static interface onSetParentFragmentShowType {
		public void onSetAdapter(int type);
	}

	private onSetParentFragmentShowType showtype;

	public onSetParentFragmentShowType getShowtype() {
		return showtype;
	}

	public void setShowtype(onSetParentFragmentShowType showtype) {
		this.showtype = showtype;
	}

}
