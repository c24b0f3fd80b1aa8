/*
 * Launches each launcher activity of this package the way a home screen would and dumps its
 * visible texts. For every match of MAIN with LAUNCHER, launch sends that intent, waits 1.5 s and
 * idles the main looper so timed updates run before printing. print then walks the decor view
 * depth first.
 */
package com.belvalix.girlph.ls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does what a launcher does. It starts each MAIN/LAUNCHER activity of the manifest
 * through that intent and prints its label and the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			// The copy keeps action, category and package and adds the explicit component, so each
			// activity receives the intent a launcher would send.
			Intent intent = new Intent(main).setComponent(new ComponentName(
					info.activityInfo.packageName, info.activityInfo.name));
			// asSubclass throws ClassCastException if the manifest names a class that is not an
			// Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
					.setup().get();
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + info.loadLabel(pm));
			print(activity.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree, so texts inside hidden
		// containers are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint; a view with neither prints nothing.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
