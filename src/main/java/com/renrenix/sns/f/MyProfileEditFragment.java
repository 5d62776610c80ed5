/*
 * Edits one profile field, chosen by the "titleId" string-resource argument: nickname and
 * signature use a text box with a save button in the action bar, while gender and body type use a
 * list of tappable rows. onCreateView must run before onActivityCreated, because initData, called
 * from there, needs rootView, edt and replace to be in place. A tapped row calls onClick, which
 * stores its index in position and moves the check icon to it. Saving sends a
 * StartManager.UpdateMyProfile with only the edited field set; the slots used across this class
 * are (nickname, status, gender, signature), and unused slots are null or -1.
 */
package com.renrenix.sns.f;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.v.ActionBar;
import com.renrenix.sns.v.MenuItemRow;

import java.util.HashMap;
import java.util.Map;

public class MyProfileEditFragment extends BaseFragment implements
		View.OnClickListener {
	private ActionBar actionbar;
	private EditText edt;
	private LinearLayout replace;
	/**
	 * Set by initData. The local titleId in onActivityCreated hides this field, so the field stays
	 * 0 until initData runs.
	 */
	private int titleId = 0;
	/**
	 * Maps each row index to its row; filled by setReplace and used by onClick to clear every
	 * check icon and then set one.
	 */
	private HashMap<Integer, MenuItemRow> hashMap;
	private View rootView;
	/**
	 * Index of the last tapped row. It stays 0 until a row is tapped, so saving gender or status
	 * before any tap sends 0.
	 */
	private int position;
	/**
	 * Indexed by row index, and rows start at 1, so slot 0 is never read; slots 1 and 2 give the
	 * left icons for the gender rows.
	 */
	private int[] genderId = new int[] { 0, R.drawable.myself_personal_data_sex_boy,
			R.drawable.myself_personal_data_sex_girl };

	/**
	 * The bundle must carry "titleId", plus the key that initData reads for that mode (NICKNAME,
	 * GENDER, STATUS or SIGNATURE).
	 */
	public static MyProfileEditFragment newInstance(Bundle bundle) {
		MyProfileEditFragment frg = new MyProfileEditFragment();
		frg.setArguments(bundle);
		return frg;
	}

	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionbar = getSupportActionBar();
		int titleId = getArguments().getInt("titleId");
		Log.e("titleId", getResources().getString(titleId));

		getSupportActionBar().setTitle(titleId);
		actionbar.setTitle(appContext.getResources().getString(titleId));
		initData();

	};

	/**
	 * Builds a 50×30 dp text button and puts it in the right action-bar container;
	 * onActionItemSelected handles that container id by saving the text.
	 */
	private void setRightBtn() {
		TextView view = new TextView(getActivity());
		view.setBackgroundResource(R.drawable.btn_login);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewUtil.dip2px(
				getActivity(), 50), ViewUtil.dip2px(getActivity(), 30)));
		view.setPadding(5, 2, 5, 2);
		view.setText("保存");
		view.setTextColor(Color.WHITE);
		actionbar.setActionItemInternal1(R.id.frame_actionbar_right_container,
				view, 2, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept in a field because initData looks up gender_hint and btn_ok through it.
		rootView = LayoutInflater.from(appContext).inflate(R.layout.edit_frg,
				null);
		initView(rootView);
		return rootView;
	}

	private void initView(View v) {
		edt = (EditText) v.findViewById(R.id.edt);
		replace = (LinearLayout) v.findViewById(R.id.replace);
	}

	private void initData() {
		Bundle bundle = getArguments();
		titleId = bundle.getInt("titleId");
		// A titleId that matches no case leaves both edt and replace as the layout inflated them.
		switch (titleId) {
		case R.string.title_update_nickname:
			setRightBtn();
			setEdit(bundle.getString("NICKNAME"));
			break;
		case R.string.title_update_gender:
			// A missing GENDER defaults to 0. No row has index 0, so no row is checked, and btn_ok
			// is shown only in this case; once a gender is set, this screen offers no confirm
			// button.
			int sex = bundle.getInt("GENDER", 0);
			setReplace(getActivity().getResources().getStringArray(
					R.array.gender), sex);
			rootView.findViewById(R.id.gender_hint).setVisibility(View.VISIBLE);
			if (sex == 0) {
				rootView.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.btn_ok).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Gender goes in the third slot of UpdateMyProfile.
								appContext.execute(new StartManager.UpdateMyProfile(null, -1,
										position, null));
								appContext.getCurrentActivity().finish();
							}
						});
			} else {
				rootView.findViewById(R.id.btn_ok).setVisibility(View.GONE);
			}
			break;
		case R.string.title_update_status:
			setReplace(getActivity().getResources().getStringArray(
					R.array.bodyType), bundle.getInt("STATUS", 1));
			rootView.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.btn_ok).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							appContext.execute(new StartManager.UpdateMyProfile(null,
									position, -1, null));
							appContext.getCurrentActivity().finish();
						}
					});
			break;
		case R.string.title_update_signature:
			setRightBtn();
			String singnature = bundle.getString("SIGNATURE", "");
			// An empty signature shows a hint instead of empty text.
			if (!singnature.equals("")) {
				setEdit(singnature);
			} else {
				edt.setHint(R.string.setting_set_sigature_hint);
			}
			break;

		default:
			break;
		}
	}

	private void setEdit(String text) {
		edt.setVisibility(View.VISIBLE);
		replace.setVisibility(View.GONE);
		edt.setText(text);

	}

	/**
	 * Rows are built from index 1, so text[0] is never shown. The row whose index equals selected
	 * gets the check icon. A null or empty array adds no rows and leaves hashMap null.
	 */
	private void setReplace(String[] text, int selected) {
		edt.setVisibility(View.GONE);
		replace.setVisibility(View.VISIBLE);
		MenuItemRow rowItem;
		if (text != null && text.length > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(appContext, 55));
			// Integer division gives a thin gap: at density 2, 55 dp is 110 px, and 110 / 100 = 1
			// px.
			params.topMargin = ViewUtil.dip2px(appContext, 55) / 100;
			rowItem = new MenuItemRow(appContext);
			hashMap = new HashMap<>();
			for (int i = 1; i < text.length; i++) {
				MenuItemRow row = new MenuItemRow(appContext);
				row.settitle(text[i]);
				row.setTag(i);
				row.setOnClickListener(this);
				if (titleId == R.string.title_update_gender) {
					row.setLeftIcon(genderId[i]);
				}
				if (i == selected) {
					row.setRightIcon(R.drawable.myself_personal_data_ok);
				}

				replace.addView(row, params);
				hashMap.put(i, row);
			}
		}
	}

	@Override
	public void onActionItemSelected(ActionBar actionBar, View itemView,
			int itemId) {
		super.onActionItemSelected(actionBar, itemView, itemId);
		switch (itemId) {
		case R.id.frame_actionbar_right_container:
			switch (titleId) {
			case R.string.title_update_nickname:
				// A nickname must be 2 to 10 characters inclusive; a 1-character name only shows
				// the tip toast.
				if (edt.getText().length() >= 2 && edt.getText().length() <= 10) {
					appContext.execute(new StartManager.UpdateMyProfile(edt.getText()
							.toString(), -1, -1, null));
					doFinish();
				} else {
					ViewUtil.toast(getActivity(),
							R.string.setting_nickname_tip);
				}
				break;
			case R.string.title_update_gender:
				// Gender and status are sent from here without calling doFinish, unlike nickname
				// and signature.
				appContext.execute(new StartManager.UpdateMyProfile(null, -1, position, null));
				break;
			case R.string.title_update_status:
				appContext.execute(new StartManager.UpdateMyProfile(null, position, -1, null));
				break;
			case R.string.title_update_signature:
				// A signature longer than 30 characters is rejected with a toast; exactly 30 is
				// accepted.
				if (edt.getText().length() > 30) {
					ViewUtil.toast(getActivity(),
							R.string.setting_signature_tip);
				} else {
					appContext.execute(new StartManager.UpdateMyProfile(null, -1, -1, edt
							.getText().toString()));
					doFinish();
				}
				break;
			}
			break;

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		doFinish();
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in setReplace, so the cast holds only for rows that
		// register this listener.
		position = (Integer) v.getTag();
		if (hashMap != null) {
			for (Map.Entry<Integer, MenuItemRow> e : hashMap.entrySet()) {
				e.getValue().setRightIcon(null);
			}
			// The key exists because position came from a row that setReplace put into the same
			// map.
			hashMap.get(position).setRightIcon(R.drawable.myself_personal_data_ok);
		}
	}
}
