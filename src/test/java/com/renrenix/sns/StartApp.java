/*
 * Launches the activity the manifest marks as launcher, with the real Application, and prints the
 * server address and every visible non-empty text on its screen. It then lays the window out at
 * 480x800, draws it with native graphics into target/start.png, and passes if any text was found.
 */
package com.renrenix.sns;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher, through the manifest's Application, against the server stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The launcher class is only known by name from the intent, so it is loaded by reflection
		// and cast unchecked.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Server stand-in at " + com.renrenix.sns.h.Controller.SERVER_ADDR + "; screen " + type.getSimpleName() + ":");
		StringBuilder shown = new StringBuilder();
		print(root, shown);
		System.out.print(shown);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Measured and laid out explicitly at exactly 480x800 so the drawing has a fixed size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/start.png");
		assertTrue(shown.length() > 0);
	}

	/**
	 * Walks the tree depth first, skipping any view not VISIBLE along with its children, and
	 * appends each TextView, including subclasses such as buttons, that holds text.
	 */
	private static void print(View v, StringBuilder shown) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			shown.append("  [").append(v.getClass().getSimpleName()).append("] ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), shown);
	}
}
