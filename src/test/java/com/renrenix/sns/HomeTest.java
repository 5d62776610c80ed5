/*
 * Robolectric tests of HomeActivity: tab clicks change the fragment the pager shows, two back
 * presses finish it, an offered update leads to an install intent for the downloaded file, and
 * each first-visit guide shows only once. The helpers read state from the live views, and guide
 * advances the main looper before it looks for a popup.
 */
package com.renrenix.sns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renrenix.sns.a.HomeActivity;
import com.renrenix.sns.a.PostActivity;
import com.renrenix.sns.d.GuiderPopupwindows;
import com.renrenix.sns.f.DingYueListFragment;
import com.renrenix.sns.f.PostListFragment;
import com.renrenix.sns.f.ShouCangListFragment;
import com.renrenix.sns.f.SpaceFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen: its tabs, double back to exit, the update check and the first-visit guides. */
public class HomeTest extends AppTest {

	/**
	 * Clicks child i of the image tab strip; the tests map 0 to PostListFragment, 1 to
	 * SpaceFragment, 2 to starting PostActivity, 3 to DingYueListFragment and 4 to
	 * ShouCangListFragment.
	 */
	private static void tab(HomeActivity home, int i) {
		((ViewGroup) home.findViewById(R.id.home_activity_imagetab)).getChildAt(i).performClick();
	}

	/** the page the pager shows: the fragment it marks visible to the user */
	private static Fragment shown(HomeActivity home) {
		// The manager's list can hold null slots and pages the pager keeps alive off screen; only
		// the current page carries the user-visible hint, and the resumed and view checks skip
		// fragments not yet or no longer on screen.
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f != null && f.getUserVisibleHint() && f.isResumed() && f.getView() != null)
				return f;
		return null;
	}

	private static String title(HomeActivity home) {
		return home.getSupportActionBar().getTitle().toString();
	}

	@Test
	public void tabsAndDoubleBack() throws Exception {
		signIn("家园");
		final HomeActivity home = start(HomeActivity.class, null);
		assertTrue(shown(home) instanceof PostListFragment);
		tab(home, 1);
		assertTrue(shown(home) instanceof SpaceFragment);
		assertEquals(View.VISIBLE, home.findViewById(R.id.frame_actionbar_tabs_container).getVisibility());
		tab(home, 3);
		assertTrue(shown(home) instanceof DingYueListFragment);
		assertEquals("发现", title(home));
		tab(home, 4);
		assertTrue(shown(home) instanceof ShouCangListFragment);
		// The title is waited for rather than asserted; it ends as the name given to signIn.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "家园".equals(title(home));
			}
		});
		tab(home, 0);
		assertTrue(shown(home) instanceof PostListFragment);
		tab(home, 2);
		// Tab 2 opens no page; it starts PostActivity with type 1, and the 0 default makes a
		// missing extra fail.
		assertEquals(1, next(PostActivity.class).getIntent().getIntExtra("type", 0));
		// A volume key is not consumed: onKeyDown returns false and leaves it to the system.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The first back press only warns with a toast; the activity stays open until a second
		// press follows.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowToast.showedToast("再按一次退出程序"));
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void updateOfferedOnStart() throws Exception {
		ownServer();
		signIn("升级");
		byte[] apk = "新版本的安装包".getBytes("UTF-8");
		server.addRelease(2, "修复了一些问题", apk);
		start(HomeActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One-element array so the anonymous Callable can hand back the intent it finds, since
		// captured locals must be final.
		final Intent[] install = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes intents off the queue one per call, so starts other
				// than the VIEW one are passed over until it appears.
				install[0] = shadowOf(app()).getNextStartedActivity();
				return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
			}
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's file must hold exactly the release bytes, which shows the download wrote
		// the whole package.
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	/** the guide shown after the screen's 200 ms delay, or null if none came up */
	private PopupWindow guide() {
		// 300 ms of main-looper time covers the 200 ms delay with room to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		// A popup that was shown earlier and then dismissed counts as none, so an old guide is not
		// taken for a new one.
		return p != null && p.isShowing() ? p : null;
	}

	/** taps the guide once per picture: the last tap closes it */
	private static void tapThrough(PopupWindow guide, int pictures) {
		assertTrue(guide instanceof GuiderPopupwindows);
		for (int i = 0; i < pictures; i++) {
			assertTrue(guide.isShowing());
			guide.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		assertFalse(guide.isShowing());
	}

	@Test
	public void guidesOnFirstVisitOnly() throws Exception {
		signIn("向导");
		HomeActivity home = start(HomeActivity.class, null);
		tapThrough(guide(), 2);
		tab(home, 3);
		tapThrough(guide(), 1);
		tab(home, 2);
		next(PostActivity.class);
		tapThrough(guide(), 1);

		// A new HomeActivity shows no guide on any of the three screens, so the seen state
		// outlives the first instance.
		home = start(HomeActivity.class, null);
		assertNull(guide());
		tab(home, 3);
		assertNull(guide());
		tab(home, 2);
		next(PostActivity.class);
		assertNull(guide());
	}
}
