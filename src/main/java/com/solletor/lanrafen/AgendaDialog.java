/*
 * Shows a dialog for creating or editing one agenda entry on a given Hijri and Gregorian date,
 * with an optional notification time. The caller sets the public fields before the dialog is
 * shown, because onCreate reads them to fill the views. The save button is enabled only when the
 * text is valid. The notification checkbox shows the hour and minute spinners and a button that
 * cycles the time standard, and updateTimeText previews the result. saveAgenda inserts or updates
 * the database row, reloads the agenda list for the current month into AppState.mainRecyclerView,
 * and then closes the dialog.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.lanrafen.ArrayIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class AgendaDialog extends Dialog implements View.OnClickListener {
	Context context;
	
	AppCompatTextView hijriText, masehiText, charCounterText, timeText;
	AppCompatButton cancelButton, saveButton, modeButton;
	AppCompatEditText agendaInput;
	AppCompatCheckBox notifCheckBox;
	ConstraintLayout timeContainer;
	AppCompatSpinner hourSpinner, minuteSpinner;
	
	/**
	 * An empty agendaId means a new entry; otherwise it is the row key for the update. The dates
	 * must be slash-separated with the day first: "15/9/1445" is saved as year 1445, month 9, day
	 * 15.
	 */
	public String agendaId = "", hijriDate, masehiDate, agendaText;
	/**
	 * timeEnabled decides whether the notification checkbox can be toggled; notifChecked is its
	 * starting state.
	 */
	public boolean notifChecked = false, timeEnabled;
	/**
	 * time is "H:MM" with a 1-based hour. modeIndex is "0", "1" or "2" and selects wis, wib or
	 * grb, overriding the saved tab setting.
	 */
	public String time = "", modeIndex = "";
	
	/**
	 * The mode button's tag, not this field, holds the current standard that is read at save time.
	 */
	String mode = "wis";
	
	
	
	/**
	 * Returns the largest stored ID, or 1000 if the query throws; saveAgenda adds one, so a
	 * maximum of 1042 gives the new row ID 1043.
	 */
	private int nextId()
	{
		int nextId;
		try {
			nextId = database.getMaxAgendaId();
		} catch (Exception e) {
			nextId = 1000;
		}
		return nextId;
	}
	
	/**
	 * Needs at least five characters, so "Rapat" passes. Returns false before onCreate has bound
	 * the input.
	 */
	private boolean isTextValid()
	{
		if (agendaInput == null)
			return false;
		return agendaInput.getText().length() >= 5;
	}
	
	private void onNotifChanged(CompoundButton button, boolean isChecked) {
		// INVISIBLE rather than GONE keeps the layout space of the time row.
		timeContainer.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
		saveButton.setEnabled(isTextValid());
		updateTimeText();
	}
	
	/**
	 * Advances the tag wis → wib → grb → wis; any other tag falls back to wis. The label comes
	 * from AppState.getTimeZoneSuffix.
	 */
	private void cycleMode(View view) {
		String mode = modeButton.getTag().toString().trim();
		if (mode.equals("wis"))
			mode = "wib";
		else if (mode.equals("wib"))
			mode = "grb";
		else
			mode = "wis";
		modeButton.setTag(mode);
		modeButton.setText(AppState.getTimeZoneSuffix(mode));
		saveButton.setEnabled(isTextValid());
		updateTimeText();
	}
	
	private void onCancel(View view) {
		cancel();
	}
	
	/**
	 * Both callbacks refresh the preview, so it follows every spinner change.
	 */
	private class SpinnerListener implements AdapterView.OnItemSelectedListener {
		
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			updateTimeText();
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			updateTimeText();
		}
	}
	
	private void saveAgenda(View view) {
		String[] fields = {"ID", "TahunHijri", "BulanHijri", "TanggalHijri", "TahunMasehi", "BulanMasehi", "TanggalMasehi",
			"Agenda", "Notif", "Jam", "StandarJam", "LinkAudio"};
		
		String[] hijri = hijriDate.split("/");
		String[] masehi = masehiDate.split("/");
		
		String jam = "";
		// The hour and minute text come from the spinner items; the time stays empty when
		// notification is off.
		if (notifCheckBox.isChecked())
			jam = hourSpinner.getSelectedItem().toString() + ":" + minuteSpinner.getSelectedItem().toString();
		
		int id = nextId();
		// The default "2" only changes when notification is checked, so entries without
		// notification always store "2".
		String standarJam = "2"; // 0=WIS, 1=WIB, 2=GRB
		String audioLink = "";
		if (notifCheckBox.isChecked()) {
			if (modeButton.getTag().equals("wis"))
				standarJam = "0";
			else if (modeButton.getTag().equals("wib"))
				standarJam = "1";
			else if (modeButton.getTag().equals("grb"))
				standarJam = "2";
		}
		
		try {
			// The order matches fields. Parsing through Long drops leading zeros, so "05" becomes
			// "5"; a non-numeric part throws, the error is shown in a toast, and the dialog stays
			// open.
			String[] values = {
				String.valueOf(id + 1),
				String.valueOf(Long.parseLong(hijri[2])),
				String.valueOf(Long.parseLong(hijri[1])),
				String.valueOf(Long.parseLong(hijri[0])),
				String.valueOf(Long.parseLong(masehi[2])),
				String.valueOf(Long.parseLong(masehi[1])),
				String.valueOf(Long.parseLong(masehi[0])),
				agendaInput.getText().toString().trim(),
				notifCheckBox.isChecked() ? "1" : "0",
				jam,
				standarJam,
				audioLink,
			};
			
			if (agendaId.equals("")) {
				database.insertRow("Agenda", fields, values);
			} else {
				fields = new String[]{"Agenda", "Notif", "Jam", "StandarJam"};
				values = new String[]{agendaInput.getText().toString().trim(),
					notifCheckBox.isChecked() ? "1" : "0",
					jam, standarJam};
				database.updateRow("Agenda", fields, values, agendaId);
			}
			// The list is reloaded before closing so the new or changed entry shows at once.
			refreshAgendaList(view);
			AppState.fajrCalendarSet = true;
			cancel();
			
		} catch (Exception e) {
			String msg = e.getMessage();
			msg += "\n" + e.getMessage();
			Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
		}
	}
	
	private void refreshAgendaList(View view) {
		DatabaseHelper dh = new DatabaseHelper(view.getContext());
		ArrayList agendas = new ArrayList<>();
		try {
			// The chosen value holds year and month separated by a comma. hw[0] filters the year
			// and hw[1] filters the month. On any failure the current list is kept.
			String selectedHijri = LanrafenSettings.kalenderHijri ? AppState.hijriWeekdayName : AppState.hijriMonthName;
			String[] hw = selectedHijri.split(",");
			StringBuilder conditional = new StringBuilder();
			if (LanrafenSettings.kalenderHijri)
				conditional.append(" Where (TahunHijri =").append(hw[0]).append(" AND BulanHijri =").append(hw[1]);
			else
				conditional.append(" Where (TahunMasehi =").append(hw[0]).append(" AND BulanMasehi =").append(hw[1]);
			conditional.append(")");
		
			agendas = dh.queryAgendas(conditional.toString());
		} catch (Exception e) {
			Toast.makeText(view.getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
			return;
		}
		
		// The adapter uses the dialog's context, while the query used the clicked view's context.
		CalendarListAdapter adapter = new CalendarListAdapter(context, agendas);
		AppState.mainRecyclerView.setAdapter(adapter);
	}
	
	private void updateTimeText() {
		try {
			String period = "";
			if (!notifCheckBox.isChecked()) {
				timeText.setText("");
				return;
			}

			// The hour comes from position plus one, matching onCreate's "hour minus one", and the
			// minute is the position itself. Positions 6 and 5 give "07:05" followed by the
			// standard's suffix.
			int h = hourSpinner.getSelectedItemPosition() + 1;
			int m = minuteSpinner.getSelectedItemPosition();
			String t = (h < 10 ? "0" : "") + h + ":" + (m < 10 ? "0" : "") + m + " " + modeButton.getText();

			// day-period label for the selected hour in the chosen time standard
			int jam = 0;
			// The label comes from the hour text in three range chains, one per standard. For
			// example, hour 13 gives "Dini Hari" under wis and "Siang" under wib.
			if (modeButton.getTag().equals("wis")) {
				jam = Integer.valueOf(hourSpinner.getSelectedItem().toString());
				period = jam < 3 ? "Siang" : jam < 6 ? "Sore" : jam < 12 ? "Malam" : jam < 17 ? "Dini Hari" : jam < 21 ? "Pagi" : "Siang";
			}

			if (modeButton.getTag().equals("wib")) {
				jam = Integer.valueOf(hourSpinner.getSelectedItem().toString());
				period = jam < 5 ? "Dini Hari" : jam < 9 ? "Pagi" : jam < 15 ? "Siang" : jam < 18 ? "Sore" : "Malam";
			}

			if (modeButton.getTag().equals("grb")) {
				jam = Integer.valueOf(hourSpinner.getSelectedItem().toString());
				period = jam < 3 ? "Sore" : jam < 6 ? "Malam" : jam < 12 ? "Dini Hari" : jam < 15 ? "Pagi" : jam < 21 ? "Siang" : "Sore";
			}

			timeText.setText(t + " " + period);
		} catch (Exception e) {
			String msg = e.getMessage();
		}
	}
	
	/**
	 * Stays null until onCreate creates it; nextId's catch covers a call before that.
	 */
	private DatabaseHelper database = null;

	public AgendaDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public void onClick(View view) {
		cancel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			database = new DatabaseHelper(context);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.dialogAgenda);
			
			((ConstraintLayout) findViewById(ViewIds.agendaRoot)).setBackground(AppState.createBackgroundGradient(context));
			
			hijriText = (AppCompatTextView) findViewById(ViewIds.agendaHijriText);
			masehiText = (AppCompatTextView) findViewById(ViewIds.agendaMasehiText);
			charCounterText = (AppCompatTextView) findViewById(ViewIds.agendaCharCounter);
			
			cancelButton = (AppCompatButton) findViewById(ViewIds.agendaCancelButton);
			
			saveButton = (AppCompatButton) findViewById(ViewIds.agendaSaveButton);
			
			agendaInput = (AppCompatEditText) findViewById(ViewIds.agendaInput);
			
			notifCheckBox = (AppCompatCheckBox) findViewById(ViewIds.agendaNotifCheck);
			
			timeContainer = (ConstraintLayout) findViewById(ViewIds.agendaTimeContainer);
			
			hourSpinner = (AppCompatSpinner) findViewById(ViewIds.agendaHourSpinner);
			minuteSpinner = (AppCompatSpinner) findViewById(ViewIds.agendaMinuteSpinner);
			modeButton = (AppCompatButton) findViewById(ViewIds.agendaModeButton);
			timeText = (AppCompatTextView) findViewById(ViewIds.agendaTimeText);
			
			// Spinner items come from array resources; positions, not values, drive the preview
			// and the preset.
			ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(context, ArrayIds.hours, LayoutIds.spinnerItem);
			hourSpinner.setAdapter(adapter1);
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(context, ArrayIds.minutes, LayoutIds.spinnerItem);
			minuteSpinner.setAdapter(adapter2);
			
			hourSpinner.setOnItemSelectedListener(new SpinnerListener());
			minuteSpinner.setOnItemSelectedListener(new SpinnerListener());
			
			hijriText.setText(hijriDate);
			masehiText.setText(masehiDate);
			// The text watcher is attached later, so this preset text does not enable save by
			// itself.
			agendaInput.setText(agendaText);
			
			// Save stays disabled until the first text, checkbox or mode change rechecks the
			// length.
			saveButton.setEnabled(false);
			
			notifCheckBox.setEnabled(timeEnabled);
			// The listener is attached before setChecked below, so a preset of true fires
			// onNotifChanged.
			notifCheckBox.setOnCheckedChangeListener(
				(buttonView, isChecked) -> onNotifChanged(buttonView, isChecked)
			);
			
			// "7:30" selects hour position 6 and minute position 30. Any string without exactly
			// one colon defaults to position 6 (hour 7) and minute 0.
			String[] time = this.time.split(":");
			if (time.length == 2) {
				hourSpinner.setSelection(Integer.valueOf(time[0]) - 1, true);
				minuteSpinner.setSelection(Integer.valueOf(time[1]), true);
			} else {
				hourSpinner.setSelection(6);
				minuteSpinner.setSelection(0);
			}
			
			notifCheckBox.setChecked(notifChecked);
			// Set explicitly because setChecked(false) on an unchecked box does not fire the
			// listener.
			timeContainer.setVisibility(notifChecked ? View.VISIBLE : View.INVISIBLE);
			
			modeButton.setOnClickListener(view -> cycleMode(view));

			String[] m = {"wis", "wib", "grb"};
			// LanrafenSettings.posTabJadwal picks the starting standard unless modeIndex was
			// given.
			mode = m[LanrafenSettings.posTabJadwal];
			if (!modeIndex.equals(""))
				mode = m[Integer.valueOf(modeIndex)];
			modeButton.setText(AppState.getTimeZoneSuffix(mode));
			modeButton.setTag(mode);
			
			cancelButton.setOnClickListener(view -> onCancel(view));
			
			agendaInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
				
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					saveButton.setEnabled(isTextValid());
					// The counter shows 100 minus the current length.
					charCounterText.setText(String.valueOf(100 - agendaInput.getText().length()));
				}
				
				@Override
				public void afterTextChanged(Editable editable) {}
			});
			saveButton.setOnClickListener(view -> saveAgenda(view));
			
		} catch (Exception e) {
			// Setup errors are swallowed, so later views may stay unbound and the dialog may open
			// partly wired.
			String msg = e.getMessage();
			msg += "\n" + e.getMessage();
		}
	}
}
