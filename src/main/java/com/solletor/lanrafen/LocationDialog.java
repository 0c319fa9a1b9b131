/*
 * A dialog that shows the device's location details and lets the user start a location update
 * through the network provider or GPS. onCreate fills an info text from buildInfoText, which reads
 * LanrafenSettings and the device time zone and formats coordinates and offsets. Each update
 * button is shown only if its provider is usable when the dialog is created. requestLocation
 * starts LocationHelper with 0 for network or 1 for GPS, shows a toast when the chosen provider is
 * unavailable, and rewrites the info text right after starting.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import app.lanrafen.AnimIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.LocationHelper;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;

public class LocationDialog extends Dialog {

	Context context;
	AppCompatButton gpsButton, networkButton;

	private void dismissDialog(View v) {
		this.cancel();
	}

	/**
	 * Turns fractional hours into a signed "±HH:MM" string: 7.5 gives "+07:30" and -3.5 gives
	 * "-03:30". Minutes are truncated, not rounded. The sign comes from the whole-hour part, so
	 * -0.5 has flr 0 and yields "+00:30".
	 */
	private String formatOffset(double offset) {
		final String space = "";
		double flr = (int) offset;
		double ceiling = Math.abs(offset) - Math.abs(flr);
		ceiling *= 60;
		String sv = "+";
		if (flr < 0) sv = "-";
		String hr_prelude = (String.valueOf(Math.abs((int) offset)).length() == 1) ? "0" : space;
		String mn_prelude = (String.valueOf((int) ceiling).length() == 1) ? "0" : space;
		return sv + hr_prelude + Math.abs((int)offset) + ":" + mn_prelude + (int)ceiling;
	}

	private String buildInfoText() {
		String lokasi = "";
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSProviderEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NetworkProviderEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && this.isNetworkConnected();

		DecimalFormat locationFormatter = new DecimalFormat("###.###");
		// A negative altitude is shown as not detected. Otherwise it is formatted with up to three
		// decimals.
		lokasi = LanrafenSettings.lokasiAltitude >= 0 ? locationFormatter.format(LanrafenSettings.lokasiAltitude) + " m dari permukaan laut" : "Tidak Terdeteksi";
		TimeZone tz = Calendar.getInstance().getTimeZone();
		boolean inDST = tz.inDaylightTime(Calendar.getInstance().getTime());
		int dstDiff = tz.getDSTSavings();
		// Holds the offset in minutes: UTC+7 gives 420, and the DST savings in minutes are added
		// when DST is active.
		short tzHr = (short)(tz.getRawOffset()/60000);
		if (inDST) tzHr += (short)(dstDiff/60000);
		// Converts minutes to hours: 330 gives 5 + 30/60 = 5.5. For negative offsets, integer
		// division and remainder both truncate toward zero, so -330 gives -5 + -0.5 = -5.5.
		float tzHT = tzHr/60 + (tzHr % 60)/(float)60;
		String name = LanrafenSettings.lokasiName;
		String[] parsedName = name.split(" ");
		// The name is rebuilt word by word, with a line break after every fifth word. Twelve words
		// give lines of 5, 5 and 2. trim removes the trailing space at the end.
		if (parsedName.length > 0) name = "";
		int nameLine = 0;
        for (int j = 0; j < parsedName.length; j++) {
            if (nameLine == 5) {
				name += "\r\n";
				nameLine = 0;
            }
            name += parsedName[j] + " ";
			nameLine++;
        }
		lokasi = LanrafenSettings.lokasiModeUpdate +
			"\n" + (GPSProviderEnable?"Ready":"Not Ready") + "\n" + (NetworkProviderEnable?"Ready":"Not Ready") +
			"\n" + LanrafenSettings.lokasiTglHUpdate + "\r\n  " + LanrafenSettings.lokasiTglMUpdate + "\n" + locationFormatter.format(LanrafenSettings.lokasiLatitude) + " | " +
			formatCoordinate(LanrafenSettings.lokasiLatitude) +
			"\n" + locationFormatter.format(LanrafenSettings.lokasiLongitude) + " | " +
			formatCoordinate(LanrafenSettings.lokasiLongitude) +
			"\n" + lokasi +
			"\n" + formatOffset(LanrafenSettings.loadZonaWaktu()) +
			"\n" + (inDST ? "True" : "False") +
			"\n" + (inDST ? formatOffset(tzHT) : "0.0") +
			"\n" + name.trim();
		return lokasi;
	}

	/**
	 * Converts decimal degrees to degrees, minutes and seconds on the absolute value, then
	 * prefixes "-" for negatives. For example, 7.5125 gives 7 degrees, then 0.5125 × 60 = 30.75,
	 * so 30 minutes, then 0.75 × 60 = 45 seconds, shown as about 7°30'45". Seconds keep up to two
	 * decimals, using the default locale's separator.
	 */
	private String formatCoordinate(double value) {
		double decimal = Math.abs(value);
		int degrees = (int) decimal;
		decimal -= degrees;
		decimal *= 60;
		int minutes = (int) decimal;
		decimal -= minutes;
		decimal *= 60;
		String seconds = new DecimalFormat("##.##").format(decimal);
		DecimalFormat formatter = new DecimalFormat("##");
		
		return (value < 0 ? "-" : "") + formatter.format(Double.parseDouble(String.valueOf(degrees))) + "°" + formatter.format(Double.parseDouble(String.valueOf(minutes))) + "'" + seconds + "\"";
	}

	/**
	 * This is the network update: mode 1.
	 */
	private void onRefreshClick(View v) {
		Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
		v.startAnimation(animasi);
		requestLocation(1);
	}

	/**
	 * mode 1 uses the network provider, mode 2 uses GPS. Each mode toasts when its provider is
	 * unavailable. The info text is rebuilt right after starting, from the current LanrafenSettings.
	 */
	private void requestLocation(int mode) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSProviderEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NetworkProviderEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkConnected();

		// colorIndex is set to 1 before the mode checks, so it changes even when the chosen
		// provider is unavailable.
		AppState.colorIndex = 1;
		if (NetworkProviderEnable && mode == 1) {
			try {
				LocationHelper refreshLocation = new LocationHelper();
				refreshLocation.stopUpdates();
				refreshLocation.startLocating(context, 0);
				((AppCompatTextView) findViewById(ViewIds.txtInfoLokasi)).setText(buildInfoText());
			} catch (Exception e) {
				Toast.makeText(context, "Update lokasi gagal", Toast.LENGTH_SHORT).show();
			}
			} else if (!NetworkProviderEnable && mode == 1) {
				Toast.makeText(context,
				"Update via Internet tidak tersedia, tidak ada jaringan internet atau lokasi dinonaktifkan"
							   ,Toast.LENGTH_SHORT ).show();

			} else if (GPSProviderEnable && mode == 2) {
				try {
					Toast.makeText(context,
					"Proses update lokasi"
								   ,Toast.LENGTH_SHORT ).show();
					LocationHelper refreshLocation = new LocationHelper();
					refreshLocation.stopUpdates();
					refreshLocation.startLocating(context, 1);
					((AppCompatTextView) findViewById(ViewIds.txtInfoLokasi)).setText(buildInfoText());
				} catch (Exception e) {
					Toast.makeText(context, "Update lokasi gagal", Toast.LENGTH_SHORT).show();
				}
			} else if (!GPSProviderEnable && mode == 2) {
			Toast.makeText(context,
			"Update via GPS tidak tersedia, lokasi dinonaktifkan"
						   ,Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * Checks mobile first, then wifi, and counts CONNECTING as connected. The wifi NetworkInfo is
	 * requested anew for each state check.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		//for 3g or 2g
		if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED || mobileInfo.getState() == NetworkInfo.State.CONNECTING)) {
			return true;
			//for wifi
		} else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			//not connected to the internet
			if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
				return false;
			}
		}
		return false;
	}
	public LocationDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView for the no-title feature to
		// take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.dialogLokasi);
		((AppCompatTextView) findViewById(ViewIds.txtInfoLokasi)).setText(buildInfoText());
		AppCompatButton dialogButton = (AppCompatButton) findViewById(ViewIds.btnTutup);
		dialogButton.setBackgroundResource(DrawableIds.bgTombolDialog);
		// Closing cancels the dialog rather than dismissing it, so any cancel listener runs before
		// the dismiss.
		dialogButton.setOnClickListener(this::dismissDialog);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSProviderEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NetworkProviderEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkConnected();

		gpsButton = (AppCompatButton) findViewById(ViewIds.btnUpdateGps);
		gpsButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
					v.startAnimation(animasi);
					// This is the GPS update: mode 2.
					requestLocation(2);
				}
			}
		);
		// Provider state is checked only once, here. If a provider changes while the dialog is
		// open, requestLocation's own checks and toasts still apply.
		gpsButton.setVisibility(GPSProviderEnable?View.VISIBLE:View.GONE);
		networkButton = (AppCompatButton) findViewById(ViewIds.btnUpdateInternet);
		networkButton.setOnClickListener(this::onRefreshClick);
		networkButton.setVisibility(NetworkProviderEnable?View.VISIBLE:View.GONE);
		((AppCompatTextView) findViewById(ViewIds.txtUpdateInternet)).setVisibility(networkButton.getVisibility());
		((AppCompatTextView) findViewById(ViewIds.txtUpdateGps)).setVisibility(gpsButton.getVisibility());
	}

}
