/*
 * Drives the lock screen activity under Robolectric and checks what it shows and how it reacts,
 * with settings seeded into the default shared preferences before each open. The helpers open it
 * with a MAIN intent and wait for the first clock tick, drag the lock button with synthetic
 * touches, tap keypad buttons through the activity's iddt id table, and read back which drawable
 * resource a view was built from. Preferences are written before open because each test expects
 * them to take effect at start; PasswordTest reuses prefs, open, slide and type.
 */
package com.belvalix.girlph.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The same store the activity's settings are seeded into, so edits committed here before open
	 * shape what the screen shows.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens the lock screen as the launcher does and waits for the clock's first tick. */
	static MainActivity open() throws InterruptedException {
		// setup takes the activity through create, start and resume; the loop then sleeps 20 ms
		// and idles the main looper up to 100 times (about 2 s at most), stopping as soon as the
		// time text is non-empty.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		TextView time = activity.findViewById(R.id.txtScTime);
		for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** Presses the lock button, drags it down by the given pixels and releases it. */
	static void slide(MainActivity activity, int by) {
		View lock = activity.findViewById(R.id.lock);
		// The press starts 10 px below the button's top so it lands on it; MOVE and UP sit by
		// pixels lower, so 2000 is far past any screen height and 20 is a short drag.
		int y = lock.getTop() + 10;
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y + by, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y + by, 0));
	}

	static void type(MainActivity activity, String digits) {
		for (char c : digits.toCharArray()) {
			// Each character becomes an index by subtracting '0', so '4' taps iddt[4]; input must
			// hold only the digits 0 to 9.
			activity.findViewById(activity.iddt[c - '0']).performClick();
		}
	}

	static int shownRes(View view) {
		// Robolectric records the resource id a drawable was created from; the view must have a
		// background.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static long vibrated(MainActivity activity) {
		// Duration of the last vibration the shadow vibrator recorded, 0 if none.
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds();
	}

	@Test
	public void opensWithClockDateNameAndDefaultArt() throws Exception {
		prefs().edit().putString("SET_GNAME", "Anna").commit();
		MainActivity activity = open();
		assertEquals("Anna", text(activity, R.id.txtScName));
		assertEquals(new SimpleDateFormat("EEE, d MMM, yyyy").format(new Date()),
				text(activity, R.id.txtScDate));
		// With no SET_TIME_FORMATE stored, hours and minutes are two digits and the label holds "
		// AM" or " PM" with its leading space.
		assertTrue(text(activity, R.id.txtScTime).matches("\\d\\d:\\d\\d"));
		assertTrue(text(activity, R.id.txtScTimeAm).matches(" (AM|PM)"));
		assertEquals(R.drawable.back1, shownRes(activity.findViewById(R.id.relativeLayout)));
		ImageButton lock = activity.findViewById(R.id.lock);
		assertEquals(R.drawable.mask_1, shadowOf(lock.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void clockStopsWhenTheLockScreenIsDestroyed() throws Exception {
		// The first wait lets any pending tick run; after clearing the text, a second 1.2 s wait
		// with idling must leave it empty, which fails if a tick is still scheduled.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		TextView time = controller.get().findViewById(R.id.txtScTime);
		controller.pause().stop().destroy();
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		time.setText("");
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", time.getText().toString());
	}

	@Test
	public void storedThemeAndLockImageAreShown() throws Exception {
		// A 7 by 5 PNG is Base64 encoded into IMG_ONE; width 7 on the lock button's drawable
		// proves it replaced the default mask, and CHK_THEME holds a drawable id used as
		// background.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, png);
		prefs().edit()
				.putString("IMG_ONE", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
				.putInt("CHK_THEME", R.drawable.chek).commit();
		MainActivity activity = open();
		assertEquals(R.drawable.chek, shownRes(activity.findViewById(R.id.relativeLayout)));
		ImageButton lock = activity.findViewById(R.id.lock);
		assertEquals(7, lock.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void otherTimeFormatShowsUnpaddedHourMinuteAndSeconds() throws Exception {
		// Value 1 drops zero padding and puts a number in the label instead of AM or PM, e.g.
		// "9:5" and " 7".
		prefs().edit().putInt("SET_TIME_FORMATE", 1).commit();
		MainActivity activity = open();
		assertTrue(text(activity, R.id.txtScTime).matches("\\d{1,2}:\\d{1,2}"));
		assertTrue(text(activity, R.id.txtScTimeAm).matches(" \\d{1,2}"));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletGetsBiggerClock() throws Exception {
		MainActivity activity = open();
		TextView time = activity.findViewById(R.id.txtScTime);
		// xlarge makes Robolectric report a tablet screen; the text size must equal 120 sp in
		// pixels, within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 120,
				activity.getResources().getDisplayMetrics()), time.getTextSize(), 0.01);
	}

	@Test
	public void slideToBottomFinishesAndVibrates() throws Exception {
		MainActivity activity = open();
		slide(activity, 2000);
		assertTrue(activity.isFinishing());
		assertEquals(30, vibrated(activity));
	}

	@Test
	public void slideWithPasswordOnShowsKeypad() throws Exception {
		// Password on and vibration off: the same full drag must show the keypad instead of
		// finishing, hide three views and record no vibration.
		prefs().edit().putInt("CHK_ENABLE_PWD", 1).putInt("CHK_VIBRATE", 0).commit();
		MainActivity activity = open();
		slide(activity, 2000);
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linPwdMain).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.b).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.txtHelp).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.txtScName).getVisibility());
		assertEquals(0, vibrated(activity));
	}

	@Test
	public void shortSlideOrOtherSettingSnapsBack() throws Exception {
		MainActivity activity = open();
		View lock = activity.findViewById(R.id.lock);
		int top = lock.getTop();
		slide(activity, 20);
		assertFalse(activity.isFinishing());
		assertEquals(top, lock.getTop());

		// 2 is neither the default nor 1, so even a full drag neither finishes nor shows the
		// keypad; reopening makes the new value apply.
		prefs().edit().putInt("CHK_ENABLE_PWD", 2).commit();
		activity = open();
		slide(activity, 2000);
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.linPwdMain).getVisibility());
	}

	@Test
	public void keypadClearsFourWrongDigitsAndFinishesOnDefaultPassword() throws Exception {
		// With no stored password 1111 unlocks. After one digit only the first dot turns
		// password_dot1; the fourth wrong digit of 1234 clears the entry, putting that dot back to
		// password_dot2.
		MainActivity activity = open();
		type(activity, "1");
		assertEquals(R.drawable.password_dot1, shownRes(activity.dot1));
		assertEquals(R.drawable.password_dot2, shownRes(activity.dot2));
		type(activity, "234");
		assertFalse(activity.isFinishing());
		assertEquals(R.drawable.password_dot2, shownRes(activity.dot1));
		type(activity, "1111");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backIsHeldOff() throws Exception {
		MainActivity activity = open();
		// A full back press, down then up, must not finish the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}
}
