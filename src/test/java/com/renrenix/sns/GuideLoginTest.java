/*
 * Robolectric tests that drive the guide screen, guest browsing, log-in, password recovery and the
 * WeChat callback against the local server AppTest starts. Tests create users through the client
 * and then clear preferences to act as a guest. They click and type into real activities and wait
 * on the main looper for the server's replies. Helpers make posts, simulate pull gestures and read
 * list rows through any header wrapper.
 */
package com.renrenix.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.renrenix.sns.a.Guide4Activity;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.PostListActivity;
import com.renrenix.sns.ad.PostListAdapter;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.PostListBean;
import com.renrenix.sns.f.lf.PullToRefreshBase;
import com.renrenix.sns.f.lf.PullToRefreshBase.Mode;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The guide screen, looking around as a guest, logging in, finding the password, the WeChat callback. */
public class GuideLoginTest extends AppTest {

	/** A user on the server (password 123456), the app signed out again; returns the mobile. */
	private String user(String nickname) {
		// signIn stores the mobile as the username preference, so it is read back before the
		// preferences are cleared.
		signIn(nickname);
		String mobile = app().getPreference().getString("username", "");
		// Clearing the preferences signs the app out, so the next screen sees a guest.
		app().getPreferenceEditor().clear().commit();
		return mobile;
	}

	private static void post(String token, String text) {
		Response<Object> r = Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/thread")
				.addParam("post", text).addParam("imgback", "0").addParam("tokenkey", token), Object.class);
		// The test fails at once if the server rejects the post.
		assertEquals(200, r.status);
	}

	private void guideClick(int id) {
		// Each call builds a new guide activity.
		Guide4Activity guide = Robolectric.buildActivity(Guide4Activity.class).setup().get();
		// A key the guide does not handle must not be consumed.
		assertFalse(guide.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		click(guide, id);
		// Each guide button must close the guide as well as start the next screen.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideButtonsLeadToLoginRegisterAndLookAround() throws Exception {
		guideClick(R.id.t4_login);
		// next skips started intents until one targets the wanted class.
		LoginRegisterActivity login = next(LoginRegisterActivity.class);
		// The extra decides which form opens: 1 shows the log-in form and 2 the register form.
		assertEquals(1, login.getIntent().getIntExtra("action", 0));
		assertNotNull(login.findViewById(R.id.login_username));

		guideClick(R.id.t4_register);
		LoginRegisterActivity register = next(LoginRegisterActivity.class);
		assertEquals(2, register.getIntent().getIntExtra("action", 0));
		assertNotNull(register.findViewById(R.id.register_phonenumber_input));

		guideClick(R.id.t4_start);
		PostListActivity look = next(PostListActivity.class);
		// The look-around list opens with act 1.
		assertEquals(1, look.getIntent().getIntExtra("act", 0));
		assertNotNull(look.findViewById(android.R.id.list));
	}

	// ---- 随便看看 ----

	private static List<PostBean> rows(ListView lv) {
		Adapter ad = lv.getAdapter();
		// Header or footer views wrap the adapter, so the post adapter is unwrapped before its
		// data is read.
		if (ad instanceof HeaderViewListAdapter)
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		return ((PostListAdapter) ad).getDataList();
	}

	/** A finger dragged 400px down (at the top of the list) or up (at its end) over the pull-to-refresh view. */
	static void pull(ListView lv, boolean down) {
		// Selecting the first or last row puts the list at the edge the pull starts from.
		lv.setSelection(down ? 0 : lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Touches go to the parent pull-to-refresh view, which decides whether to take over the
		// gesture.
		View v = (View) lv.getParent();
		// A down pull runs from y=20 to 420; an up pull runs from 400 to 0.
		int y = down ? 20 : 400, dy = down ? 400 : -400;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Four moves of a quarter of the distance each, 10 ms apart, then the release at 50 ms.
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/** Twelve posts by one user, then the guest opens "look around" and sees the first page. */
	private ListView lookAround(String token) throws Exception {
		// Twelve posts are more than one page of ten, so a second page exists.
		for (int i = 1; i <= 12; i++)
			post(token, "随便看看" + i);
		// Cleared after posting, so the guide opens as a guest.
		app().getPreferenceEditor().clear().commit();
		guideClick(R.id.t4_start);
		PostListActivity look = next(PostListActivity.class);
		assertFalse(look.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		ListView lv = (ListView) look.findViewById(android.R.id.list);
		// The first page holds ten rows with the newest first.
		waitFor(() -> rows(lv).size() == 10);
		assertEquals("随便看看12", rows(lv).get(0).getPost());
		return lv;
	}

	@Test
	public void guestSeesPostsAndPulls() throws Exception {
		signIn("作者");
		String token = app().getPreference().getString("toKen", "");
		ListView lv = lookAround(token);
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) lv.getParent();
		// At the top, the view starts in pull-from-start mode.
		assertEquals(Mode.PULL_FROM_START, ptr.getCurrentMode());

		// Pulling up at the end switches to pull-from-end mode and loads the next page.
		pull(lv, false);
		assertEquals(Mode.PULL_FROM_END, ptr.getCurrentMode());
		waitFor(() -> rows(lv).size() > 10);
		// The next page appends the two oldest posts in order, as rows 10 and 11.
		assertEquals("随便看看2", rows(lv).get(10).getPost());
		assertEquals("随便看看1", rows(lv).get(11).getPost());

		post(token, "新帖子");
		// A pull down reloads the first page.
		pull(lv, true);
		assertEquals(Mode.PULL_FROM_START, ptr.getCurrentMode());
		waitFor(() -> rows(lv).get(0).getPost().equals("新帖子"));
		// The new post is on top and the list is back to ten rows, so the reload replaces the list
		// rather than adding to it.
		assertEquals(10, rows(lv).size());
		assertEquals("随便看看12", rows(lv).get(1).getPost());
	}

	@Test
	public void pageAfterTheEndStopsPullUp() throws Exception {
		signIn("作者二");
		ListView lv = lookAround(app().getPreference().getString("toKen", ""));
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) lv.getParent();
		// The last child of the pull view is taken as the loading footer.
		View footer = ptr.getChildAt(ptr.getChildCount() - 1);
		// 上拉到服务器答 300（页码超出）为止；之后上拉已关闭，拉了也不再请求
		while (!ShadowToast.showedToast("没有更多内容了")) {
			// Each pass pulls once and waits until the rows grow or the end-of-list toast appears.
			int n = rows(lv).size();
			pull(lv, false);
			// The footer shows while a page is loading.
			assertEquals(View.VISIBLE, footer.getVisibility());
			waitFor(() -> rows(lv).size() > n || ShadowToast.showedToast("没有更多内容了"));
		}
		// After the last page the footer is hidden.
		assertEquals(View.GONE, footer.getVisibility());
		int n = rows(lv).size();
		// A further pull must neither show the footer nor fetch anything, so the row count stays
		// the same.
		pull(lv, false);
		assertEquals(View.GONE, footer.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n, rows(lv).size());
		// Other tests on the shared server add posts too, so the expected total is taken from the
		// server with a page size large enough to hold everything.
		Response<PostListBean> all = Controller.getInstance().execute(new Request(Request.Method.GET, "/v1/postlist")
				.addParam("act", "1").addParam("pagesize", "1000"), PostListBean.class);
		assertEquals(all.data.getItems().size(), n);
	}

	// ---- 登录 ----

	@Test
	public void logInReachesHome() throws Exception {
		String mobile = user("登录者");
		guideClick(R.id.t4_login);
		LoginRegisterActivity a = next(LoginRegisterActivity.class);
		type(a, R.id.login_username, mobile);
		type(a, R.id.login_password, "123456");
		click(a, R.id.login_layout_submit);
		// Reaching the home screen shows the log-in went through.
		next(HomeActivity.class);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(app().getPreference().getBoolean("isLogin", false));
		assertEquals(mobile, app().getPreference().getString("username", ""));
		// The password itself must not be kept in the preferences.
		assertFalse(app().getPreference().contains("password"));
	}

	@Test
	public void logInChecksFieldsAndShowsServerMessage() throws Exception {
		String mobile = user("错密码");
		// start holds the server's replies until the activity is listening.
		LoginRegisterActivity a = start(LoginRegisterActivity.class, LoginRegisterActivity.getIntent(app(), 1));
		// Empty fields are checked locally, mobile before password, so these toasts appear with no
		// server call.
		click(a, R.id.login_layout_submit);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_username, mobile);
		click(a, R.id.login_layout_submit);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_password, "654321");
		click(a, R.id.login_layout_submit);
		// The wrong password is rejected by the server, and its message is shown.
		waitForToast("手机号或密码错误");
		assertFalse(app().getPreference().getBoolean("isLogin", false));
		// A failed log-in starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// ---- 找回密码 ----

	@Test
	public void findPasswordSetsANewOne() throws Exception {
		String mobile = user("忘密码");
		LoginRegisterActivity a = start(LoginRegisterActivity.class, LoginRegisterActivity.getIntent(app(), 1));
		click(a, R.id.login_layout_forget);
		// Idling lets the switch to the find-password form finish.
		shadowOf(Looper.getMainLooper()).idle();
		// A number with no account gets the server's error.
		type(a, R.id.findPasswoed_username, "13600000000");
		click(a, R.id.findPasswoed_layout_submit);
		waitForToast("该手机号未注册");
		type(a, R.id.findPasswoed_username, mobile);
		click(a, R.id.findPasswoed_layout_submit);
		// The code field appears only after the server accepts the number.
		waitFor(() -> a.findViewById(R.id.findPasswoed_phoneNumber_second) != null);
		// lastCode reads the code the server issued for this mobile.
		type(a, R.id.findPasswoed_phoneNumber_second, server.lastCode(mobile));
		click(a, R.id.findPasswoed_layout_submit_second);
		waitFor(() -> a.findViewById(R.id.createNewpassword_username) != null);
		// Length is checked before matching: five characters fail.
		type(a, R.id.createNewpassword_username, "12345");
		type(a, R.id.createNewpassword_password, "12345");
		click(a, R.id.createNewpassword_layout_submit);
		assertEquals("密码长度需为6-18位", ShadowToast.getTextOfLatestToast());
		// With a valid length, the two fields must agree.
		type(a, R.id.createNewpassword_username, "654321");
		click(a, R.id.createNewpassword_layout_submit);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.createNewpassword_password, "654321");
		click(a, R.id.createNewpassword_layout_submit);
		waitForToast("密码修改成功");
		click(a, R.id.reSend);
		shadowOf(Looper.getMainLooper()).idle();
		// The new password must now log in.
		type(a, R.id.login_username, mobile);
		type(a, R.id.login_password, "654321");
		click(a, R.id.login_layout_submit);
		next(HomeActivity.class);
		assertTrue(app().getPreference().getBoolean("isLogin", false));
	}

	// ---- 微信回调 ----

	@Test
	public void weChatCallbackLogsSuccessAndCloses() throws Exception {
		// The callback activity must be exported so that another app can start it.
		assertTrue(app().getPackageManager().getActivityInfo(new ComponentName(app(), WXEntryActivity.class), 0).exported);
		// Error code 0 logs success under the activity's tag and finishes.
		Activity ok = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
		assertTrue(ok.isFinishing());
		assertEquals("微信分享成功", ShadowLog.getLogsForTag("WXEntryActivity").get(0).msg);
		// Clears the logs so the next check sees only the cancel case.
		ShadowLog.reset();
		// Code -2 finishes without logging anything.
		Activity cancel = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -2)).setup().get();
		assertTrue(cancel.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("WXEntryActivity").isEmpty());
	}
}
