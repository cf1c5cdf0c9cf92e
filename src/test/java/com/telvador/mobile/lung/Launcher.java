package com.telvador.mobile.lung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part under Robolectric: starts the manifest's launcher activity, draws the screen
 * before each action (as a device has), does the action on the top screen, starts each activity
 * that the app asks for and saves each screen under target/screens.
 * mvn -q test -Dtest=Launcher -Dactions="tap 160 250; tap 40 143; back"
 * Actions: tap X Y, pinch-out X Y, pinch-in X Y, back.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The back stack: the last entry is the top screen, and close removes entries from it.
	 */
	public final List<ActivityController<? extends Activity>> open = new ArrayList<>();
	/** Intents for outside apps (browser, mail, dialer), in the order the app sent them. */
	public final List<Intent> outside = new ArrayList<>();
	/** How many times the app asked for one of its own screens. */
	public int started = 0;
	/**
	 * Screens are numbered from 0 on every run, so a later run overwrites earlier files with the
	 * same numbers.
	 */
	int shots = 0;

	@Test
	public void run() throws Exception {
		start();
		show();
		// An unset property or a trailing ";" yields an empty action, which is skipped. Any first
		// word other than back or tap is taken as a pinch, and only "pinch-out" spreads the
		// fingers.
		for (String action : System.getProperty("actions", "").split(";")) {
			String[] a = action.trim().split("\\s+");
			if (a[0].isEmpty()) {
				continue;
			}
			if (a[0].equals("back")) {
				back();
			} else if (a[0].equals("tap")) {
				tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
			} else {
				pinch(Float.parseFloat(a[1]), Float.parseFloat(a[2]), a[0].equals("pinch-out"));
			}
			System.out.println("> " + action.trim());
			show();
		}
	}

	public Activity start() {
		// The launch intent names the manifest's launcher activity.
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return top();
	}

	/** Creates, starts and resumes the app's activity that the intent names, on top. */
	void launch(Intent intent) {
		try {
			// setup() creates, starts and resumes the activity and makes it visible.
			open.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() {
		// Throws when no screen is open.
		return open.get(open.size() - 1).get();
	}

	/** Draws the top screen, as a device does before anyone touches it. */
	public Bitmap draw() {
		// Idling first lets posted layout run. With a width or height of 0, createBitmap would
		// throw.
		ShadowLooper.idleMainLooper();
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	void show() throws Exception {
		String name = top().getClass().getSimpleName();
		File png = new File("target/screens/" + (shots++) + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + name + " (" + png + ")");
	}

	public void tap(float x, float y) {
		// Drawing first gives the views their layout and lets them register the places that can be
		// touched before the touch arrives.
		draw();
		long t = SystemClock.uptimeMillis();
		top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A move at the same point separates down from up, at 0, 20 and 50 ms.
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Taps the point (x, y) of a view, in the view's own pixels. */
	public void tap(View view, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		tap(at[0] + x, at[1] + y);
	}

	/** Two fingers about (x, y) move apart (out) or together (in), then lift, the second first. */
	public void pinch(float x, float y, boolean out) {
		draw();
		// With x = 160, pinch-out starts the fingers at 140 and 180 (40 apart) and ends them at
		// 100 and 220 (120 apart). Pinch-in runs the same steps in reverse.
		float from = out ? 20 : 60, to = out ? 60 : 20;
		// Pointer index 1 goes in the action bits, so POINTER_DOWN and POINTER_UP refer to the
		// second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		top().dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, y, x + from));
		top().dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, y, x + from, x - from));
		top().dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, x + to, x - to));
		top().dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, y, x + to, x - to));
		top().dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, x + to));
		top().dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, y, x + to));
		settle();
	}

	public static MotionEvent fingers(int action, float y, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long t = SystemClock.uptimeMillis();
		// All fingers share one y, so the gap between them is horizontal only. Pointer ids equal
		// their index.
		return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	/** Starts what the app asked for, then closes the screens that finished. */
	public void settle() {
		// Idling first lets startActivity and finish calls that the touch posted take effect
		// before the queue is read.
		ShadowLooper.idleMainLooper();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			// An intent with no component is meant for another app, so it is recorded and never
			// launched.
			if (intent.getComponent() == null) {
				outside.add(intent);
				Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("outside app: " + intent.getAction() + " " + intent.getData()
						+ (inner == null ? "" : " " + inner.getAction() + " " + Arrays.toString(inner.getStringArrayExtra(Intent.EXTRA_EMAIL))));
				continue;
			}
			started++;
			ActivityController<? extends Activity> same = null;
			for (ActivityController<? extends Activity> c : open) {
				// When several open instances match, the last one that is not finishing wins.
				if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isFinishing()) {
					same = c;
				}
			}
			// With CLEAR_TOP and a live match, every screen above it is finished and the intent
			// goes to onNewIntent. Otherwise a new instance goes on top, even if the same class is
			// open.
			if (same != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				while (top() != same.get()) {
					top().finish();
					close(open.get(open.size() - 1));
				}
				same.newIntent(intent);
			} else {
				ActivityController<? extends Activity> below = open.get(open.size() - 1);
				// The screen below pauses before the new one starts and stops after it resumes, in
				// the order a device uses.
				below.pause();
				launch(intent);
				below.stop();
			}
		}
		// Iterates over a copy because close removes entries from open.
		for (ActivityController<? extends Activity> c : new ArrayList<>(open)) {
			if (c.get().isFinishing()) {
				close(c);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	void close(ActivityController<? extends Activity> c) {
		// Checked before removal, because top() changes once the entry is gone.
		boolean wasTop = c.get() == top();
		open.remove(c);
		if (wasTop) {
			c.pause();
			if (!open.isEmpty()) {
				// The uncovered screen restarts and resumes before the closed one stops.
				open.get(open.size() - 1).restart().start().resume();
			}
			c.stop();
		}
		c.destroy();
	}
}
