/*
 * Shows alarm rows from a list of AlarmItem in a RecyclerView. Every holder it creates is also
 * kept in holders, so updateRemainingTimes can rewrite each row's remaining-time text when it is
 * called from outside. A long press opens an edit/delete menu unless readOnly is set. Editing
 * reads the row's values back from its views into an AlarmDialog. Deleting removes the database
 * row and installs a freshly built adapter. Toggling a row's switch writes its status to the
 * database and sets shared AppState flags.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.lanrafen.AppStringIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>
{
	private Context context;
	/**
	 * Each element is cast to AlarmItem in bindHolder. getItemCount reads this list's size.
	 */
	private List items;
	private RecyclerView recyclerView;
	/**
	 * When set, the switch is hidden, long presses open no menu, and day icons other than today's
	 * use the inactive drawables.
	 */
	private boolean readOnly;
	/**
	 * Each holder made by onCreateViewHolder is appended here and never removed.
	 * updateRemainingTimes walks this list, not the adapter positions.
	 */
	private List holders = new ArrayList();

	/**
	 * The switch listener is attached once per holder. It reads the row key from the switch tag,
	 * which bindHolder sets again on every bind.
	 */
	class ScheduleViewHolder extends RecyclerView.ViewHolder
	{
		AppCompatTextView nameView;
		AppCompatTextView timeView;
		AppCompatTextView detailView;
		AppCompatTextView remainingView;
		SwitchCompat alarmSwitch;
		ImageView sundayIcon;
		ImageView mondayIcon;
		ImageView tuesdayIcon;
		ImageView wednesdayIcon;
		ImageView thursdayIcon;
		ImageView fridayIcon;
		ImageView saturdayIcon;

		public ScheduleViewHolder(View view)
		{
			super(view);
			nameView = (AppCompatTextView)view.findViewById(ViewIds.alarmName);
			timeView = (AppCompatTextView)view.findViewById(ViewIds.alarmTime);
			detailView = (AppCompatTextView)view.findViewById(ViewIds.alarmDetail);
			remainingView = (AppCompatTextView)view.findViewById(ViewIds.alarmRemaining);
			alarmSwitch = (SwitchCompat)view.findViewById(ViewIds.alarmSwitch);
			alarmSwitch.setOnCheckedChangeListener(new AlarmSwitchListener());
			sundayIcon = (ImageView)view.findViewById(ViewIds.daySunday);
			mondayIcon = (ImageView)view.findViewById(ViewIds.dayMonday);
			tuesdayIcon = (ImageView)view.findViewById(ViewIds.dayTuesday);
			wednesdayIcon = (ImageView)view.findViewById(ViewIds.dayWednesday);
			thursdayIcon = (ImageView)view.findViewById(ViewIds.dayThursday);
			fridayIcon = (ImageView)view.findViewById(ViewIds.dayFriday);
			saturdayIcon = (ImageView)view.findViewById(ViewIds.daySaturday);

		}
	}

	/**
	 * Captures the views of the long-pressed row when the menu is created. Its remainingView is
	 * looked up from the alarmDetail view, so the dialog's defaultNote gets the detail text.
	 */
	class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener
	{
		AppCompatTextView nameView;
		AppCompatTextView timeView;
		AppCompatTextView remainingView;
		SwitchCompat alarmSwitch;
		ImageView sundayIcon;
		ImageView mondayIcon;
		ImageView tuesdayIcon;
		ImageView wednesdayIcon;
		ImageView thursdayIcon;
		ImageView fridayIcon;
		ImageView saturdayIcon;

		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			// Returns true only for edit or delete. Any other item returns false so other handlers
			// can process it.
			if (item.getItemId() == ViewIds.menuEdit)
			{
				showEditDialog();
			}
			else if (item.getItemId() == ViewIds.menuDelete)
			{
				deleteRecord();
			}
			else
			{
				return false;
			}
			return true;
		}

		private void showEditDialog()
		{
			AlarmDialog dialog = new AlarmDialog(context,
				recyclerView);
			// If any read below throws, the remaining dialog fields keep their defaults and the
			// dialog is still shown.
			try {
				dialog.editId = nameView.getText().toString();
				// The time text is the item time plus a suffix. If it reads "05:30" followed by a
				// space and more text, hourMinute becomes "05:30". With no space it is empty.
				dialog.hourMinute = (timeView.getText().toString().contains(" ")) ?
					timeView.getText().toString().substring(
						0, timeView.getText().toString().indexOf(" ")
						) : "";
				// This tag is the mode code that bindHolder stored: "wis", "wib" or "grb".
				dialog.modeCode = timeView.getTag().toString();
				dialog.defaultNote = remainingView.getText().toString();
				// The day flags come from icon visibility, because bindHolder makes an icon
				// visible only for days the alarm uses.
				dialog.day1Selected =
					(sundayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
				dialog.day2Selected =
					(mondayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
				dialog.day3Selected =
					(tuesdayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
				dialog.day4Selected =
					(wednesdayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
				dialog.day5Selected =
					(thursdayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
				dialog.day6Selected =
					(fridayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
				dialog.day7Selected =
					(saturdayIcon.getVisibility() == View.VISIBLE) ?
					true : false;
			} catch(Exception ex) { ex.getMessage(); }
			dialog.show();
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		ItemMenuClickListener(View view)
		{
			nameView = (AppCompatTextView)view.findViewById(ViewIds.alarmName);
			timeView = (AppCompatTextView)view.findViewById(ViewIds.alarmTime);
			remainingView = (AppCompatTextView)view.findViewById(ViewIds.alarmDetail);
			alarmSwitch = (SwitchCompat)view.findViewById(ViewIds.alarmSwitch);
			sundayIcon = (ImageView)view.findViewById(ViewIds.daySunday);
			mondayIcon = (ImageView)view.findViewById(ViewIds.dayMonday);
			tuesdayIcon = (ImageView)view.findViewById(ViewIds.dayTuesday);
			wednesdayIcon = (ImageView)view.findViewById(ViewIds.dayWednesday);
			thursdayIcon = (ImageView)view.findViewById(ViewIds.dayThursday);
			fridayIcon = (ImageView)view.findViewById(ViewIds.dayFriday);
			saturdayIcon = (ImageView)view.findViewById(ViewIds.daySaturday);
		}

		/**
		 * Rebuilds the adapter from a query with an empty filter. If the query fails, the list
		 * shows empty.
		 */
		private void reloadList(View view)
		{
			DatabaseHelper db = new DatabaseHelper(view.getContext());
			ArrayList dataItems = new ArrayList();
			try
			{
				dataItems = db.queryAlarms("");
			}
			catch(Exception ex) {}
			ScheduleAdapter adapter =
				new ScheduleAdapter(
					view.getContext(),
					dataItems,
					recyclerView,
					readOnly
					);
			recyclerView.setAdapter(adapter);
		}

		/**
		 * The name text is the key of the row that is deleted.
		 */
		private void deleteRecord()
		{
			try
			{
				DatabaseHelper db = new DatabaseHelper(context);
				db.deleteAlarm(nameView.getText().toString());
				Snackbar.make(nameView,
					"Data telah dihapus.",
					Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
				// recyclerView is passed only as the View whose context opens the database.
				reloadList(recyclerView);
				// These flags are set only after a successful delete and reload.
				AppState.ishaCalendarSet = true;
				AppState.refreshPending = false;
				if(AppState.activityRef != null) AppState.activityRef.scheduleShown = false;
			}
			catch(Exception ex) {}
		}
	}

	@Override
	public ScheduleViewHolder onCreateViewHolder(ViewGroup parent,
		int viewType)
	{
		// Inflated against the parent without attaching. The layout params are then replaced with
		// full width and wrapped height.
		View view = LayoutInflater.from(parent.getContext())
			.inflate(LayoutIds.alarmListItem, parent,false);
		view.setLayoutParams(new RecyclerView.LayoutParams(
			RecyclerView.LayoutParams.MATCH_PARENT,
			RecyclerView.LayoutParams.WRAP_CONTENT)
			);
		view.setOnLongClickListener(v-> onItemLongClick(v));
		holders.add(new ScheduleViewHolder(view));
		return(ScheduleViewHolder)holders.get(holders.size() - 1);
	}

	/**
	 * Only hours and minutes are compared, and seconds are ignored. Example: current "10:45:20",
	 * target "12:30" gives hour 2 and minute -15, which borrows to 1 and 45, producing " | 01:45
	 * lagi". Current "12:10", target "12:05" borrows to hour -1, which gives the passed text. In
	 * wis mode a target hour above 18 adds 12: current "20:00", target "19:30" gives -1 + 12 = 11,
	 * so " | 11:30 lagi". A target without a colon throws and yields "".
	 */
	private String formatRemaining(String currentTime, String timeValue,
		boolean isWis)
	{
		String remainingTime = "";
		try
		{
			String[] tokens1 = currentTime.split(":");
			String[] tokens2 = timeValue.split(":");
			int hour = Integer.parseInt(tokens2[0]) -
				Integer.parseInt(tokens1[0]);
			int minute = Integer.parseInt(tokens2[1]) -
				Integer.parseInt(tokens1[1]);
			if (minute < 0)
			{
				minute = 60 + minute;
				hour--;
			}
			hour = (isWis && Integer.parseInt(tokens2[0]) > 18) ?
				(hour + 12) : hour;
			if (hour < 0)
			{
				remainingTime = " | Sudah lewat";
			}
			else if (hour == 0 && minute == 0)
			{
				remainingTime = " | Sekarang";
			}
			else
			{
				remainingTime = ((hour < 10) ?
					" | 0" : " | ") + hour + ":" + ((minute < 10) ?
					"0" : "") + minute + " lagi";
			}
		}
		catch(Exception ex)
		{
			remainingTime = "";
		}
		return remainingTime;
	}

	/**
	 * Each time is formatted as HH:mm:ss from the AppState calendars. The target for a row is the
	 * raw time stored in its remainingView tag. Any exception, for example a null calendar,
	 * silently ends the whole pass.
	 */
	public void updateRemainingTimes()
	{
		try
		{
			if (holders.size() > 0)
			{
				DateFormat sdf =
					new SimpleDateFormat("HH:mm:ss", Locale.US);
				String currentTime = sdf.format(
					AppState.currentCalendar.getTime()
					);
				String fajrTime = sdf.format(
					AppState.fajrCalendar.getTime() );
				String sunriseTime = sdf.format(
					AppState.sunriseCalendar.getTime() );
				for (int x = 0; x < holders.size(); x++)
				{
					// refresh while still empty, otherwise once per minute at second "01"
					boolean updateWis = (
						(((ScheduleViewHolder)holders.get(x))
							.remainingView.getText().equals("")) ||
						currentTime.startsWith("01", 6)) ?
						true : false;
					// Rows tagged "wib" and "grb" check the seconds of the fajr and sunrise times,
					// not the current time. They are also formatted against those times.
					boolean updateWib = (
						(((ScheduleViewHolder)holders.get(x))
							.remainingView.getText().equals("")) ||
						fajrTime.startsWith("01", 6)) ?
						true : false;
					boolean updateGrb = (
						(((ScheduleViewHolder)holders.get(x))
							.remainingView.getText().equals("")) ||
						sunriseTime.startsWith("01", 6)) ?
						true : false;
					// Only one branch can apply to a row, because its time tag holds a single mode
					// code.
					if ( ((ScheduleViewHolder)holders.get(x))
						.timeView.getTag().equals("wis") &&
						updateWis
						)
					{
						((ScheduleViewHolder)holders.get(x)).
							remainingView.setText(formatRemaining(
								currentTime,
								((ScheduleViewHolder)holders.get(x))
									.remainingView.getTag().toString(),
								true));
					}
					else if ( ((ScheduleViewHolder)holders.get(x))
						.timeView.getTag().equals("wib") &&
						updateWib
						)
					{
						((ScheduleViewHolder)holders.get(x)).
							remainingView.setText(formatRemaining(
								fajrTime,
								((ScheduleViewHolder)holders.get(x))
									.remainingView.getTag().toString(),
								false));
					}
					else if ( ((ScheduleViewHolder)holders.get(x))
						.timeView.getTag().equals("grb") &&
						updateGrb
						)
					{
						((ScheduleViewHolder)holders.get(x)).
							remainingView.setText(formatRemaining(
								sunriseTime,
								((ScheduleViewHolder)holders.get(x))
									.remainingView.getTag().toString(),
								false));
					}
				}
			}
		}
		catch(Exception ex) {}
	}

	/**
	 * Always returns true, so the long press is consumed even when readOnly blocks the menu.
	 */
	private boolean onItemLongClick(View view)
	{
		if (!readOnly) { showPopupMenu(view); }
		return true;
	}

	private void showPopupMenu(View view)
	{
		PopupMenu popup = new PopupMenu(context, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(AppStringIds.menuAgenda, popup.getMenu());
		// A new listener is made for each popup, bound to the pressed row's views.
		popup.setOnMenuItemClickListener(new ItemMenuClickListener(view));
		popup.show();
	}

	@Override
	public int getItemCount() { return items.size(); }

	/**
	 * getTimeType indexes modeCodes: 0 gives "wis", 1 "wib" and 2 "grb". Any other value throws,
	 * and the rest of the binding is skipped, so a recycled holder keeps its old contents.
	 */
	public void bindHolder(ScheduleViewHolder holder, int position)
	{
		try
		{
			String[] modeCodes = { "wis", "wib", "grb" };
			AlarmItem localItem = (AlarmItem)items.get(position);
			String modeCode =
				modeCodes[Integer.valueOf(localItem.getTimeType())];
			String detailText = localItem.getDetail();
			holder.nameView.setText(localItem.getId());
			holder.timeView.setText(localItem.getTime() +
				AppState.getTimeZoneSuffix(modeCode));
			holder.timeView.setTag(modeCode);
			// This raw time is the target that updateRemainingTimes reads back.
			holder.remainingView.setTag(localItem.getTime());
			// A status of "1" means enabled. The name stored as the switch tag is the row key used
			// by AlarmSwitchListener; it is set first, so a recycled holder's switch writes this
			// row and not the one it showed before.
			holder.alarmSwitch.setTag(localItem.getId());
			holder.alarmSwitch.setChecked(
				localItem.getStatus().equals("1"));
			// INVISIBLE keeps the switch's space, so rows line up in both modes.
			holder.alarmSwitch.setVisibility( (readOnly) ?
				View.INVISIBLE : View.VISIBLE);
			holder.detailView.setText(detailText);

			ImageView[] dayIcons = {
				holder.sundayIcon,
				holder.mondayIcon,
				holder.tuesdayIcon,
				holder.wednesdayIcon,
				holder.thursdayIcon,
				holder.fridayIcon,
				holder.saturdayIcon };
			int[] dayIds = new int[] {
				DrawableIds.sundayActive, DrawableIds.mondayActive, DrawableIds.tuesdayActive,
				DrawableIds.wednesdayActive, DrawableIds.thursdayActive, DrawableIds.fridayActive,
				DrawableIds.saturdayActive };
			int[] readOnlyIds = new int[] {
				DrawableIds.sundayInactive, DrawableIds.mondayInactive, DrawableIds.tuesdayInactive,
				DrawableIds.wednesdayInactive, DrawableIds.thursdayInactive, DrawableIds.fridayInactive,
				DrawableIds.saturdayInactive };

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. This matches x + 1 and the
			// order of the icon array.
			Calendar c = Calendar.getInstance();
			int currentDay = c.get(Calendar.DAY_OF_WEEK);
			for (int x = 0; x < 7; x++)
			{
				// Example: if getDays contains "1" and "3", only the Sunday and Tuesday icons are
				// shown. In read-only mode on a Tuesday, Sunday gets the inactive drawable.
				if (localItem.getDays().contains(
					String.valueOf(x + 1)))
				{
					// in read-only mode only today's icon stays highlighted
					dayIds[x] = (readOnly && (currentDay != x + 1)) ?
						readOnlyIds[x] : dayIds[x];
					dayIcons[x].setImageDrawable(
						holder.nameView.getResources().getDrawable(dayIds[x])
						);
					dayIcons[x].setVisibility(View.VISIBLE);
				}
				else
				{
					// GONE collapses the icon, so the shown days close up.
					dayIcons[x].setVisibility(View.GONE);
				}
			}
		}
		catch(Exception ex) { ex.getMessage(); }
	}

	@Override
	public void onBindViewHolder(ScheduleViewHolder holder,
		int position)
	{
		bindHolder(holder, position);
	}

	/**
	 * setChecked in bindHolder also fires this listener when the state changes. Binding can
	 * therefore write the same status back and set the flags.
	 */
	class AlarmSwitchListener
		implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
		{
			try
			{
				String alarmId = buttonView.getTag().toString();
				// An empty tag skips the database write, but the flags below are still set. The
				// read-only strip's own binding leaves scheduleShown, or it would reload forever.
				if (!alarmId.equals("")) {
					DatabaseHelper db = new DatabaseHelper(context);
					// Stores "1" or "0" in the Status column of the Alarm table for the row named
					// by the tag.
					db.updateRow("Alarm",
						new String[] { "Status" },
						new String[] { (isChecked) ? "1" : "0" },
						alarmId);
					}
				AppState.ishaCalendarSet = true;
				AppState.refreshPending = false;
				if(!readOnly && AppState.activityRef != null) AppState.activityRef.scheduleShown = false;
			}
			catch(Exception ex) {}
		}
	}

	public ScheduleAdapter(Context context, List items,
		RecyclerView recyclerView, boolean readOnly)
	{
		this.context = context;
		this.items = items;
		this.recyclerView = recyclerView;
		this.readOnly = readOnly;
	}
}
