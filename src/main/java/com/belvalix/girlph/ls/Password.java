/*
 * Settings screen for the lock screen PIN. It toggles CHK_ENABLE_PWD and stores a confirmed
 * four-character SET_PASSWORD in the default SharedPreferences, the keys MainActivity reads. It
 * also adds a banner ad and loads an interstitial that shows as soon as it finishes loading.
 */
package com.belvalix.girlph.ls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Password extends Activity {
	ImageView btnEna;
	RelativeLayout redEnable;
	EditText edtPass, edtConPass;
	RelativeLayout relPwd;
	SharedPreferences sharedPrefs;
	 private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		 // Ad setup sits in its own try block, so a failure there still lets the preference
		 // controls below be set up.
		 try {
			 AdView adView = new AdView(this);
			    adView.setAdSize(AdSize.SMART_BANNER);
			    adView.setAdUnitId(redconst.BANNER_AD_PUB_ID);
			    RelativeLayout layout = (RelativeLayout)findViewById( R.id.adView); 
			    // With no network, the banner container is hidden, but the ad view is still added
			    // and a request still sent.
			    if(!isNetworkAvailable()){
			      		layout.setVisibility(View.GONE);
			      		}
			    layout.addView(adView);
			    AdRequest adRequest = new AdRequest.Builder()
			            .build();
			    adView.loadAd(adRequest);
			    interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(redconst.INTRESTITIAL_AD_PUB_ID);
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
					// Shows the interstitial as soon as it loads, whenever that happens while the
					// screen is open.
					public void onAdLoaded() {
						if (interstitial.isLoaded()) {
							interstitial.show();
						}
					}
					public void onAdFailedToLoad(int errorCode) {
					}
				});
			} catch (Exception e) {
			}
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Pasword Enable
		btnEna = (ImageView) findViewById(R.id.btnPassEnaOnOff);
		redEnable = (RelativeLayout) findViewById(R.id.relPassEnabled);
		if (sharedPrefs.getInt("CHK_ENABLE_PWD", 0) == 1) {
			btnEna.setImageResource(R.drawable.chek);
		} else {
			btnEna.setImageResource(R.drawable.unchek);
		}
		redEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// Flips the stored value between 0 and 1 and updates the check image to match;
				// commit writes it at once.
				if (sharedPrefs.getInt("CHK_ENABLE_PWD", 0) == 1) {
					editor.putInt("CHK_ENABLE_PWD", 0);
					btnEna.setImageResource(R.drawable.unchek);
				} else {
					editor.putInt("CHK_ENABLE_PWD", 1);
					btnEna.setImageResource(R.drawable.chek);
				}
				editor.commit();
			}
		});

		edtPass = (EditText) findViewById(R.id.edtPass);
		edtConPass = (EditText) findViewById(R.id.edtConPass);
		Button btnOk = (Button) findViewById(R.id.btnPassDone);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rules are checked in order: the first field must be exactly four characters,
				// then the confirm field must be non-empty, then both must match. For example,
				// "12" fails the first check, and "1234" with "1243" fails the last.
				if (edtPass.getText().toString().equals("")
						|| edtPass.getText().toString().length() != 4) {
					Toast.makeText(Password.this, "Please enter valid password",
							Toast.LENGTH_SHORT).show();
				} else {
					if (edtConPass.getText().toString().equals("")) {
						Toast.makeText(Password.this,
								"Please enter Confirm password",
								Toast.LENGTH_SHORT).show();
					} else {
						if (edtPass.getText().toString()
								.equals(edtConPass.getText().toString())) {
							SharedPreferences.Editor editor = sharedPrefs.edit();
							// Saved as typed; MainActivity compares this string with the digits
							// tapped on its keypad.
							editor.putString("SET_PASSWORD", edtPass.getText()
									.toString());
							editor.commit();
							Toast.makeText(Password.this,
									"Password Set Successfully",
									Toast.LENGTH_SHORT).show();
							edtPass.setText("");
							edtConPass.setText("");
						} else {
							Toast.makeText(Password.this, "Password Not Match",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		// Reset
		Button btnReset = (Button) findViewById(R.id.btnPassReset);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtPass.setText("");
				edtConPass.setText("");
			}
		});
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager CManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NInfo = CManager.getActiveNetworkInfo();
		if (NInfo != null && NInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
