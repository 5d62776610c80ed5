/*
 * Robolectric tests of a post row's actions in the home feed: like, favourite and follow update
 * the row and survive a pull-down reload, share is reported to the server, and the image and
 * avatar open ShowImageActivity and MyProfileActivity. A signed-out like leads to
 * LoginRegisterActivity, and the full-size screen swaps its placeholder for the 60x40 download.
 * threadWithPhoto seeds each post over Controller and uploads a JPEG with Uploader. Native
 * graphics mode makes bitmaps decode to their real sizes.
 */
package com.renrenix.sns;

import static com.renrenix.sns.PostTest.bitmap;
import static com.renrenix.sns.PostTest.jpeg;
import static com.renrenix.sns.PostTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.a.PostListActivity;
import com.renrenix.sns.a.ShowImageActivity;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.b.YoupaiyunBean;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.u.imageutils.upload.Uploader;
import com.umeng.socialize.controller.UMServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** What a post row in the lists offers: like, favourite, follow, share, image, author; and the full-size image. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActionsTest extends AppTest {

	@Test
	public void likeFavouriteFollowShareOpenImageAndAuthor() throws Exception {
		final int author = signIn("摄影师");
		TagBean tag = Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/addTag").addParam("tagtitle", "湖泊"),
				TagBean.class).data;
		final int tid = threadWithPhoto("湖边的日落", tag.getTagid() + "");
		// Kept so the author can like the post later, after the viewer signs in.
		String authorToken = app().getPreference().getString("toKen", "");
		signIn("看客");
		// The viewer subscribes to the post's tag before home is opened and the row is looked for.
		Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/pinTag").addParam("tagid", tag.getTagid() + "")
				.addParam("tokenkey", app().getPreference().getString("toKen", "")), null);
		HomeActivity home = start(HomeActivity.class, null);
		final ListView list = (ListView) home.findViewById(android.R.id.list);
		// This row view serves until the reload below, after which it is looked up again.
		View row = waitForRow(list, "湖边的日落");

		row.findViewById(R.id.postlist_like).performClick();
		waitForText(row, R.id.postlist_like, "1");
		assertTrue(row.findViewById(R.id.postlist_like).isSelected());
		row.findViewById(R.id.postlist_fav).performClick();
		waitForText(row, R.id.postlist_fav, "已收藏");
		assertEquals(View.VISIBLE, row.findViewById(R.id.postlist_guanzhu).getVisibility());
		row.findViewById(R.id.postlist_guanzhu).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Looked up on each poll, as the list may rebind its rows after the follow.
				return row(list, R.id.postlist_content, "湖边的日落").findViewById(R.id.postlist_guanzhu).getVisibility() == View.GONE;
			}
		});

		// 作者也赞一下；下拉从服务器重新加载：赞数是 2，我的赞、收藏、关注都还在
		Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/like").addParam("tid", tid + "")
				.addParam("tokenkey", authorToken), null);
		// The drag goes to the list's parent, which handles the pull-down.
		PostTest.pullDown((View) list.getParent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) row(list, R.id.postlist_content, "湖边的日落").findViewById(R.id.postlist_like)).getText().toString().equals("2");
			}
		});
		// The reload may rebuild the rows, so the row is found again; the like, favourite and
		// follow states must come back from the server.
		row = waitForRow(list, "湖边的日落");
		assertTrue(row.findViewById(R.id.postlist_like).isSelected());
		assertEquals("已收藏", ((TextView) row.findViewById(R.id.postlist_fav)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.postlist_guanzhu).getVisibility());

		// 分享到微信：完成后上报服务器
		row.findViewById(R.id.postlist_share).performClick();
		// The share title is the author's name, the name given to signIn.
		assertEquals("摄影师", UMServiceFactory.getUMSocialService(null).shareMedia.title);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Completion is reported to the server, which records the tid.
				return server.getShares().contains(tid);
			}
		});

		// 看大图、看作者
		row.findViewById(R.id.postlist_postimage).performClick();
		assertEquals(imageUrl(tid), next(ShowImageActivity.class).getIntent().getStringExtra("url"));
		row.findViewById(R.id.postlist_usericon).performClick();
		// The uid travels inside a Bundle extra that is itself named uid.
		assertEquals(author, next(MyProfileActivity.class).getIntent().getBundleExtra("uid").getInt("uid"));
	}

	@Test
	public void guestLikeGoesToLogIn() throws Exception {
		signIn("被赞的人");
		threadWithPhoto("游客也能看", "");
		// Clearing preferences drops the stored token, so the app acts signed out.
		app().getPreferenceEditor().clear().commit();
		PostListActivity feed = start(PostListActivity.class, PostListActivity.getIntent(app(), 1, 0));
		waitForRow((ListView) feed.findViewById(android.R.id.list), "游客也能看").findViewById(R.id.postlist_like).performClick();
		// Liking as a guest starts LoginRegisterActivity with action 1; the 0 default makes a
		// missing extra fail.
		assertEquals(1, next(LoginRegisterActivity.class).getIntent().getIntExtra("action", 0));
	}

	@Test
	public void fullSizeImage() throws Exception {
		signIn("发图的人");
		int tid = threadWithPhoto("大图", "");
		final ShowImageActivity show = start(ShowImageActivity.class, ShowImageActivity.getIntent(app(), imageUrl(tid)));
		final ImageView iv = (ImageView) show.findViewById(R.id.show_image_iv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 先显示占位图，下载完成后换成原图
				return iv.getDrawable() instanceof BitmapDrawable && bitmap(iv).getWidth() == 60;
			}
		});
		// 60 by 40 is the size threadWithPhoto uploaded, so the original image is the one shown.
		assertEquals(40, bitmap(iv).getHeight());
		iv.performClick();
		// A tap on the image closes the screen.
		assertTrue(show.isFinishing());
	}

	private static View waitForRow(final ListView list, final String text) throws Exception {
		// One-element array so the Callable can hand back the row it found.
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (row[0] = row(list, R.id.postlist_content, text)) != null;
			}
		});
		return row[0];
	}

	private static void waitForText(final View row, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) row.findViewById(id)).getText().toString().equals(text);
			}
		});
	}

	/** 当前登录的用户发一个带 60x40 图片的帖子，返回 tid */
	private int threadWithPhoto(String text, String tags) throws Exception {
		// The response carries the upload policy, signature and bucket used below, along with the
		// tid.
		YoupaiyunBean y = Controller.getInstance().execute(new Request(Request.Method.POST, "/v1/thread").addParam("post", text).addParam("tags", tags)
				.addParam("imgback", "1").addParam("tokenkey", app().getPreference().getString("toKen", "")), YoupaiyunBean.class).data;
		// The upload takes a file path, so the JPEG is written to the cache directory first.
		File f = new File(app().getCacheDir(), "seed.jpg");
		FileOutputStream out = new FileOutputStream(f);
		out.write(jpeg(60, 40));
		out.close();
		Uploader.upload(y.getPolicy(), y.getSignature(), y.getBucket(), f.getPath());
		return y.getTid();
	}

	private static String imageUrl(int tid) {
		// Where the test server serves a thread's image by tid.
		return "http://127.0.0.1:" + server.getPort() + "/renrenix/thread/" + tid + ".jpg";
	}
}
