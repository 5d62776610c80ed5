package com.renrenix.sns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.o.RenreNixApplication;
import com.renrenix.sns.server.ApiServer;
import com.renrenix.sns.u.Md5;
import com.renrenix.sns.u.imageutils.upload.Uploader;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the app tests: the server stand-in, waiting for tasks, signing in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Started once and then reused by later tests; ownServer swaps it out for one test.
	 */
	protected static ApiServer server;
	private static ApiServer shared;
	private static int users;

	@Before
	public void pointAppAtServer() {
		if (server == null) {
			server = new ApiServer();
			server.start();
		}
		// Set again before every test, because ownServer may have pointed these at another port.
		Controller.SERVER_ADDR = "127.0.0.1:" + server.getPort() + "/api";
		Uploader.HOST = "127.0.0.1:" + server.getPort();
	}

	/** Gives this test a server of its own (a release added there is seen by no other test); the shared one is put back after. */
	protected void ownServer() {
		// Call at most once per test: a second call would overwrite the saved shared server.
		shared = server;
		server = new ApiServer();
		server.start();
		pointAppAtServer();
	}

	@After
	public void sharedServerBack() {
		if (shared != null) {
			// Only this test's own server is stopped; the shared one keeps running.
			server.stop();
			server = shared;
			shared = null;
		}
	}

	/** LocalBroadcastManager keeps one static instance: drop it, so the next test's screens hear only their own tasks. */
	@After
	public void dropBroadcasts() throws Exception {
		// Reaches a private field by name, so a renamed field fails here with
		// NoSuchFieldException.
		java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	protected RenreNixApplication app() {
		return (RenreNixApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (tasks reply from their own threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 15 second limit; each round runs queued main-thread work first, then checks the
		// condition.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView v = (TextView) a.findViewById(id);
				return v != null && v.getText().toString().contains(text);
			}
		});
	}

	/** Waits for the next activity the app starts and brings it up. */
	protected <T extends Activity> T next(final Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				// Drains started intents and drops those for other classes, so later calls no
				// longer see them.
				while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					// Intents without a component are skipped.
					if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return start(type, found[0]);
	}

	/**
	 * Brings the activity up with the server's replies held meanwhile: an activity listens only from onStart, so the
	 * reply to a task it starts in onCreate could come back from the loopback server before anyone listens.
	 */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		synchronized (server) {
			// setup runs create, start and resume while the lock is held.
			return Robolectric.buildActivity(type, intent).setup().get();
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		// performClick returns false when no click listener is set.
		assertTrue(v.performClick());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Registers a user on the server through the app's client and stores the log-in as the app does. */
	protected int signIn(String nickname) {
		// A new mobile on every call: 13900000001, 13900000002 and so on, eight digits
		// zero-padded.
		String mobile = String.format("139%08d", ++users);
		Controller c = Controller.getInstance();
		// Requests the verification code that lastCode reads back below.
		c.execute(new Request(Request.Method.GET, "/v1/verification").addParam("act", "1").addParam("mobile", mobile), null);
		Response<Object> t = c.execute(new Request(Request.Method.GET, "/v1/registerTicket").addParam("act", "1")
				.addParam("mobile", mobile).addParam("ticketCode", server.lastCode(mobile)), Object.class);
		String ticket = ((java.util.Map<?, ?>) t.data).get("ticket").toString();
		Response<Object> r = c.execute(new Request(Request.Method.POST, "/v1/register").addParam("act", "1")
				.addParam("mobile", mobile).addParam("password", Md5.Encipher("123456")).addParam("ticket", ticket)
				.addParam("nickname", nickname), Object.class);
		java.util.Map<?, ?> m = (java.util.Map<?, ?>) r.data;
		int uid = Integer.parseInt(m.get("uid").toString());
		// The tests read back toKen and username from these keys.
		app().getPreferenceEditor().putInt("uId", uid).putString("toKen", m.get("tokenkey").toString())
				.putString("username", mobile).putBoolean("isLogin", true).commit();
		return uid;
	}
}
