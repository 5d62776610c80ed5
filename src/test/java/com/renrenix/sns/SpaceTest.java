/*
 * Builds a small social graph on the server through api calls, switching the acting user with
 * signIn, then opens HomeActivity as the owner on its second tab. dynamicsRowsAndButtons checks
 * rows about users the owner follows, and remindersRowsAndButtons checks rows about the owner.
 * Both press each row's follow, subscribe, view and name buttons and verify the outcome on the
 * server or on the screen that opens. Screen and list helpers come from TagProfileTest and
 * GuideLoginTest.
 */
package com.renrenix.sns;

import static com.renrenix.sns.GuideLoginTest.pull;
import static com.renrenix.sns.TagProfileTest.api;
import static com.renrenix.sns.TagProfileTest.back;
import static com.renrenix.sns.TagProfileTest.find;
import static com.renrenix.sns.TagProfileTest.go;
import static com.renrenix.sns.TagProfileTest.id;
import static com.renrenix.sns.TagProfileTest.items;
import static com.renrenix.sns.TagProfileTest.open;
import static com.renrenix.sns.TagProfileTest.row;
import static com.renrenix.sns.TagProfileTest.shown;
import static com.renrenix.sns.h.Request.Method.GET;
import static com.renrenix.sns.h.Request.Method.POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.ReplyListActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The space tab: dynamics of followed users and reminders about me, and their buttons. */
public class SpaceTest extends AppTest {
	/**
	 * User ids from signIn, compared later with the server's follow lists and with profile
	 * intents.
	 */
	private int me, friend, stranger, fan;
	private ActivityController<HomeActivity> home;

	/** A friend I follow followed a stranger, posted, subscribed a tag and replied to me; a fan followed me. */
	@Before
	public void othersActedThenSpaceOpens() throws Exception {
		// Order matters: the stranger and the owner's post must exist before the friend follows
		// and replies, and the fan's follow must come after the owner exists.
		stranger = signIn("陌生人");
		me = signIn("空间主人");
		String myToken = app().getPreference().getString("toKen", "");
		int myPost = id(api(POST, "thread", "post", "我的心情"), "tid");
		friend = signIn("好友");
		api(POST, "friend", "act", "1", "uid", "" + stranger);
		int tid = id(api(POST, "thread", "post", "好友的新帖"), "tid");
		api(POST, "post", "tid", "" + tid, "post", "沙发");
		api(POST, "pinTag", "act", "1", "tagid", "" + id(api(POST, "addTag", "tagtitle", "摄影"), "tagid"));
		api(POST, "post", "tid", "" + myPost, "post", "好友的回复");
		fan = signIn("粉丝");
		api(POST, "friend", "act", "1", "uid", "" + me);
		// signIn left the fan's uid and token in preferences, so the owner's are restored before
		// the owner follows the friend and before the screen opens.
		app().getPreferenceEditor().putInt("uId", me).putString("toKen", myToken).commit();
		api(POST, "friend", "act", "1", "uid", "" + friend);
		home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
		((ViewGroup) home.get().findViewById(R.id.home_activity_imagetab)).getChildAt(1).performClick();
	}

	@Test
	public void dynamicsRowsAndButtons() throws Exception {
		// A dynamic about the friend following the stranger.
		View followed = row(shown(home.get(), "关注了"));
		ListView list = (ListView) followed.getParent(); // an item goes through Java serialization like its reply
		// Throws NotSerializableException, failing the test, if the row's item cannot be
		// serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list.getItemAtPosition(list.getPositionForView(followed)));
		int rows = list.getCount();
		pull(list, false); // a pull up finds no more; the reload after a follow then shows page 1 once
		// The third child of the list's parent is the loading footer: visible while the pull-up
		// request runs, GONE once it finishes.
		View footer = ((ViewGroup) list.getParent()).getChildAt(2);
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor(() -> footer.getVisibility() == View.GONE);
		// Following the stranger from the row turns its button to "已关注" without adding rows, and
		// the server's follow list for the owner then starts with the stranger.
		find(row(shown(home.get(), "关注了")), "+ 关注").performClick();
		waitFor(() -> find(row(shown(home.get(), "关注了")), "已关注") != null);
		assertEquals(rows, list.getCount());
		assertEquals(stranger, uid(items(api(GET, "friend", "act", "1", "uid", "" + me)).get(0)));

		// Subscribing from the friend's tag row puts "摄影" first in the owner's tag list on the
		// server.
		find(row(shown(home.get(), "订阅了")), "+ 订阅").performClick();
		waitFor(() -> find(row(shown(home.get(), "订阅了")), "已订阅") != null);
		assertEquals("摄影", ((Map<?, ?>) items(api(GET, "tagsList", "act", "2", "uid", "" + me)).get(0)).get("tagtitle"));

		View posted = row(shown(home.get(), "发布了新帖"));
		assertNotNull(find(posted, "好友的新帖"));
		// "查看" on the friend's post opens its replies, which include the friend's own "沙发".
		ActivityController<ReplyListActivity> replies = go(home, find(posted, "查看"), ReplyListActivity.class);
		shown(replies.get(), "沙发");
		back(replies, home);
		// Tapping the friend's name opens the profile with the uid inside a "uid" bundle.
		ActivityController<MyProfileActivity> profile = go(home, find(row(shown(home.get(), "订阅了")), "好友"),
				MyProfileActivity.class);
		assertEquals(friend, profile.getIntent().getBundleExtra("uid").getInt("uid"));
		shown(profile.get(), "TA的精彩瞬间");
	}

	@Test
	public void remindersRowsAndButtons() throws Exception {
		// Switches the space tab to its reminders list.
		shown(home.get(), "提醒").performClick();
		View followedMe = row(shown(home.get(), "关注了你"));
		find(followedMe, "+ 关注").performClick();
		waitFor(() -> find(row(shown(home.get(), "关注了你")), "已关注") != null);
		// Following the fan back from the reminder puts the fan first in the owner's follow list.
		assertEquals(fan, uid(items(api(GET, "friend", "act", "1", "uid", "" + me)).get(0)));

		View replied = row(shown(home.get(), "回复了你"));
		assertNotNull(find(replied, "好友的回复"));
		ActivityController<ReplyListActivity> replies = go(home, find(replied, "查看"), ReplyListActivity.class);
		shown(replies.get(), "好友的回复");
		back(replies, home);
		ActivityController<MyProfileActivity> profile = go(home, find(row(shown(home.get(), "关注了你")), "粉丝"),
				MyProfileActivity.class);
		assertEquals(fan, profile.getIntent().getBundleExtra("uid").getInt("uid"));
	}

	/**
	 * The "uid" field of a user map from the server.
	 */
	private static int uid(Object user) {
		return id(user, "uid");
	}
}
