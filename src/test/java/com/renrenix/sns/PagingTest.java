/*
 * Tests that each paged list appends the next page on pull up and reloads the first page on pull
 * down, against the test server. pages() runs the shared script, and each test supplies how to
 * create one item, how to open the screen and how to read an item's text. as() swaps the stored
 * token so that items can be created as another user. One test checks the signed-in user's own
 * subscription grid, whose trailing null cell and count label follow their own rules.
 */
package com.renrenix.sns;

import static com.renrenix.sns.GuideLoginTest.pull;
import static com.renrenix.sns.TagProfileTest.api;
import static com.renrenix.sns.TagProfileTest.id;
import static com.renrenix.sns.TagProfileTest.open;
import static com.renrenix.sns.TagProfileTest.shown;
import static com.renrenix.sns.h.Request.Method.POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.renrenix.sns.a.DingYueListActivity;
import com.renrenix.sns.a.GuanZhuOrFansListActivity;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.a.ShouCangListActivity;
import com.renrenix.sns.ad.DingYueListAdapter;
import com.renrenix.sns.ad.GuanZhuOrFansListAdapter;
import com.renrenix.sns.ad.PostListAdapter;
import com.renrenix.sns.ad.ReplyListAdapter;
import com.renrenix.sns.ad.Space_Data_Adapter;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.DongTaiBean;
import com.renrenix.sns.b.FansBean;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.ReplyBean;
import com.renrenix.sns.b.TagBean;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Each list's pages: pull up appends the next page, pull down starts again from the first. */
public class PagingTest extends AppTest {

	/**
	 * Empty string when no token is stored.
	 */
	private String token() {
		return app().getPreference().getString("toKen", "");
	}

	/** Runs server calls as the user holding token, then as the signed-in user again. */
	private void as(String token, Runnable calls) {
		String mine = token();
		// commit writes before returning, so the calls that follow see the swapped token.
		app().getPreferenceEditor().putString("toKen", token).commit();
		calls.run();
		app().getPreferenceEditor().putString("toKen", mine).commit();
	}

	private static String post(String text) {
		// The new thread's tid as a string, ready to pass as a request parameter.
		return "" + id(api(POST, "thread", "post", text), "tid");
	}

	/**
	 * make puts items name1 .. name(size + 2) on the server, newest first in the list; open shows the list (found by
	 * its adapter and newest item). One page shows; pull up adds the last two; after make(name新) pull down shows it
	 * on top of one page again.
	 */
	private <T> void pages(String name, int size, Consumer<String> make, Callable<ActivityController<?>> open,
			Class<? extends UpdateableAdapter<T>> type, Function<T, String> text) throws Exception {
		// size + 2 items, so with size 12 the server holds name1 .. name14 with name14 newest, and
		// page 1 shows name14 .. name3.
		for (int i = 1; i <= size + 2; i++)
			make.accept(name + i);
		ActivityController<?> screen = open.call();
		View root = screen.get().getWindow().getDecorView();
		ListView[] lv = new ListView[1];
		// The list is searched for until one shows the newest item first; the array carries it out
		// of the lambda.
		waitFor(() -> (lv[0] = list(root, type, text, name + (size + 2))) != null);
		// The adapter's data list itself: the waits below read it again after each pull, so the
		// adapter must update it in place.
		List<T> rows = rows(lv[0]);
		assertEquals(size, rows.size());
		// false pulls up; with size 12 it brings rows 12 and 13, which must be name2 and name1.
		pull(lv[0], false);
		waitFor(() -> rows.size() == size + 2);
		assertEquals(name + 2, text.apply(rows.get(size)));
		assertEquals(name + 1, text.apply(rows.get(size + 1)));
		make.accept(name + "新");
		// true pulls down: page 1 again, the new item on top, then the old newest, with the count
		// back to size.
		pull(lv[0], true);
		waitFor(() -> text.apply(rows.get(0)).equals(name + "新"));
		assertEquals(size, rows.size());
		assertEquals(name + (size + 2), text.apply(rows.get(1)));
		screen.pause(); // left, as for the next screen: its lists no longer hear their class's replies
	}

	@Test
	public void favouritesAndProfilePostsPage() throws Exception {
		signIn("收藏者");
		// Each favourite is a fresh post by the signed-in user, which is then favourited.
		pages("收藏", 12, n -> api(POST, "fav", "act", "1", "tid", post(n)),
				() -> open(ShouCangListActivity.class, ShouCangListActivity.getIntent(app(), 14)), PostListAdapter.class,
				PostBean::getPost);
		// A fresh user, so the profile list holds none of the earlier posts.
		int me = signIn("作者");
		pages("帖子", 12, n -> post(n), () -> open(MyProfileActivity.class, MyProfileActivity.getIntent(app(), me)),
				PostListAdapter.class, PostBean::getPost);
	}

	@Test
	public void fansPage() throws Exception {
		int me = signIn("偶像");
		String mine = token();
		// Each fan is a newly signed-in user who follows me; the idol's uid and token are then put
		// back so the list opens as the idol.
		pages("粉丝", 10, n -> {
			signIn(n);
			api(POST, "friend", "act", "1", "uid", "" + me);
			app().getPreferenceEditor().putInt("uId", me).putString("toKen", mine).commit();
		}, () -> open(GuanZhuOrFansListActivity.class, GuanZhuOrFansListActivity.getIntent(app(), me, 2, 1)),
				GuanZhuOrFansListAdapter.class, FansBean::getNickname);
	}

	@Test
	public void subscribedTagsGridPages() throws Exception {
		int owner = signIn("订阅者");
		String ta = token();
		signIn("看客");
		// Each tag is created and pinned under the owner's token while the viewer stays signed in,
		// so the grid shows another user's subscriptions.
		pages("话题", 12, n -> as(ta, () -> api(POST, "pinTag", "act", "1", "tagid",
				"" + id(api(POST, "addTag", "tagtitle", n), "tagid"))),
				() -> open(DingYueListActivity.class, DingYueListActivity.getIntent(app(), owner, 14, 2, false)),
				DingYueListAdapter.class, TagBean::getTagtitle);
	}

	/** My own subscriptions: the add cell stays last, the label counts every topic listed, coming back shows page 1 once. */
	@Test
	public void mySubscriptionsPageAndReloadOnReturn() throws Exception {
		int me = signIn("订阅多");
		for (int i = 1; i <= 14; i++)
			api(POST, "pinTag", "act", "1", "tagid", "" + id(api(POST, "addTag", "tagtitle", "题" + i), "tagid"));
		ActivityController<DingYueListActivity> mine = open(DingYueListActivity.class,
				DingYueListActivity.getIntent(app(), me, 14, 1, false));
		// 14 tags are pinned, and page 1 labels 12 of them.
		shown(mine.get(), "已订阅 12 个话题");
		ListView lv = list(mine.get().getWindow().getDecorView(), DingYueListAdapter.class, TagBean::getTagtitle, "题14");
		List<TagBean> rows = rows(lv);
		pull(lv, false);
		// After pull up: 14 tags plus the null add cell at the end, hence 15 rows.
		waitFor(() -> rows.size() == 15);
		lv.setSelection(0);
		shown(mine.get(), "已订阅 14 个话题");
		assertEquals(15, rows.size());
		assertNull(rows.get(14));
		mine.pause().stop().restart().resume(); // left for another screen and back: page 1 again
		waitFor(() -> rows.size() != 15);
		// Back on page 1: 12 tags plus the null add cell at index 12.
		assertEquals(13, rows.size());
		assertNull(rows.get(12));
		shown(mine.get(), "已订阅 12 个话题");
	}

	@Test
	public void repliesPage() throws Exception {
		signIn("楼主");
		String tid = post("求回复");
		pages("回复", 10, n -> api(POST, "post", "tid", tid, "post", n),
				() -> open(ReplyListActivity.class, ReplyListActivity.getIntent(app(), Integer.parseInt(tid), 1)),
				ReplyListAdapter.class, ReplyBean::getPost);
	}

	@Test
	public void spaceDynamicsPage() throws Exception {
		space("动态", false);
	}

	@Test
	public void spaceRemindersPage() throws Exception {
		space("提醒", true);
	}

	/** A friend I follow posts (my dynamics) or replies to my post (my reminders); then the space tab. */
	private void space(String name, boolean reminders) throws Exception {
		int f = signIn("空间好友");
		String friend = token();
		signIn("空间主人");
		String tid = post("我的帖子");
		api(POST, "friend", "act", "1", "uid", "" + f);
		pages(name, 10, n -> as(friend, () -> api(POST, reminders ? "post" : "thread", "tid", tid, "post", n)), () -> {
			ActivityController<HomeActivity> home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
			((ViewGroup) home.get().findViewById(R.id.home_activity_imagetab)).getChildAt(1).performClick();
			// The reminders view is reached by its label inside the space tab.
			if (reminders)
				shown(home.get(), "提醒").performClick();
			return home;
		}, Space_Data_Adapter.class, DongTaiBean.DongTai::getPost);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> rows(ListView lv) {
		Adapter ad = lv.getAdapter();
		// A list with headers or footers wraps its adapter, so it is unwrapped to reach the
		// UpdateableAdapter.
		if (ad instanceof HeaderViewListAdapter)
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		return ((UpdateableAdapter<T>) ad).getDataList();
	}

	/** The shown list under v with an adapter of type whose first item reads first. */
	private static <T> ListView list(View v, Class<?> type, Function<T, String> text, String first) {
		// Hidden subtrees, such as lists on pages not on screen, are skipped so they are never
		// matched.
		if (!v.isShown())
			return null;
		if (v instanceof ListView) {
			Adapter ad = ((ListView) v).getAdapter();
			if (ad instanceof HeaderViewListAdapter)
				ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
			// The type check comes first and && stops there, so the unchecked cast in rows is only
			// reached for matching adapters; empty lists are skipped.
			if (type.isInstance(ad) && !rows((ListView) v).isEmpty()
					&& first.equals(text.apply(PagingTest.<T>rows((ListView) v).get(0))))
				return (ListView) v;
		}
		// Depth first over the children in order; the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i), type, text, first);
			if (l != null)
				return l;
		}
		return null;
	}
}
