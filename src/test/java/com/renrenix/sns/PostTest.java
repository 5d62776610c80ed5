/*
 * Robolectric tests of PostActivity against the test server. The first writes a post past the text
 * limit, chooses tags in TagsChooseActivity, picks and rotates a photo, shares and publishes, then
 * checks the server's copy and the home feed row. The second covers refusal without a tag or text
 * and the cancel prompt. The third replies with a photo from ReplyListActivity, handing activity
 * results back by hand, and the fourth checks that a reused reply row drops the last avatar. The
 * static helpers here are shared with other tests.
 */
package com.renrenix.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.MyPictureEditActivity;
import com.renrenix.sns.a.PostActivity;
import com.renrenix.sns.a.PostListActivity;
import com.renrenix.sns.a.ReplyListActivity;
import com.renrenix.sns.a.TagsChooseActivity;
import com.renrenix.sns.ad.ReplyListAdapter;
import com.renrenix.sns.b.PostListBean;
import com.renrenix.sns.b.ReplyBean;
import com.renrenix.sns.b.YoupaiyunBean;
import com.renrenix.sns.d.PostCancelDiallog;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.h.Response;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Writing a post (text, tags, photo, share, cancel) and replying with a photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest extends AppTest {

	@Test
	public void newPostWithTagsPhotoAndShare() throws Exception {
		// uid is needed later to fetch this user's posts from the server.
		int uid = signIn("爬山的人");
		// Tags are made on the server first, so the chooser can list them.
		addTag("登山");
		addTag("风景");
		HomeActivity home = start(HomeActivity.class, null);
		((ViewGroup) home.findViewById(R.id.home_activity_imagetab)).getChildAt(2).performClick();
		final PostActivity post = next(PostActivity.class);

		// 文字上限 250：超出的被截到 249，计数跟着走
		type(post, R.id.post_content, new String(new char[300]).replace('\0', '山'));
		// The typed string is 300 characters, every '\0' of new char[300] replaced, so 51 were
		// cut.
		assertEquals(249, text(post, R.id.post_content).length());
		assertEquals("249/250", text(post, R.id.watch_textview));
		type(post, R.id.post_content, "周末去爬山，风景很好");
		// The new text is 10 characters, with the full-width comma counted as one.
		assertEquals("10/250", text(post, R.id.watch_textview));

		// 选标签：服务器的标签列表，选两个，新建一个（出现且已选）再取消，完成后回到发帖页
		click(post, R.id.tag_edit_layout);
		final TagsChooseActivity choose = next(TagsChooseActivity.class);
		final ViewGroup tags = (ViewGroup) choose.findViewById(R.id.tags_choose_list);
		// The chooser loads its tags from the server, so they are waited for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return child(tags, "登山") != null && child(tags, "风景") != null;
			}
		});
		child(tags, "登山").performClick();
		child(tags, "风景").performClick();
		type(choose, R.id.tags_choose_input, "新建的标签");
		click(choose, R.id.tags_choose_add);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A tag added by hand shows up already selected.
				return child(tags, "新建的标签") != null && child(tags, "新建的标签").isSelected();
			}
		});
		child(tags, "新建的标签").performClick();
		click(choose, R.id.frame_actionbar_right_container);
		assertTrue(choose.isFinishing());
		final ViewGroup strip = (ViewGroup) post.findViewById(R.id.post_tag);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly 2 chips prove the new tag, once deselected, was not carried back.
				return strip.getChildCount() == 2;
			}
		});
		assertNotNull(child(strip, "登山"));
		assertNotNull(child(strip, "风景"));

		// 配图并右转
		pickPhoto(post, 60, 40);
		ImageView image = (ImageView) post.findViewById(R.id.image);
		assertEquals(60, bitmap(image).getWidth());
		click(post, R.id.btn_rotate1);
		// A right turn swaps the sides: 60x40 becomes 40x60.
		assertEquals(40, bitmap(image).getWidth());
		assertEquals(60, bitmap(image).getHeight());

		// 分享到微信并发布
		((CheckBox) post.findViewById(R.id.share_to)).performClick();
		// With the share box ticked, publishing also shares.
		click(post, R.id.frame_actionbar_right_container);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.isFinishing();
			}
		});
		// act 3 with uid lists this user's posts; item 0 is taken as the new post.
		PostListBean mine = Controller.getInstance().execute(new Request(Request.Method.GET, "/v1/postlist")
				.addParam("act", "3").addParam("uid", "" + uid), PostListBean.class).data;
		final int tid = mine.getItems().get(0).getTid();
		final String img = mine.getItems().get(0).getImg();
		WeiXinShareContent shared = UMServiceFactory.getUMSocialService(null).shareMedia;
		// The share carries the typed text and a link to the new post.
		assertEquals("周末去爬山，风景很好", shared.text);
		assertTrue(shared.targetUrl.endsWith("tid=" + tid));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the share record and the stored image can lag behind publishing, so they
				// are polled; fetch gives null until the image is there.
				return server.getShares().contains(tid) && fetch(img) != null;
			}
		});
		byte[] turned = fetch(img);
		Bitmap sent = BitmapFactory.decodeByteArray(turned, 0, turned.length);
		// The uploaded image is the rotated one, 40 wide and 60 high.
		assertEquals(40, sent.getWidth());
		assertEquals(60, sent.getHeight());

		// 首页下拉刷新：帖子带两个标签，图片从服务器下载显示
		final ListView list = (ListView) home.findViewById(android.R.id.list);
		pullDown((View) list.getParent());
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				row[0] = row(list, R.id.postlist_content, "周末去爬山，风景很好");
				ImageView image = row[0] == null ? null : (ImageView) row[0].findViewById(R.id.postlist_postimage);
				// Waits until the row exists and its image is the downloaded 40-wide bitmap rather
				// than a placeholder.
				return image != null && image.getDrawable() instanceof BitmapDrawable && bitmap(image).getWidth() == 40;
			}
		});
		ViewGroup rowTags = (ViewGroup) row[0].findViewById(R.id.postlist_tag);
		assertEquals(2, rowTags.getChildCount());
		assertNotNull(child(rowTags, "登山"));
	}

	@Test
	public void newPostNeedsTagAndCancelAsks() throws Exception {
		signIn("犹豫的人");
		// Started straight away with Post_type, skipping home.
		PostActivity post = start(PostActivity.class, new Intent(app(), PostActivity.class).putExtra("type", PostActivity.Post_type));
		type(post, R.id.post_content, "没选标签");
		click(post, R.id.frame_actionbar_right_container);
		waitForToast("请选择标签");
		assertFalse(post.isFinishing());

		// 配图后重置，没有文字就不能发
		pickPhoto(post, 60, 40);
		click(post, R.id.btn_rotate_recycle);
		type(post, R.id.post_content, "");
		// 5100 ms clears the 5-second window with 100 ms to spare, so the empty-text check is what
		// stops the send.
		Thread.sleep(5100); // 5 秒内只能发一次
		click(post, R.id.frame_actionbar_right_container);
		waitForToast("内容不能为空");
		// The text is put back, so cancel has content to ask about.
		type(post, R.id.post_content, "没选标签");

		// 有内容时取消先问一下，确定后关闭
		click(post, R.id.frame_actionbar_left_container);
		PopupWindow dialog = shadowOf(app()).getLatestPopupWindow();
		assertTrue(dialog instanceof PostCancelDiallog && dialog.isShowing());
		dialog.getContentView().findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// The close comes after queued main-looper work, so 100 ms are run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(post.isFinishing());
	}

	@Test
	public void replyWithPhotoFromPostDetail() throws Exception {
		signIn("楼主");
		// A thread with one reply by its author; a second user then reads it.
		final int tid = thread("今天的晚霞真好看");
		Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/post").addParam("tid", "" + tid)
				.addParam("post", "确实好看").addParam("tokenkey", app().getPreference().getString("toKen", "")), null);
		signIn("路人");
		ActivityController<PostListActivity> feed = TagProfileTest.open(PostListActivity.class,
				PostListActivity.getIntent(app(), 1, 0));
		final ListView list = (ListView) feed.get().findViewById(android.R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, R.id.postlist_content, "今天的晚霞真好看") != null;
			}
		});

		// 详情：帖子和它的回复
		ActivityController<ReplyListActivity> detail = TagProfileTest.go(feed,
				row(list, R.id.postlist_content, "今天的晚霞真好看").findViewById(R.id.postlist_reply), ReplyListActivity.class);
		final ListView replies = (ListView) detail.get().findViewById(android.R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(replies, R.id.postlist_content, "今天的晚霞真好看") != null
						&& row(replies, R.id.reply_content, "确实好看") != null;
			}
		});

		// 配图回复：不用选标签，发出后关闭；详情页在此期间停在后台，回来后新回复排在最前，图片传到服务器
		click(detail.get(), R.id.post_replylist_reply);
		// The detail screen goes to the background, as it would under PostActivity.
		detail.pause().stop();
		final PostActivity post = next(PostActivity.class);
		// Replies have no tag row.
		assertEquals(View.GONE, post.findViewById(R.id.tag_edit_layout).getVisibility());
		type(post, R.id.post_content, "我也拍了一张");
		pickPhoto(post, 60, 40);
		click(post, R.id.frame_actionbar_right_container);
		final String img = "http://127.0.0.1:" + server.getPort() + "/renrenix/reply/" + tid + "_2.jpg";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.isFinishing() && fetch(img) != null;
			}
		});
		// Restart, result, resume: Android delivers onActivityResult before onResume, and the
		// result is copied from PostActivity by hand.
		detail.restart();
		shadowOf(detail.get()).receiveResult(new Intent(app(), PostActivity.class), shadowOf(post).getResultCode(),
				shadowOf(post).getResultIntent());
		detail.resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View reply = row(replies, R.id.reply_content, "我也拍了一张");
				// The first item after the headers, so the new reply is at the top.
				return reply != null && replies.getPositionForView(reply) == replies.getHeaderViewsCount();
			}
		});
		byte[] jpeg = fetch(img);
		// Reply photos are not rotated: still 60 wide.
		assertEquals(60, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
	}

	/** 复用的回复行：这条回复没有头像时显示默认头像，不留上一个人的 */
	@Test
	public void reusedReplyRowWithoutAvatarShowsTheDefault() {
		ReplyListAdapter adapter = new ReplyListAdapter(app());
		Gson gson = new Gson();
		// Gson reads the unquoted names; the first reply has an avatar URL, the second an empty
		// one.
		adapter.replaceList(Arrays.asList(gson.fromJson("{faceUrl:'http://127.0.0.1:1/a.jpg',nickname:'有头像'}", ReplyBean.class),
				gson.fromJson("{faceUrl:'',nickname:'没头像'}", ReplyBean.class)));
		View row = adapter.getView(0, null, null);
		ImageView icon = (ImageView) row.findViewById(R.id.reply_usericon);
		icon.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)); // 第一个人的头像已下载
		// The same view rebinds to the second reply, as a list recycling rows would.
		adapter.getView(1, row, null);
		assertEquals(R.drawable.icon_mainnav_05, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** 当前登录的用户发一个帖子，返回 tid */
	private int thread(String text) {
		// No image is attached; only the tid is read from the response.
		Response<YoupaiyunBean> r = Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/thread")
				.addParam("post", text).addParam("tokenkey", app().getPreference().getString("toKen", "")), YoupaiyunBean.class);
		return r.data.getTid();
	}

	private static void addTag(String title) {
		// null: the response body is not read.
		Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/addTag").addParam("tagtitle", title), null);
	}

	/** 点“添加图片”，在系统图库里选一张 w x h 的图，把结果交回 owner */
	private void pickPhoto(Activity owner, int w, int h) throws Exception {
		click(owner, R.id.post_talk_btn_photo);
		MyPictureEditActivity pick = next(MyPictureEditActivity.class);
		// uptimeMillis makes the uri differ between calls, so each registered stream is distinct.
		Uri uri = Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis());
		shadowOf(owner.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(w, h)));
		// The picker gets a gallery pick as if from ACTION_GET_CONTENT, returning the uri.
		shadowOf(pick).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(uri));
		assertTrue(pick.isFinishing());
		// The picker's result is passed to owner, as the system would on return.
		shadowOf(owner).receiveResult(MyPictureEditActivity.getIntent(owner, true), shadowOf(pick).getResultCode(),
				shadowOf(pick).getResultIntent());
	}

	static void pullDown(View v) {
		// All three events share one time; the drag runs from y 10 down to y 400, a pull of 390
		// pixels.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 60, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** the row of the list that shows this text (lays the list out first) */
	static View row(ListView lv, int id, String text) {
		// Measured and laid out at 480 by 4000 so the list creates child views; only rows inside
		// that height can be found.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(id);
			if (t != null && t.getText().toString().equals(text))
				return lv.getChildAt(i);
		}
		return null;
	}

	static View child(ViewGroup g, String text) {
		// Direct children only, matched by exact text.
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof TextView && ((TextView) g.getChildAt(i)).getText().toString().equals(text))
				return g.getChildAt(i);
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static byte[] jpeg(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A single flat colour at quality 90; it decodes back as w by h.
		b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	static byte[] fetch(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Null on any status but 200 or on any error, so conditions can poll until the file is
			// served.
			if (c.getResponseCode() != 200) return null;
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// Reads until read reports the end.
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
