/*
 * Exercises the password settings screen and its link to the lock screen through the shared
 * default preferences. Each test opens a fresh Password activity with a MAIN intent; done fills
 * both fields and taps the done button, and image reads which resource the on/off icon was built
 * from. The last test saves a password here and then unlocks MainActivity with MainActivityTest's
 * helpers, so both screens must agree on the preference keys.
 */
package com.belvalix.girlph.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private static Password open() {
		return Robolectric.buildActivity(Password.class, new Intent(Intent.ACTION_MAIN)).setup()
				.get();
	}

	private static void done(Password activity, String pass, String confirm) {
		// Fields are filled directly before the click, so the done handler reads exactly these
		// strings.
		activity.edtPass.setText(pass);
		activity.edtConPass.setText(confirm);
		activity.findViewById(R.id.btnPassDone).performClick();
	}

	private static int image(Password activity) {
		ImageView image = activity.findViewById(R.id.btnPassEnaOnOff);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapTogglesPasswordOnAndOff() {
		Password activity = open();
		assertEquals(R.drawable.unchek, image(activity));
		activity.findViewById(R.id.relPassEnabled).performClick();
		// Each tap flips CHK_ENABLE_PWD between 1 and 0 and swaps the icon; the opposite default
		// in each getInt makes a missing key fail the check.
		assertEquals(1, MainActivityTest.prefs().getInt("CHK_ENABLE_PWD", 0));
		assertEquals(R.drawable.chek, image(activity));
		activity.findViewById(R.id.relPassEnabled).performClick();
		assertEquals(0, MainActivityTest.prefs().getInt("CHK_ENABLE_PWD", 1));
		assertEquals(R.drawable.unchek, image(activity));
	}

	@Test
	public void doneChecksAndSavesPassword() {
		Password activity = open();
		// Checks run in order: a three-character entry such as 123 fails first, then an empty
		// confirmation, then a mismatch, which keeps the fields and stores nothing; only matching
		// 1234 saves SET_PASSWORD and clears both fields.
		done(activity, "123", "123");
		assertEquals("Please enter valid password", ShadowToast.getTextOfLatestToast());
		done(activity, "1234", "");
		assertEquals("Please enter Confirm password", ShadowToast.getTextOfLatestToast());
		done(activity, "1234", "4321");
		assertEquals("Password Not Match", ShadowToast.getTextOfLatestToast());
		assertEquals("4321", activity.edtConPass.getText().toString());
		assertFalse(MainActivityTest.prefs().contains("SET_PASSWORD"));
		done(activity, "1234", "1234");
		assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("1234", MainActivityTest.prefs().getString("SET_PASSWORD", null));
		assertEquals("", activity.edtPass.getText().toString());
		assertEquals("", activity.edtConPass.getText().toString());
	}

	@Test
	public void resetClearsBothFields() {
		Password activity = open();
		activity.edtPass.setText("12");
		activity.edtConPass.setText("34");
		activity.findViewById(R.id.btnPassReset).performClick();
		assertEquals("", activity.edtPass.getText().toString());
		assertEquals("", activity.edtConPass.getText().toString());
	}

	@Test
	public void bannerGoesIntoContainerWhichHidesOffline() {
		// The banner view is added as the container's first child either way; with no active
		// network, a newly opened screen hides the container instead.
		RelativeLayout layout = open().findViewById(R.id.adView);
		assertTrue(layout.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, layout.getVisibility());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		layout = open().findViewById(R.id.adView);
		assertTrue(layout.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void passwordSetHereUnlocksLockScreenKeypad() throws Exception {
		Password settings = open();
		// Enabling and saving 4321 here must make a full drag show the keypad, reject the default
		// 1111 and finish on 4321.
		settings.findViewById(R.id.relPassEnabled).performClick();
		done(settings, "4321", "4321");
		MainActivity lock = MainActivityTest.open();
		MainActivityTest.slide(lock, 2000);
		assertEquals(View.VISIBLE, lock.findViewById(R.id.linPwdMain).getVisibility());
		MainActivityTest.type(lock, "1111");
		assertFalse(lock.isFinishing());
		MainActivityTest.type(lock, "4321");
		assertTrue(lock.isFinishing());
	}
}
