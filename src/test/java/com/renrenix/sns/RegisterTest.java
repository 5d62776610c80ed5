/*
 * Drives sign-up the way a user would, using Robolectric screens backed by the test server. The
 * main path goes from the guide screen through the phone and code step of LoginRegisterActivity,
 * then the avatar, nickname and password step, then topic subscription, and ends on the home tab.
 * Its effects are checked in the app preferences and, over HTTP, against the avatar bytes the
 * server stores. A second test walks the form's checks in the order the screen applies them, and a
 * third reads the HTML the terms link shows.
 */
package com.renrenix.sns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.a.DingYueListActivity;
import com.renrenix.sns.a.Guide4Activity;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.MyPictureEditActivity;
import com.renrenix.sns.a.WebViewActivity;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.v.ActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering from the guide screen: code, ticket, nickname, password, avatar, topics, home. */
public class RegisterTest extends AppTest {

	/**
	 * Registers a new number, then checks that the chosen avatar reached the server byte for byte
	 * and that the topic subscribed after sign-up shows as a count of one on the "me" page.
	 */
	@Test
	public void registerChoosesTopicsAndReachesHome() throws Exception {
		// 服务器上至少有一个话题可选
		Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/addTag").addParam("tagtitle", "注册话题"), null);
		// Differs from the number registerChecksItsFields uses; that test shows a number already
		// on the server is turned away before any code is sent.
		String mobile = "13700000001";
		Guide4Activity guide = Robolectric.buildActivity(Guide4Activity.class).setup().get();
		click(guide, R.id.t4_register);
		final LoginRegisterActivity a = next(LoginRegisterActivity.class);
		type(a, R.id.register_phonenumber_input, mobile);
		click(a, R.id.register_verification_get);
		waitForToast("验证码已发送");
		// The code is read back from the server for this number, so the test does not depend on
		// how codes are made.
		type(a, R.id.register_verification_input, server.lastCode(mobile));
		click(a, ActionBar.RIGHT);
		waitForToast("验证成功");
		// The second step's views only exist once verification has passed; registerChecksItsFields
		// asserts they are absent after a wrong code.
		waitFor(() -> a.findViewById(R.id.register2_set_name) != null);
		// 头像：图片选择页返回的 "picFile"
		click(a, R.id.register2_set_icon);
		// Tapping the avatar starts MyPictureEditActivity for a result; the test plays that
		// screen's part instead of running it.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MyPictureEditActivity.class.getName(), pick.getComponent().getClassName());
		// Writes a real 120x90 JPEG so that its bytes can later be compared with what the server
		// serves.
		File pic = new File(a.getCacheDir(), "avatar.jpg");
		Bitmap bm = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(pic);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The screen reads the picked file's path from the "picFile" extra, and the check below
		// shows it then loads the image into the icon view.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picFile", pic.getPath()));
		assertNotNull(((ImageView) a.findViewById(R.id.register2_set_icon)).getDrawable());
		type(a, R.id.register2_set_name, "新用户");
		type(a, R.id.register2_set_password, "abc123");
		click(a, ActionBar.RIGHT);
		waitForToast("注册成功");
		final DingYueListActivity topics = next(DingYueListActivity.class);
		// Read only after the success toast, because the uid is written to preferences by
		// registration; it names the avatar file on the server.
		final int uid = app().getPreference().getInt("uId", 0);
		assertTrue(topics.getIntent().getBooleanExtra("isregister", false));
		assertTrue(app().getPreference().getBoolean("isLogin", false));
		// 选的头像已传到图片服务器
		URL face = new URL("http://127.0.0.1:" + server.getPort() + "/renrenix/face/" + uid + ".jpg");
		// Polled because the upload can finish after the screen has moved on; any code other than
		// 200 means not there yet.
		waitFor(() -> ((HttpURLConnection) face.openConnection()).getResponseCode() == 200);
		// An exact byte match shows the app uploads the picked file unchanged rather than
		// re-encoding it.
		assertArrayEquals(Files.readAllBytes(pic.toPath()), read(face.openStream()));
		// 订阅第一个话题，再进入首页
		waitFor(() -> row(topics, 0) != null);
		// tvStatus1 is the subscribe control of the first topic row: visible while unsubscribed
		// and GONE once the server has accepted the subscription.
		final View first = row(topics, 0).findViewById(R.id.tvStatus1);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertTrue(first.performClick());
		waitFor(() -> row(topics, 0).findViewById(R.id.tvStatus1).getVisibility() == View.GONE);
		click(topics, ActionBar.RIGHT);
		final HomeActivity home = next(HomeActivity.class);
		// "我" 的页面：标题是昵称，订阅数 1
		assertTrue(((ViewGroup) home.findViewById(R.id.home_activity_imagetab)).getChildAt(4).performClick());
		waitFor(() -> "新用户".equals(((TextView) ((ViewGroup) home.findViewById(R.id.frame_actionbar_title_container))
				.getChildAt(0)).getText().toString()));
		// One, because exactly one topic was subscribed above.
		waitForText(home, R.id.tvDy, "订阅 1");
	}

	/**
	 * Copies the stream into memory in 4 KB chunks until read reports the end with -1, then closes
	 * it.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Each invalid entry must leave the user on the form with a specific toast, and the order of
	 * checks is fixed: empty phone, registered phone, empty code, terms unticked, wrong code, then
	 * on step two the password before the nickname.
	 */
	@Test
	public void registerChecksItsFields() throws Exception {
		// Creates an existing account whose "username" is then typed as the phone number to
		// provoke the already-registered toast.
		signIn("老用户");
		String old = app().getPreference().getString("username", "");
		// Clears the preferences so the form runs logged out and the final isLogin check starts
		// from false.
		app().getPreferenceEditor().clear().commit();
		String mobile = "13700000002";
		// Started directly with its own intent, skipping the guide screen.
		LoginRegisterActivity a = start(LoginRegisterActivity.class, LoginRegisterActivity.getIntent(app(), 2));
		click(a, R.id.register_verification_get);
		// Asserted without waiting: an empty number is rejected on the device before any request.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.register_phonenumber_input, old);
		click(a, R.id.register_verification_get);
		waitForToast("该手机号已注册");
		type(a, R.id.register_phonenumber_input, mobile);
		click(a, R.id.register_verification_get);
		waitForToast("验证码已发送");
		click(a, ActionBar.RIGHT);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		String code = server.lastCode(mobile);
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(a, R.id.register_verification_input, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.rigister_access_order).performClick();
		click(a, ActionBar.RIGHT);
		assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rigister_access_order).performClick();
		click(a, ActionBar.RIGHT);
		waitForToast("验证码错误");
		// A wrong code keeps the user on step one.
		assertNull(a.findViewById(R.id.register2_set_name));
		type(a, R.id.register_verification_input, code);
		click(a, ActionBar.RIGHT);
		waitFor(() -> a.findViewById(R.id.register2_set_name) != null);
		click(a, ActionBar.RIGHT);
		// Step two checks the password first; with a password but no nickname the next toast
		// covers both fields.
		assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.register2_set_password, "abc123");
		click(a, ActionBar.RIGHT);
		waitForToast("昵称和密码不能为空");
		// Nothing was registered: no login flag and no screen started.
		assertFalse(app().getPreference().getBoolean("isLogin", false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * The terms link opens WebViewActivity, whose WebView is loaded with HTML through
	 * loadDataWithBaseURL; the test checks two phrases of that text.
	 */
	@Test
	public void termsLinkShowsShippedText() throws Exception {
		LoginRegisterActivity a = start(LoginRegisterActivity.class, LoginRegisterActivity.getIntent(app(), 2));
		click(a, R.id.register_order_link);
		WebViewActivity terms = next(WebViewActivity.class);
		// The WebView is the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) terms.findViewById(R.id.frame_content_root)).getChildAt(0);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("用户注册协议"));
		assertTrue(html.contains("注册即表示您同意本协议"));
	}

	/**
	 * Indexes the ListView's laid-out children, not adapter positions, after skipping headers; it
	 * returns null until the row exists, so it can be polled, and it assumes the list is scrolled
	 * to the top.
	 */
	private static View row(Activity a, int n) {
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		return lv.getChildAt(lv.getHeaderViewsCount() + n);
	}
}
