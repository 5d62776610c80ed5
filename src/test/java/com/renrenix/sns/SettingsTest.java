/*
 * Signs in a fresh user per test, opens SettingsActivity and follows each row to its screen:
 * about, push switches, cache clearing, password change, update check, feedback, logout and
 * profile editing. Results are read from toasts, the drawable resource behind a row's icon, files
 * in the image cache directory, preferences and what the server recorded. Profile editing reuses
 * the "picFile" result convention for the avatar and MyProfileEditLineActivity for each text or
 * choice field, and waits for the edited row's title to change.
 */
package com.renrenix.sns;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrenix.sns.a.LoginRegisterActivity;
import com.renrenix.sns.a.MyPictureEditActivity;
import com.renrenix.sns.a.MyProfileEditActivity;
import com.renrenix.sns.a.MyProfileEditLineActivity;
import com.renrenix.sns.a.Setting_AboutActivity;
import com.renrenix.sns.a.Setting_AdviceActivity;
import com.renrenix.sns.a.Setting_ChangePasswordActivity;
import com.renrenix.sns.a.Setting_MsgCenterActivity;
import com.renrenix.sns.a.SettingsActivity;
import com.renrenix.sns.u.imageutils.cache.FileManager;
import com.renrenix.sns.v.MenuItemRow;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and its rows, and editing the profile. */
public class SettingsTest extends AppTest {

	/**
	 * Every test passes its own nickname, so each runs as a different user.
	 */
	private SettingsActivity settings(String nickname) {
		signIn(nickname);
		return start(SettingsActivity.class, null);
	}

	/**
	 * Returns the resource id the icon drawable was created from, as Robolectric's shadow records
	 * it, or 0 when the row shows no icon; tests compare it with R.drawable constants.
	 */
	private static int rightIcon(MenuItemRow row) {
		Drawable d = ((ImageView) row.findViewById(R.id.item_label)).getDrawable();
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		click(settings("关于"), R.id.line_about_us);
		waitForText(next(Setting_AboutActivity.class), R.id.dialog_setting_about_text1, "1.0");
	}

	@Test
	public void messageCentreReadsAndSetsPush() throws Exception {
		// The push screen loads each switch's state from the server; tapping a switch must flip it
		// even before that load has returned.
		click(settings("推送"), R.id.line_msg_settings);
		final Setting_MsgCenterActivity m = next(Setting_MsgCenterActivity.class);
		final MenuItemRow friend = (MenuItemRow) m.findViewById(R.id.msg_guanzhu);
		friend.performClick(); // before the status has come back
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rightIcon(friend) == R.drawable.setting_messageseting_open;
			}
		});
		// A second tap closes it again.
		friend.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rightIcon(friend) == R.drawable.setting_messageseting_closed;
			}
		});
		// A new screen reads the states afresh, so the closed friend switch must have been stored,
		// while the reply switch is still open.
		final Setting_MsgCenterActivity again = start(Setting_MsgCenterActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rightIcon((MenuItemRow) again.findViewById(R.id.msg_guanzhu)) == R.drawable.setting_messageseting_closed
						&& rightIcon((MenuItemRow) again.findViewById(R.id.msg_reply)) == R.drawable.setting_messageseting_open;
			}
		});
	}

	@Test
	public void clearCacheEmptiesImageCache() throws Exception {
		// Seeds the image cache directory with a 1572864-byte file, that is 3 * 1024 * 1024 / 2,
		// which the settings row shows as "1.5M".
		File dir = new File(FileManager.getFilePath());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "cached"));
		out.write(new byte[3 * 1024 * 1024 / 2]);
		out.close();
		SettingsActivity s = settings("缓存");
		waitForText(s, R.id.line_clear_cache_size, "1.5M");
		click(s, R.id.line_clear_cache_relative);
		// The confirmation is a PopupWindow, not a dialog; its OK button clears the cache and
		// closes it.
		PopupWindow dialog = shadowOf(app()).getLatestPopupWindow();
		assertTrue(dialog.getContentView().findViewById(R.id.btn_ok).performClick());
		assertFalse(dialog.isShowing());
		// Clearing may delete the directory or leave it empty; both pass.
		assertTrue(!dir.exists() || dir.list().length == 0);
		waitForText(s, R.id.line_clear_cache_size, "0.0M");
	}

	@Test
	public void changePassword() throws Exception {
		// The old password 123456 is the one the user made by signIn logs in with, since the
		// change only succeeds with the correct old password.
		click(settings("改密码"), R.id.line_change_password);
		Setting_ChangePasswordActivity c = next(Setting_ChangePasswordActivity.class);
		click(c, R.id.changePassword_new_password_submit);
		assertTrue(ShadowToast.showedToast(c.getString(R.string.msg_password_empty_old)));
		type(c, R.id.changePassword_ald_password, "123456");
		type(c, R.id.changePassword_new_password, "654321");
		type(c, R.id.changePassword_new_password_algin, "654320");
		click(c, R.id.changePassword_new_password_submit);
		// The confirmation 654320 differs from 654321 by one digit, so only the mismatch check can
		// fire.
		assertTrue(ShadowToast.showedToast(c.getString(R.string.msg_password_new_not_Equals)));
		type(c, R.id.changePassword_new_password_algin, "654321");
		click(c, R.id.changePassword_new_password_submit);
		waitForToast("密码修改成功");
		// After a change the screen finishes and the login screen opens; the new password must
		// then sign in.
		assertTrue(c.isFinishing());
		LoginRegisterActivity login = next(LoginRegisterActivity.class);
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_layout_submit);
		waitForToast("登录成功");
	}

	@Test
	public void checkUpdate() throws Exception {
		// The first check must find no release; after a version 3 release is added, the second
		// check shows a dialog with its notes.
		ownServer();
		SettingsActivity s = settings("检查更新");
		click(s, R.id.line_check_version);
		waitForToast("已经是最新版本");
		server.addRelease(3, "新增了话题", new byte[] { 1 });
		click(s, R.id.line_check_version);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新增了话题", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void feedbackIsStored() throws Exception {
		// An empty submission is rejected on the device, a filled one is stored on the server and
		// closes the screen.
		click(settings("反馈"), R.id.line_idea);
		Setting_AdviceActivity a = next(Setting_AdviceActivity.class);
		click(a, R.id.dialog_setting_advice_Button);
		assertTrue(ShadowToast.showedToast("内容不能为空"));
		type(a, R.id.dialog_setting_advice_EditText, "希望能发视频");
		click(a, R.id.dialog_setting_advice_Button);
		waitForToast("感谢您的反馈");
		assertTrue(server.getFeedback().contains("希望能发视频"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void logoutRestartsAtGuide() throws Exception {
		// Logging out restarts the app at its launcher activity with "isLoginout" set, finishes
		// settings and drops the token and login flag from preferences.
		SettingsActivity s = settings("退出");
		click(s, R.id.line_loginout);
		Intent restart = shadowOf(app()).getNextStartedActivity();
		assertEquals(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent(), restart.getComponent());
		assertTrue(restart.getBooleanExtra("isLoginout", false));
		assertTrue(s.isFinishing());
		SharedPreferences p = app().getPreference();
		assertFalse(p.contains("toKen") || p.contains("isLogin"));
	}

	/** opens a row of the profile editor: the line editor it starts */
	private MyProfileEditLineActivity line(MyProfileEditActivity e, int row) throws Exception {
		click(e, row);
		return next(MyProfileEditLineActivity.class);
	}

	/**
	 * Polls the MenuItemRow's title until it reads text.
	 */
	private static void waitForRow(final MyProfileEditActivity e, final int row, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((MenuItemRow) e.findViewById(row)).tvTitle.getText().toString().equals(text);
			}
		});
	}

	/**
	 * Edits avatar, nickname, gender, body type and signature in turn, each through its own line
	 * editor, and checks the profile screen's row after each save.
	 */
	@Test
	public void editProfile() throws Exception {
		click(settings("老昵称"), R.id.line_edit_myprofile);
		final MyProfileEditActivity e = next(MyProfileEditActivity.class);
		waitForRow(e, R.id.line_nickname, "老昵称");

		click(e, R.id.line_icon_rl);
		// The avatar row starts MyPictureEditActivity for a result, and the test answers with a
		// 40x40 JPEG path under "picFile".
		Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals(MyPictureEditActivity.class.getName(), pick.getComponent().getClassName());
		final File picture = new File(e.getCacheDir(), "face.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(e).receiveResult(pick, RESULT_OK, new Intent().putExtra("picFile", picture.getPath()));
		// Each poll advances the main looper by 200 ms so the upload's progress dialog gets a
		// chance to close.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});

		MyProfileEditLineActivity l = line(e, R.id.line_nickname);
		// A one-character nickname is refused with the nickname tip; a longer one saves and closes
		// the editor.
		type(l, R.id.edt, "甲");
		click(l, R.id.frame_actionbar_right_container);
		assertTrue(ShadowToast.showedToast(l.getString(R.string.setting_nickname_tip)));
		type(l, R.id.edt, "新昵称");
		click(l, R.id.frame_actionbar_right_container);
		assertTrue(l.isFinishing());
		waitForRow(e, R.id.line_nickname, "新昵称");
		// the profile, read again after the save, shows the face from its URL on the server (through the image cache)
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// listFiles is null when the directory does not exist, which counts as not yet
				// cached.
				File[] cached = new File(FileManager.getFilePath()).listFiles();
				for (int i = 0; cached != null && i < cached.length; i++)
					if (Arrays.equals(Files.readAllBytes(cached[i].toPath()), Files.readAllBytes(picture.toPath())))
						return true;
				return false;
			}
		});

		// The third child of the choice group is tapped for gender and the row then reads
		// gender[2]; for body type child index 2 gives bodyType[3].
		l = line(e, R.id.line_gender);
		((ViewGroup) l.findViewById(R.id.replace)).getChildAt(1).performClick();
		click(l, R.id.btn_ok);
		waitForRow(e, R.id.line_gender, e.gender[2]);
		// Reopening the gender editor shows no OK button.
		assertEquals(View.GONE, line(e, R.id.line_gender).findViewById(R.id.btn_ok).getVisibility());

		l = line(e, R.id.line_status);
		((ViewGroup) l.findViewById(R.id.replace)).getChildAt(2).performClick();
		click(l, R.id.btn_ok);
		waitForRow(e, R.id.line_status, e.bodyType[3]);

		l = line(e, R.id.line_signature);
		// This 31-character signature is refused with the signature tip; a short one saves.
		type(l, R.id.edt, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
		click(l, R.id.frame_actionbar_right_container);
		assertTrue(ShadowToast.showedToast(l.getString(R.string.setting_signature_tip)));
		type(l, R.id.edt, "今天天气不错");
		click(l, R.id.frame_actionbar_right_container);
		waitForRow(e, R.id.line_signature, "今天天气不错");
	}
}
