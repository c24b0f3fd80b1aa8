/*
 * Shows a full-screen lock screen with a clock, a draggable lock image and an optional four-digit
 * keypad. onCreate reads its settings from the default SharedPreferences: image, theme, name,
 * font, time format, vibration and PIN. It also starts a background thread that refreshes the
 * clock on the UI thread every second. Dragging the lock image down near the screen bottom either
 * finishes the activity or, when CHK_ENABLE_PWD is 1, reveals the keypad. Typed digits build up in
 * srtPwd, and the activity finishes once they equal SET_PASSWORD. onDestroy interrupts the clock
 * thread.
 */
package com.belvalix.girlph.ls;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity {
	private DisplayMetrics dm;
	private ImageButton lock;
	/**
	 * Vertical distance in raw pixels between the current and the previous ACTION_MOVE events; a
	 * positive value means the finger moved down.
	 */
	public int Dy;
	/**
	 * Bounds of the lock image at ACTION_DOWN, used to clamp the drag and to snap the image back
	 * on release.
	 */
	private int initialTop, initialBottom;
	private int initialLeft, initialRight;
	/**
	 * Bottom edge the lock image was last moved to; ACTION_UP compares it with the screen height
	 * to decide whether to unlock.
	 */
	private int lockLeft, lockRight, lockBottom;
	/**
	 * Raw Y of the last touch event, so each move measures only the change since the previous
	 * event.
	 */
	private int btnY;
	private int screenHeigh;
	private ImageView arrow;
	int arrowLeft, arrowRight, arrowTop, arrowBottom;
	TextView txtHelp, txtTime, txtTimeAm, txtDate, txtName;
	SharedPreferences sharedPrefs;
	Vibrator vibrator;
	// Password
	LinearLayout linPwdMain;
	/**
	 * Digits typed so far; chkLenth always equals its length because both grow in imgPass and
	 * reset together in SetEdit.
	 */
	String srtPwd = "";
	int chkLenth = 0;
	TextView dot1, dot2, dot3, dot4;
	int[] idds = { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
			R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 };
	/**
	 * Keypad view ids in digit order; txtN forwards its clicks to imgPass with numN.
	 */
	int[] iddt = { R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
			R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9, };
	RelativeLayout bottomBar;
	Timer timer;
	Thread myThread;
	Typeface faceAll;
	Typeface faceAll2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_main_1);
		this.onAttachedToWindow();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		arrow = (ImageView) findViewById(R.id.arrow);
		arrowLeft = arrow.getLeft();
		arrowRight = arrow.getRight();
		arrowTop = arrow.getTop();
		arrowBottom = arrow.getBottom();
		lock = (ImageButton) findViewById(R.id.lock);
		lock.setBackgroundColor(Color.TRANSPARENT);
		String srt1 = sharedPrefs.getString("IMG_ONE", null);
		if (srt1 != null) {
			lock.setImageBitmap(decodeBase64(srt1));
		} else {
			lock.setImageResource(R.drawable.mask_1);
		}
		lock.setOnTouchListener(new lock());
		// Get Device Width Size
		dm = new DisplayMetrics();
		// A 1080-pixel-wide screen gives a 540 by 540 lock image below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lock.getLayoutParams().height = dm.widthPixels / 2;
		lock.getLayoutParams().width = dm.widthPixels / 2;
		screenHeigh = dm.heightPixels;
		// Password
		setPassKey(iddt, R.drawable.btn_frame4);
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.relativeLayout);
		linPwdMain = (LinearLayout) findViewById(R.id.linPwdMain);
		txtHelp = (TextView) findViewById(R.id.txtHelp);
		bottomBar = (RelativeLayout) findViewById(R.id.b);
		txtTime = (TextView) findViewById(R.id.txtScTime);
		txtTimeAm = (TextView) findViewById(R.id.txtScTimeAm);
		txtDate = (TextView) findViewById(R.id.txtScDate);
		txtName = (TextView) findViewById(R.id.txtScName);
		dot1 = (TextView) findViewById(R.id.dot1);
		dot2 = (TextView) findViewById(R.id.dot2);
		dot3 = (TextView) findViewById(R.id.dot3);
		dot4 = (TextView) findViewById(R.id.dot4);
		// CHK_THEME holds a drawable resource id, so it only works with ids from this build.
		rel.setBackgroundResource(sharedPrefs.getInt("CHK_THEME",
				R.drawable.back1));
		txtName.setText(sharedPrefs.getString("SET_GNAME", ""));
		// SET_TIME_FONT is an asset file name, and createFromAsset throws if that file is missing.
		faceAll = Typeface.createFromAsset(getAssets(),
				sharedPrefs.getString("SET_TIME_FONT", "FONT1.TTF"));
		faceAll2 = Typeface.createFromAsset(getAssets(),
				sharedPrefs.getString("SET_TIME_FONT", "LatoThin.ttf"));
		txtTime.setTypeface(faceAll);
		txtTimeAm.setTypeface(faceAll);
		txtDate.setTypeface(faceAll);
		// Large and xlarge screens get bigger clock text; other sizes keep the layout's sizes.
		if (isTablet(this)) {
			txtTime.setTextSize(120);
			txtTimeAm.setTextSize(35);
		}
		// For Time Set
		myThread = new Thread(new CountDownRunner());
		myThread.start();
		// For Password
		findViewById(R.id.txt0)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num0);
					}
				});
		findViewById(R.id.txt1)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num1);
					}
				});
		findViewById(R.id.txt2)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num2);
					}
				});
		findViewById(R.id.txt3)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num3);
					}
				});
		findViewById(R.id.txt4)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num4);
					}
				});
		findViewById(R.id.txt5)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num5);
					}
				});
		findViewById(R.id.txt6)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num6);
					}
				});
		findViewById(R.id.txt7)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num7);
					}
				});
		findViewById(R.id.txt8)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num8);
					}
				});
		findViewById(R.id.txt9)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						imgPass(R.id.num9);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends CountDownRunner's loop, so no more UI updates get posted to a
		// destroyed activity.
		myThread.interrupt();
		super.onDestroy();
	}

	public static Bitmap decodeBase64(String input) {
		// decode throws IllegalArgumentException on malformed input, and decodeByteArray returns null
		// for bytes that are not an image.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	class CountDownRunner implements Runnable {
		public void run() {
			// Loops until interrupted, posting one clock refresh roughly every second.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// sleep clears the interrupt flag when it throws, so the flag is set again for
					// the loop condition to see and exit.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
		}
	}

	public void doWork() {
		runOnUiThread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			public void run() {
				try {
					Date dt = new Date();
					int hours = dt.getHours();
					int minutes = dt.getMinutes();
					int seconds = dt.getSeconds();
					String curTime = hours + ":" + minutes;
					// With SET_TIME_FORMATE at 0, the clock shows 12-hour "hh:mm" and the AM/PM
					// marker. Any other value shows unpadded 24-hour hours and minutes, with the
					// seconds in the marker field. For example, 9:05:07 shows as "9:5" and " 7".
					if (sharedPrefs.getInt("SET_TIME_FORMATE", 0) == 0) {
						DateFormat df = new SimpleDateFormat("hh:mm");
						String date = df.format(Calendar.getInstance().getTime());
						DateFormat df2 = new SimpleDateFormat("a");
						String date2 = df2.format(Calendar.getInstance().getTime());
						txtTime.setText(date);
						txtTimeAm.setText(" " + date2);
					} else {
						txtTime.setText(curTime);
						txtTimeAm.setText(" " + seconds);
					}
					DateFormat df = new SimpleDateFormat("EEE, d MMM, yyyy");
					String date = df.format(Calendar.getInstance().getTime());
					txtDate.setText(date);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Adds one digit per tap, up to four. setPass runs before chkLenth++, so the first digit fills
	 * dot1 while chkLenth is still 0. SetEdit then checks the whole string typed so far.
	 */
	public void imgPass(int buttonId) {
		vibrationStart(20);
		switch (buttonId) {
		case R.id.num1:
			if (chkLenth < 4) {
				srtPwd += "1";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num2:
			if (chkLenth < 4) {
				srtPwd += "2";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num3:
			if (chkLenth < 4) {
				srtPwd += "3";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num4:
			if (chkLenth < 4) {
				srtPwd += "4";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num5:
			if (chkLenth < 4) {
				srtPwd += "5";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num6:
			if (chkLenth < 4) {
				srtPwd += "6";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num7:
			if (chkLenth < 4) {
				srtPwd += "7";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num8:
			if (chkLenth < 4) {
				srtPwd += "8";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num9:
			if (chkLenth < 4) {
				srtPwd += "9";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num0:
			if (chkLenth < 4) {
				srtPwd += "0";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		}
	}

	public void setPass() {
		if (chkLenth == 0) {
			dot1.setBackgroundResource(R.drawable.password_dot1);
		}
		if (chkLenth == 1) {
			dot2.setBackgroundResource(R.drawable.password_dot1);
		}
		if (chkLenth == 2) {
			dot3.setBackgroundResource(R.drawable.password_dot1);
		}
		if (chkLenth == 3) {
			dot4.setBackgroundResource(R.drawable.password_dot1);
		}
	}

	public void setPassD() {
		dot1.setBackgroundResource(R.drawable.password_dot2);
		dot2.setBackgroundResource(R.drawable.password_dot2);
		dot3.setBackgroundResource(R.drawable.password_dot2);
		dot4.setBackgroundResource(R.drawable.password_dot2);
	}

	/**
	 * Compares srtPwd, not the argument, with SET_PASSWORD (default "1111") after every digit. On
	 * a match it vibrates and finishes. A wrong fourth digit clears the input and dots, so the
	 * next tap starts over. For example, a stored "1234" typed as 1,2,3,5 resets after the 5.
	 */
	public void SetEdit(String srt) {
		if (sharedPrefs.getString("SET_PASSWORD", "1111").equals(srtPwd)) {
			vibrationStart(30);
			finish();
		} else {
			if (srtPwd.length() == 4) {
				srtPwd = "";
				chkLenth = 0;
				setPassD();
			}
		}
	}

	public void setPassKey(int[] idd, int id) {
		for (int i = 0; i < idd.length; i++) {
			TextView txt = (TextView) findViewById(idd[i]);
			txt.setBackgroundResource(id);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME and BACK return false without calling super, which skips the activity's default
		// handling for them.
		if ((keyCode == KeyEvent.KEYCODE_HOME)
				|| (keyCode == KeyEvent.KEYCODE_BACK)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	class lock implements View.OnTouchListener {
		/**
		 * Moves the lock image only downward, with its bottom held between its starting bottom and
		 * the screen height. On release, a bottom within 50 pixels of the screen height unlocks.
		 * For example, on a 1920-pixel screen a bottom of 1880 passes, since 1880 >= 1870.
		 * Returning false lets the button's own touch handling run as well.
		 */
		public boolean onTouch(View view, MotionEvent motionevent) {
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				btnY = (int) motionevent.getRawY();
				initialTop = view.getTop();
				initialBottom = view.getBottom();
				initialLeft = view.getLeft();
				initialRight = view.getRight();
				arrow.layout(arrow.getLeft(), arrow.getTop(), arrow.getRight(),
						arrow.getBottom());
			}
			if (motionevent.getAction() == MotionEvent.ACTION_UP) {
				if (lockBottom >= screenHeigh - 50) {
					// CHK_ENABLE_PWD 0 finishes at once; 1 hides the clock bar, help and name and
					// shows the keypad.
					switch (sharedPrefs.getInt("CHK_ENABLE_PWD", 0)) {
					case 0:
						vibrationStart(30);
						finish();
						break;
					case 1:
						vibrationStart(20);
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);
						linPwdMain.setVisibility(View.VISIBLE);
						bottomBar.setVisibility(View.GONE);
						txtHelp.setVisibility(View.GONE);
						txtName.setVisibility(View.GONE);
						break;
					}
				}
				// Whatever the outcome, the image snaps back to where the gesture began.
				lock.layout(initialLeft, initialTop, initialRight,
						initialBottom);
				arrow.layout(arrow.getLeft(), arrow.getTop(), arrow.getRight(),
						initialTop + 70);
				arrow.setBackgroundResource(R.drawable.arrow_1);
			}
			if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
				Dy = (int) motionevent.getRawY() - btnY;
				btnY = (int) motionevent.getRawY();
				lockBottom = view.getBottom() + Dy;
				lockLeft = view.getLeft();
				lockRight = view.getRight();
				if (lockBottom < initialBottom) {
					lockBottom = initialBottom;
				}
				if (lockBottom > screenHeigh) {
					lockBottom = screenHeigh;
				}
				// True only when Dy is positive, so upward moves leave the image and arrow where
				// they are.
				if (view.getTop() < view.getTop() + Dy) {
					lock.layout(lockLeft, lockBottom - view.getHeight(),
							lockRight, lockBottom);
					arrow.layout(arrow.getLeft(), arrow.getTop(),
							arrow.getRight(), arrow.getBottom() + Dy);
				}
			}
			return false;
		}
	}

	// isTablet
	public boolean isTablet(Context context) {
		// Masks out the screen size bits of screenLayout; only LARGE and XLARGE count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	private void vibrationStart(long t) {
		// CHK_VIBRATE defaults to 1, so vibration stays on unless the setting holds another value;
		// the callers pass 20 ms for key taps and 30 ms for unlocking.
		if (sharedPrefs.getInt("CHK_VIBRATE", 1) == 1) {
			vibrator.vibrate(t);
		}
	}

}
