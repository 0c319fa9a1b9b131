/*
 * Click handlers and a scroll listener for the main screen, each an inner class that uses the
 * enclosing handler's context and the Activity_Utama it was cast from. They read and write shared
 * static state in LanrafenSettings and AppState, and save toggles through AppState.preferences as
 * "1"/"0" or number strings. Several of them reach into AppState.activityRef.calendarAdapter to
 * refresh the calendar pages. A location refresh checks the network and GPS providers and starts
 * LocationHelper with 0 for network or 1 for GPS. Because of the constructor cast, the handler
 * must be built with an Activity_Utama as its context.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;

import custom.Tgl;

import app.lanrafen.AnimIds;
import app.lanrafen.LocationHelper;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;

public class ActionHandler {

	Context context;
	/**
	 * Same object as context, cast once so the handlers can call Activity_Utama members such as
	 * findViewById, pagerAdapter and finish.
	 */
	Activity_Utama activity;
    public int lastSelectedIndex = -1;
    public int selectedIndex = -1;

	/**
	 * Throws ClassCastException when the context passed in is not an Activity_Utama.
	 */
	public ActionHandler(Context context) {
		this.context = context;
		this.activity = (Activity_Utama) context;
	}

	/**
	 * Maps the stored color index to one of 12 drawables. Values above 11 would run past the
	 * table, so they are reset to 0 in both the prefs and LanrafenSettings before indexing.
	 */
	private int getColorTanda(){
		int lingkaran[] = {DrawableIds.lingkaran1, DrawableIds.lingkaran2, DrawableIds.lingkaran3, DrawableIds.lingkaran4, DrawableIds.lingkaran5, DrawableIds.lingkaran6,
						   DrawableIds.lingkaran7, DrawableIds.lingkaran8, DrawableIds.lingkaran9, DrawableIds.lingkaran10, DrawableIds.lingkaran11, DrawableIds.lingkaran12};
		if (LanrafenSettings.colorTandaTanggalNow > 11) {
			AppState.preferences.putValue("ColorTandaTanggalNow", "0");
			LanrafenSettings.colorTandaTanggalNow = 0;
		}
		return lingkaran[LanrafenSettings.colorTandaTanggalNow];
	}

	/**
	 * One animation instance is started on both the footer and header marker images, so they play
	 * in step. Unlike TandaColorClick, this method does not null-check either view.
	 */
	public void animateIcons() {
		Animation fadeIn = AnimationUtils.loadAnimation(context, AnimIds.clickEffect);
		AppState.footerImageView.startAnimation(fadeIn);
		AppState.headerImageView.startAnimation(fadeIn);
	}


	/**
	 * Network is preferred over GPS. With both available, LocationHelper starts in mode 0. With
	 * neither, only the snackbar shows and no update starts. colorIndex is set to 1 before any
	 * provider check, so it changes even when nothing starts.
	 */
	private void updateLocation(View v) {

		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSProviderEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// The network provider counts only when isNetworkConnected also reports a mobile or wifi
		// connection.
		boolean NetworkProviderEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkConnected();

		Snackbar.make(v, "Proses update lokasi", Snackbar.LENGTH_LONG).setAction("Action", null).show();
		AppState.colorIndex = 1;

		try {
			if (NetworkProviderEnable) {
				LocationHelper location = new LocationHelper();
				// stopUpdates is called on the new helper before startLocating, the same order
				// LocationDialog uses.
				location.stopUpdates();
				location.startLocating(context, 0);
			} else if (GPSProviderEnable) {
				LocationHelper location = new LocationHelper();
				location.stopUpdates();
				location.startLocating(context, 1);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Mobile is checked before wifi, and CONNECTING counts as connected for both. Every other
	 * state returns false, including when both infos are null. The DISCONNECTED branch returns the
	 * same value as the final return.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		//for 3g or 2g
		if (mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED || mobileInfo.getState() == NetworkInfo.State.CONNECTING)) {
			return true;
			//for wifi
		} else if (wifiInfo != null && (wifiInfo.getState() == NetworkInfo.State.CONNECTING || wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		} else {
			//not connected to the internet
			if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Plays the click animation on the tapped view, then runs updateLocation with that view as the
	 * snackbar anchor.
	 */
	public class UpdateLocationClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
			v.startAnimation(animasi);
			updateLocation(v);
		}
	}

	public class NextPageClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ViewPager2 viewPager2 = activity.findViewById(ViewIds.pager_times);
			// Advances one page from the stored tab position and wraps past the end. With 3 pages
			// and posTabJadwal 2, nextPage is 3, which is >= 3, so page 0 is shown.
			int nextPage = LanrafenSettings.posTabJadwal + 1;
			viewPager2.setCurrentItem(nextPage >= viewPager2.getAdapter().getItemCount() ? 0 : nextPage, true);
			// Sets the shared refreshPending flag, as Format24JamClick also does after its change.
			AppState.refreshPending = true;
		}
	}

	public class AboutDialogClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
			v.startAnimation(animasi);

			// The dialog can't be closed by back press or an outside touch. setLayout(-1, -2) is
			// MATCH_PARENT width and WRAP_CONTENT height, applied to the window after show.
			Dialog dialog = new ModeSettingsDialog(context);
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setLayout(-1, -2);
		}
	}

	/**
	 * Steps the marker color index by one, saves it, then repaints the footer and header markers.
	 * The wrap here triggers only above 12. From 11 the increment gives 12, which is saved, and
	 * getColorTanda then resets it to 0 in prefs and settings before the lookup. The next tap
	 * therefore goes from 0 to 1.
	 */
	public class TandaColorClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
				v.startAnimation(animasi);

				LanrafenSettings.colorTandaTanggalNow++;

				if (LanrafenSettings.colorTandaTanggalNow > 12) {
					LanrafenSettings.colorTandaTanggalNow = 0;
				}
				AppState.preferences.putValue("ColorTandaTanggalNow", String.valueOf(LanrafenSettings.colorTandaTanggalNow));
				// Each marker is repainted only if its view exists. getColorTanda is called once
				// per view and may rewrite the saved index.
				if(AppState.footerImageView!=null) AppState.footerImageView.setImageDrawable(v.getResources().getDrawable(getColorTanda()));
				if(AppState.headerImageView!=null) AppState.headerImageView.setImageDrawable(v.getResources().getDrawable(getColorTanda()));

			} catch (Exception e) {
			}
		}
	}

	public class InfoDialogClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Passes whether the Hijri calendar is active. The window is pinned to the top at
				// full width and content height, and these are set only after show, when the
				// window exists.
				Dialog dialog = new FontSizeDialog(v.getContext(), LanrafenSettings.kalenderHijri);
				dialog.setCancelable(false);
				dialog.show();
				Window window = dialog.getWindow();
				window.setGravity(Gravity.TOP);
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} catch (Exception e) {
				e.getMessage();

			}
		}
	}

	/**
	 * Handles at most one thing per tap, in priority order: stop and hide the prayer sound dialog
	 * if the reference is set, else the tarhim player, else clear userName. userName is cleared
	 * only when both references are null.
	 */
	public class ClearCacheClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				if (AppState.prayerSoundDialog!=null){
					AppState.prayerSoundDialog.stopPlayback();
					AppState.prayerSoundDialog.hideAlert();
				} else if (AppState.tarhimPlayer!=null){
					AppState.tarhimPlayer.stopPlayback();
					AppState.tarhimPlayer.hideAlert();
				} else {
					if (!AppState.userName.equals("")) {
						AppState.userName = "";
					} 

				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fades the tapped view out, keeping it visible while the animation runs. At the end it
	 * removes the view from layout and shows the pager-down button.
	 */
	public class FadeOutClick implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			try {
				final Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.fadeOut);
				animasi.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationRepeat(Animation p1) {
					}

					@Override
					public void onAnimationStart(Animation p1) {
						v.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation p1) {
						v.setVisibility(View.GONE);
						activity.findViewById(ViewIds.btn_pager_down).setVisibility(View.VISIBLE);
					}
				});
				v.startAnimation(animasi);
				// Runs right after startAnimation, so the rebind happens while the fade plays, not
				// after it ends. The first argument is 1 for the Hijri calendar and 0 otherwise.
				AppState.activityRef.calendarAdapter.bindMonth(LanrafenSettings.kalenderHijri ? 1 : 0, 0);
			} catch (Exception e) {
			}
		}
	}

	public class ToggleModeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
			v.startAnimation(animasi);
			
			// Goes through AppState.activityRef, not the activity field, to reach the calendar
			// adapter and pager.
			Activity_Utama currentActivity = AppState.activityRef;
			CalendarAdapter calendarAdapter = currentActivity.calendarAdapter;
			// Toggles mode between 0 and 1: 0 becomes 1, and 1 or any larger value becomes 0.
			calendarAdapter.mode++;
			if (calendarAdapter.mode > 1) {
				calendarAdapter.mode = 0;
			}
			// Scrolls the calendar pager to page 0 when the Hijri calendar is active and to page 1
			// otherwise.
			currentActivity.calendarPager.setCurrentItem(LanrafenSettings.kalenderHijri ? 0 : 1, true);

		}
	}

	public class PermissionClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Opens the permission list screen without finishing the main activity.
			Intent permissionActivity = new Intent(activity, Activity_List_Permission.class);
			activity.startActivity(permissionActivity);
		}
	}

	public class SelisihClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tab 0 strips '-' and turns '+' into '-', flipping the sign: "+00:12" shows "-00:12"
			// and "-00:12" shows "00:12". Tab 2 shows ghurubiyahOffsetText alone. Every other tab shows
			// both values.
			String message = (LanrafenSettings.posTabJadwal == 0) ?
				"Selisih dg Waktu setempat : " + AppState.istiwakOffsetText.replace("-", "").replace("+", "-") :
				(LanrafenSettings.posTabJadwal == 2) ? 
				"Selisih dg Waktu setempat : " + AppState.ghurubiyahOffsetText : "Ke Istiwak : " + AppState.istiwakOffsetText + "\nKe Ghurubiyah : " + AppState.ghurubiyahOffsetText;
			Snackbar.make(v, message, Snackbar.LENGTH_LONG).setAction("Action", null).show();
		}
	}

	/**
	 * Launches another app's splash activity by explicit component and then finishes this
	 * activity.
	 */
	public class OpenHadzaClick implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			Animation animasi = AnimationUtils.loadAnimation(p1.getContext(), AnimIds.clickEffect);
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.digitalfalak.hadza", "com.digitalfalak.hadza.Utama_Activity_Splash"));
				activity.startActivity(intent);
				activity.finish();
			} catch (ActivityNotFoundException e) {
				try {
					activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.digitalfalak.hadza")));
					activity.finish();
				} catch (Exception e2) {}
			}
            // The click animation starts only after the launch attempts, on a view that may
            // already be leaving.
            p1.startAnimation(animasi);
		}
	}

	public class ImkanDialogClick implements View.OnClickListener {
		@Override
		public void onClick(final View v) {

			// The source string is a "millis,month" pair, read from hijriWeekdayName when the
			// Hijri calendar is active and from hijriMonthName otherwise. A non-numeric part
			// throws NumberFormatException, and a string without a comma fails at data[1].
			String[] data = (LanrafenSettings.kalenderHijri?AppState.hijriWeekdayName:AppState.hijriMonthName).split(",");
			byte bM = Byte.valueOf(data[1]);
			long dateInMilis = Long.valueOf(data[0]);
			// Converts the month to 0-based for the dialog: 1 becomes 0, and 0 becomes -1, which
			// wraps to 11.
			byte hMonth = (byte) (bM - 1);
			if (hMonth < 0) {
				hMonth = (byte) (hMonth + 12);
			}
			Dialog dialog;
			// Both dialog types get the same confirm handling. Only the listener interface and its
			// method names differ.
			if (LanrafenSettings.kalenderHijri) {
				dialog = new HijriDateDialog(v.getContext(), dateInMilis, hMonth, new HijriDateDialog.DateInputListener() {

						@Override
						public void onConfirm(final Dialog dialog, final long dayMilis, byte hM, byte metode, byte imkanRukyah) {
							dialog.dismiss();

							// Written to prefs first, then read back, so LanrafenSettings holds exactly
							// the persisted value.
							AppState.preferences.putValue("Metode", String.valueOf(metode));
							LanrafenSettings.metode = Byte.parseByte(AppState.preferences.getValue("Metode"));
							AppState.preferences.putValue("ImkanRukyah", String.valueOf(imkanRukyah));
							LanrafenSettings.imkanRukyah = Byte.parseByte(AppState.preferences.getValue("ImkanRukyah"));

							// hM is incremented back to 1-based before refreshHolder. When
							// refreshHolder reports a date change, the up button hides and the
							// down button shows; otherwise the reverse.
							final boolean perubahanTanggal = 
								AppState.activityRef.calendarAdapter.refreshHolder(dayMilis, ++hM);

							activity.findViewById(ViewIds.btn_pager_up).setVisibility(perubahanTanggal ? View.GONE :View.VISIBLE);
							activity.findViewById(ViewIds.btn_pager_down).setVisibility(perubahanTanggal ? View.VISIBLE: View.GONE);
						}

						@Override
						public void onCancel(Dialog dialog) {
							dialog.dismiss();
						}
					});
			} else {
				dialog = new DateWheelDialog(v.getContext(), dateInMilis, hMonth, new DateWheelDialog.DateSelectListener() {
						@Override
						public void onDateSelected(final Dialog dialog, final long dayMilis, byte hM, byte metode, byte imkanRukyah) {
							dialog.dismiss();

							AppState.preferences.putValue("Metode", String.valueOf(metode));
            				LanrafenSettings.metode = Byte.parseByte(AppState.preferences.getValue("Metode"));
							AppState.preferences.putValue("ImkanRukyah", String.valueOf(imkanRukyah));
            				LanrafenSettings.imkanRukyah = Byte.parseByte(AppState.preferences.getValue("ImkanRukyah"));

							final boolean perubahanTanggal = 
								AppState.activityRef.calendarAdapter.refreshHolder(dayMilis, ++hM);

							activity.findViewById(ViewIds.btn_pager_up).setVisibility(perubahanTanggal ? View.GONE : View.VISIBLE);
							activity.findViewById(ViewIds.btn_pager_down).setVisibility(perubahanTanggal ? View.VISIBLE : View.GONE);
						}

						@Override
						public void onCancelled(Dialog dialog) {
							dialog.dismiss();
						}
					});
			}
			// Gravity and layout are set on the window after show, giving a full-width,
			// content-height dialog at the top of the screen.
			dialog.show();
			Window window = dialog.getWindow();
			window.setGravity(Gravity.TOP);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Flips kalenderPasaran, saves it, swaps the button background, and pushes the new value into
	 * every day cell of the first two calendar holders.
	 */
	public class PasaranToggleClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
				v.startAnimation(animasi);

				int[] tanggals = { 
					ViewIds.cell1, ViewIds.cell2, ViewIds.cell3,
					ViewIds.cell4, ViewIds.cell5, ViewIds.cell6, ViewIds.cell7, ViewIds.cell8, ViewIds.cell9,
					ViewIds.cell10, ViewIds.cell11, ViewIds.cell12, ViewIds.cell13, ViewIds.cell14, ViewIds.cell15, ViewIds.cell16, ViewIds.cell17, ViewIds.cell18, 
					ViewIds.cell19, ViewIds.cell20, ViewIds.cell21, ViewIds.cell22, ViewIds.cell23, ViewIds.cell24, ViewIds.cell25, ViewIds.cell26,
					ViewIds.cell27, ViewIds.cell28, ViewIds.cell29, ViewIds.cell30, ViewIds.cell31, ViewIds.cell32, ViewIds.cell33, ViewIds.cell34,
					ViewIds.cell35, ViewIds.cell36, ViewIds.cell37, ViewIds.cell38, ViewIds.cell39, ViewIds.cell40, ViewIds.cell41, ViewIds.cell42 };

				// The assignment inside the condition flips the setting first, so the saved string
				// matches the new value.
				AppState.preferences.putValue("KalenderPasaran", (LanrafenSettings.kalenderPasaran = !LanrafenSettings.kalenderPasaran) ? "1" : "0");
				v.setBackgroundResource(LanrafenSettings.kalenderPasaran ? DrawableIds.bgPasaranOn : DrawableIds.bgPasaranOff);
                RecyclerView.ViewHolder h;
				CalendarAdapter mainHolder = AppState.activityRef.calendarAdapter;
				View consumer;
				Tgl tgl;
				// Exactly two holders are walked. holders needs at least two entries, and each
				// itemView must contain every cell id. Otherwise the caught exception ends the
				// loop with only some cells updated.
				for (int i = 0; i < 2; i++) {
					consumer = ((h = (RecyclerView.ViewHolder) mainHolder.holders.get(i)).itemView);
					// 42 is the length of tanggals, so each id in it is looked up once per holder.
					for (int j = 0; j < 42; j++) {
						tgl = consumer.findViewById(tanggals[j]);
						tgl.setPasaran(LanrafenSettings.kalenderPasaran);
					}
				}
			} catch (Exception e) {}
		}

	}

	public class PositionScrollListener extends RecyclerView.OnScrollListener {

        @Override
		public void onScrollStateChanged(RecyclerView rv, int newState) {
			super.onScrollStateChanged(rv, newState);
		}

		// Called when the scroll position of the recyclerview changes.
        @Override
		public void onScrolled(RecyclerView rv, int dx, int dy) {
			super.onScrolled(rv, dx, dy);
			try {
				// The cast requires a LinearLayoutManager or a subclass. Any other manager throws
				// ClassCastException, which is caught below.
				LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();

				int firstItemPos = layoutManager.findFirstVisibleItemPosition();
				// Saves the first visible position on every scroll callback, so the stored value
				// follows the latest scroll.
				AppState.preferences.putValue("PositionTools", String.valueOf(firstItemPos));

				AppCompatImageButton previousBtn = (AppCompatImageButton) activity.findViewById(ViewIds.btnToolsPrev);
				AppCompatImageButton nextBtn = (AppCompatImageButton) activity.findViewById(ViewIds.btnToolsNext);
				// 8 and 0 are View.GONE and View.VISIBLE. Previous hides at position 0. Next hides
				// when the last visible position is the last item.
				previousBtn.setVisibility(firstItemPos == 0 ? 8 : 0);
				nextBtn.setVisibility(layoutManager.findLastVisibleItemPosition() != layoutManager.getItemCount() - 1 ? 0 : 8);

			} catch (Exception ex) {}
		}
	}

	/**
	 * Picks which 24-hour flag to toggle from the title of the current schedule tab. "wib" and
	 * "grb" each have their own flag. Any other title toggles the WIS flag, including the "wis"
	 * default used when pagerAdapter is null or the position is out of range. For example,
	 * posTabJadwal 1 with titles [wis, wib, grb] toggles Format24JamWIB.
	 */
	public class Format24JamClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Animation animasi = AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect);
			int pos = LanrafenSettings.posTabJadwal;
			String jenisTanggal = "wis";
			PrayerScheduleAdapter pagerAdapter = activity.pagerAdapter;
			if (pagerAdapter != null && pos < pagerAdapter.titles.size())
				jenisTanggal = pagerAdapter.titles.get(pos);
			int bg = DrawableIds.bgFormat12Jam;
			
			if (jenisTanggal.equals("wib")) {
				// The toggled value is written to prefs and read back into LanrafenSettings, and that
				// result picks the 24h or 12h background.
				AppState.preferences.putValue("Format24JamWIB", !LanrafenSettings.format24JamWIB ? "1" : "0");
				bg = (LanrafenSettings.format24JamWIB = AppState.preferences.getValue("Format24JamWIB").equals("1")) ? DrawableIds.bgFormat24Jam : DrawableIds.bgFormat12Jam;
			} else if (jenisTanggal.equals("grb")) {
				AppState.preferences.putValue("Format24JamGRB", !LanrafenSettings.format24JamGRB ? "1" : "0");
				bg = (LanrafenSettings.format24JamGRB = AppState.preferences.getValue("Format24JamGRB").equals("1")) ? DrawableIds.bgFormat24Jam : DrawableIds.bgFormat12Jam;
			} else {
				// Default untuk wis dan tab lainnya
				AppState.preferences.putValue("Format24JamWIS", !LanrafenSettings.format24JamWIS ? "1" : "0");
				bg = (LanrafenSettings.format24JamWIS = AppState.preferences.getValue("Format24JamWIS").equals("1")) ? DrawableIds.bgFormat24Jam : DrawableIds.bgFormat12Jam;
			}
			v.setBackgroundResource(bg);
			AppState.refreshPending = true;
			v.startAnimation(animasi);
		}
	}

}
