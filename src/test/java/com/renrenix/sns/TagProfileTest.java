/*
 * Covers tag pages, the discover grid, subscriptions, profiles, follow and fan lists, and
 * favourites, setting up data on the server through api as the signed-in user. The static helpers
 * are shared with SpaceTest. open builds a screen while holding the server's lock; go clicks a
 * view, pauses the current screen and opens the next started intent of the wanted class; back
 * pauses the top screen and resumes the one below. shown and find look views up by exact text, and
 * row climbs to the list row.
 */
package com.renrenix.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renrenix.sns.h.Request.Method.GET;
import static com.renrenix.sns.h.Request.Method.POST;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renrenix.sns.a.DingYueListActivity;
import com.renrenix.sns.a.GuanZhuOrFansListActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ShouCangListActivity;
import com.renrenix.sns.a.TagNoteListActivity;
import com.renrenix.sns.ad.GridViewListViewModeAdapter;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.o.RenreNixApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Tag page, discover and subscriptions, profiles, follows and fans, favourites. */
public class TagProfileTest extends AppTest {

	/** The discover grid lists every tag on the server: each test starts from an empty one. */
	@Before
	public void emptyServer() {
		ownServer();
	}

	@Test
	public void tagPageSubscribeShowsInDiscover() throws Exception {
		signIn("作者");
		// api returns the server's map; id reads its "tagid" number.
		int tag = id(api(POST, "addTag", "tagtitle", "红烧肉"), "tagid");
		api(POST, "thread", "post", "今天做了红烧肉", "tags", "" + tag);
		int me = signIn("订阅者");
		ActivityController<DingYueListActivity> discover = open(DingYueListActivity.class,
				DingYueListActivity.getIntent(app(), 0, 0, 3, false));
		// The title's parent is the grid cell, which holds the subscribe button and is what opens
		// the tag page.
		View cell = (View) shown(discover.get(), "红烧肉").getParent();
		assertNotNull(find(cell, "+ 订阅"));
		ActivityController<TagNoteListActivity> page = go(discover, cell, TagNoteListActivity.class);
		shown(page.get(), "今天做了红烧肉");
		shown(page.get(), "1 条帖子");
		shown(page.get(), "+ 订阅").performClick();
		shown(page.get(), "已订阅");
		assertEquals(1, items(api(GET, "tagsList", "act", "2", "uid", "" + me)).size());
		back(page, discover);
		// Resuming the discover screen after subscribing elsewhere must drop the cell's "+ 订阅".
		waitFor(() -> find((View) shown(discover.get(), "红烧肉").getParent(), "+ 订阅") == null);
	}

	@Test
	public void discoverSubscribeAndMySubscriptions() throws Exception {
		int me = signIn("发现者");
		api(POST, "addTag", "tagtitle", "旅行");
		api(POST, "addTag", "tagtitle", "读书");
		ActivityController<DingYueListActivity> discover = open(DingYueListActivity.class,
				DingYueListActivity.getIntent(app(), 0, 0, 3, false));
		shown(discover.get(), "所有的话题");
		shown(discover.get(), "读书");
		find((View) shown(discover.get(), "旅行").getParent(), "+ 订阅").performClick();
		waitFor(() -> find((View) shown(discover.get(), "旅行").getParent(), "+ 订阅") == null);
		assertEquals(1, items(api(GET, "tagsList", "act", "2", "uid", "" + me)).size());
		// Paused so only the next screen is resumed, as on a device.
		discover.pause();

		ActivityController<DingYueListActivity> mine = open(DingYueListActivity.class,
				DingYueListActivity.getIntent(app(), me, 1, 1, false));
		shown(mine.get(), "已订阅 1 个话题");
		// Only subscribed tags are listed, so the unsubscribed "读书" is absent.
		assertNull(find(mine.get().getWindow().getDecorView(), "读书"));
		ActivityController<TagNoteListActivity> page = go(mine, (View) shown(mine.get(), "旅行").getParent(),
				TagNoteListActivity.class);
		shown(page.get(), "已订阅").performClick();
		shown(page.get(), "+ 订阅");
		back(page, mine);
		// After unsubscribing on the tag page, the count drops to 0 and the tag leaves the list.
		shown(mine.get(), "已订阅 0 个话题");
		waitFor(() -> find(mine.get().getWindow().getDecorView(), "旅行") == null);
	}

	@Test
	public void profileOfOtherFollowAndLists() throws Exception {
		int passer = signIn("路人");
		int owner = signIn("主人");
		api(POST, "thread", "post", "主人的帖子");
		api(POST, "friend", "act", "1", "uid", "" + passer);
		signIn("访客");
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, MyProfileActivity.getIntent(app(), owner));
		shown(profile.get(), "TA的精彩瞬间");
		shown(profile.get(), "主人的帖子");
		shown(profile.get(), "关注 1");
		shown(profile.get(), "粉丝 0");
		// A visitor does not see the owner's favourites count.
		assertNull(find(profile.get().getWindow().getDecorView(), "收藏 0"));
		shown(profile.get(), "+ 关注").performClick();
		shown(profile.get(), "已关注");
		profile.pause().resume(); // the profile reloads when shown again
		// The visitor's follow makes the fan count 1, and that list names the visitor; the owner's
		// follow list names the passer-by.
		ActivityController<GuanZhuOrFansListActivity> list = go(profile, shown(profile.get(), "粉丝 1"), GuanZhuOrFansListActivity.class);
		shown(list.get(), "访客");
		back(list, profile);
		list = go(profile, shown(profile.get(), "关注 1"), GuanZhuOrFansListActivity.class);
		shown(list.get(), "路人");
	}

	@Test
	public void ownProfileCountsListsAndGrid() throws Exception {
		int me = signIn("自己");
		int tag = id(api(POST, "addTag", "tagtitle", "健身"), "tagid");
		int tid = id(api(POST, "thread", "post", "我的帖子", "tags", "" + tag), "tid");
		api(POST, "fav", "act", "1", "tid", "" + tid);
		api(POST, "pinTag", "act", "1", "tagid", "" + tag);
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, MyProfileActivity.getIntent(app(), me));
		View screen = profile.get().getWindow().getDecorView();
		shown(profile.get(), "我的精彩瞬间");
		shown(profile.get(), "我的帖子");
		shown(profile.get(), "粉丝 0");
		// No follow button on one's own profile.
		assertNull(find(screen, "+ 关注"));
		profile.get().findViewById(R.id.ivGrid).performClick();
		// In grid mode the post's title is drawn by the view with id tv1.
		waitFor(() -> find(screen, "我的帖子") != null && find(screen, "我的帖子").getId() == R.id.tv1);
		ActivityController<ShouCangListActivity> favs = go(profile, shown(profile.get(), "收藏 1"), ShouCangListActivity.class);
		shown(favs.get(), "共 1 条收藏");
		shown(favs.get(), "我的帖子");
		back(favs, profile);
		ActivityController<DingYueListActivity> subs = go(profile, shown(profile.get(), "订阅 1"), DingYueListActivity.class);
		shown(subs.get(), "已订阅 1 个话题");
		shown(subs.get(), "健身");
	}

	/** Grid rows of GridViewListViewModeAdapter: size 3, four posts make two rows, the cells past the end hidden. */
	@Test
	public void gridRowsRoundUpAndHideCellsPastTheEnd() {
		// Three posts per row: four posts need ceil(4/3) = 2 rows, and row 1 covers positions 3 to
		// 5, where only position 3 exists, so its second and third cells are INVISIBLE and keep
		// their space.
		GridViewListViewModeAdapter grid = new GridViewListViewModeAdapter(app(), 3);
		List<PostBean> posts = new ArrayList<PostBean>();
		for (int i = 0; i < 4; i++)
			posts.add(new PostBean());
		grid.replaceList(posts);
		assertEquals(2, grid.getCount());
		View row = grid.getView(1, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item3).getVisibility());
	}

	@Test
	public void followsAndFansListsFollowAndUnfollow() throws Exception {
		int idol = signIn("偶像");
		int me = signIn("我");
		String myToken = app().getPreference().getString("toKen", "");
		api(POST, "friend", "act", "1", "uid", "" + idol);
		signIn("粉丝甲");
		api(POST, "friend", "act", "1", "uid", "" + me);
		// The fan's sign-in replaced the token, so the owner's uid and token are restored before
		// the lists open.
		app().getPreferenceEditor().putInt("uId", me).putString("toKen", myToken).commit();

		ActivityController<GuanZhuOrFansListActivity> fans = open(GuanZhuOrFansListActivity.class,
				GuanZhuOrFansListActivity.getIntent(app(), me, 2, 1));
		// Following the fan back from the fans list marks the row "已关注".
		find(row(shown(fans.get(), "粉丝甲")), "+ 关注").performClick();
		waitFor(() -> find(row(shown(fans.get(), "粉丝甲")), "已关注") != null);
		fans.pause();
		GuanZhuOrFansListActivity follows = open(GuanZhuOrFansListActivity.class,
				GuanZhuOrFansListActivity.getIntent(app(), me, 1, 1)).get();
		shown(follows, "粉丝甲");
		// Unfollowing the idol removes them from the follows list, leaving only the fan on the
		// server.
		find(row(shown(follows, "偶像")), "已关注").performClick();
		waitFor(() -> find(follows.getWindow().getDecorView(), "偶像") == null);
		List<?> now = items(api(GET, "friend", "act", "1", "uid", "" + me));
		assertEquals(1, now.size());
		assertEquals("粉丝甲", ((Map<?, ?>) now.get(0)).get("nickname"));
	}

	@Test
	public void favouriteShowsAndUnfavourite() throws Exception {
		signIn("作者");
		int tid = id(api(POST, "thread", "post", "值得收藏"), "tid");
		signIn("收藏者");
		api(POST, "fav", "act", "1", "tid", "" + tid);
		ShouCangListActivity favs = start(ShouCangListActivity.class, ShouCangListActivity.getIntent(app(), 1));
		shown(favs, "共 1 条收藏");
		shown(favs, "值得收藏");
		// Unfavouriting drops the count to 0, resets the button text to "收藏" and empties the
		// server's list.
		shown(favs, "已收藏").performClick();
		shown(favs, "共 0 条收藏");
		assertEquals("收藏", ((TextView) favs.findViewById(R.id.postlist_fav)).getText().toString());
		assertTrue(items(api(GET, "postlist", "act", "4")).isEmpty());
	}

	/**
	 * Any other code that synchronizes on server waits until the activity has been created,
	 * started and resumed.
	 */
	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		synchronized (server) {
			return Robolectric.buildActivity(type, intent).setup();
		}
	}

	/** A click on from's screen starts type: from pauses, as on a device, and the new screen comes up. */
	static <T extends Activity> ActivityController<T> go(ActivityController<?> from, View click, Class<T> type)
			throws Exception {
		assertTrue(click.performClick());
		from.pause();
		// A one-slot array because the lambda can only capture effectively final locals; each poll
		// takes the next started intent, so intents for other classes are consumed and skipped.
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& i[0].getComponent().getClassName().equals(type.getName()));
		return open(type, i[0]);
	}

	/** Back from top to the screen below it. */
	static void back(ActivityController<?> top, ActivityController<?> below) {
		// Pausing before resuming keeps only one screen resumed at a time.
		top.pause();
		below.resume();
	}

	/** Calls the server as the signed-in user; the result. */
	static Object api(Request.Method m, String path, String... kv) {
		// Sends the stored token as "tokenkey", empty when none, then each name and value pair; an
		// odd count of kv strings throws ArrayIndexOutOfBoundsException.
		Request r = new Request(m, "/v1/" + path).addParam("tokenkey",
				((RenreNixApplication) RuntimeEnvironment.getApplication()).getPreference().getString("toKen", ""));
		for (int i = 0; i < kv.length; i += 2)
			r.addParam(kv[i], kv[i + 1]);
		com.renrenix.sns.h.Response<Object> resp = Controller.getInstance().execute(r, Object.class);
		// Single results come back in data and list results in dataList.
		return resp.data != null ? resp.data : resp.dataList;
	}

	static List<?> items(Object o) {
		return (List<?>) ((Map<?, ?>) o).get("items");
	}

	static int id(Object o, String key) {
		// Goes through Number because the parsed JSON may hold the value as any numeric type;
		// intValue truncates.
		return ((Number) ((Map<?, ?>) o).get(key)).intValue();
	}

	/** Waits until the screen shows a text view holding text and returns it. */
	static TextView shown(Activity a, String text) throws Exception {
		View root = a.getWindow().getDecorView();
		// A holder array so the lambda can hand back the view it found.
		TextView[] v = new TextView[1];
		waitFor(() -> (v[0] = find(root, text)) != null);
		return v[0];
	}

	/** The list row that holds v. */
	static View row(View v) {
		// v must lie inside an AbsListView, or the climb reaches a parent that is not a View and
		// fails.
		while (!(v.getParent() instanceof AbsListView))
			v = (View) v.getParent();
		return v;
	}

	/** The first shown text view under root that reads text, or null. */
	static TextView find(View root, String text) {
		// A view that is not shown prunes its whole subtree, so hidden texts never match.
		if (!root.isShown())
			return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return (TextView) root;
		// Searches children in order and returns the first match found depth first; matching is on
		// the exact full text.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = find(((ViewGroup) root).getChildAt(i), text);
			if (t != null)
				return t;
		}
		return null;
	}
}
