/*
 * Builds a dialog that gathers settings for Hijri-month crescent (hilal) reports on the Ijtima tab
 * and for eclipse lists on the Gerhana tab. It runs the chosen calculators and hands the results
 * to a RecyclerView and a title view that the caller owns. onCreate wires the views, restores
 * saved choices from AppState.preferences and reselects the last tab. Each compute button saves
 * its inputs, parses the location fields, fills a list of SoundEntry rows, installs them in the
 * caller's list and closes the dialog. Latitude and longitude are held as degree-minute-second
 * text in two text views and edited through wheel panels; formatDms, dmsToDecimal and parseDmsPart
 * convert between that text and decimal degrees. An auto-location switch chooses between the
 * LanrafenSettings location and the values saved under the Hisab keys.
 */
package com.solletor.lanrafen;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.lanrafen.ArrayIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

import wheel.WheelView;

import wheelui.NumberRangeWheelAdapter;
import wheelui.TextArrayWheelAdapter;
import wheelui.WheelChangeListener;

/**
 * Keeps its widgets in package-level fields so the inner listener classes can read and update them
 * through HisabDialog.this. context, resultList and titleText come from the constructor. Every
 * other widget field stays null until onCreate finds it in the inflated layout.
 */
class HisabDialog extends Dialog {
    Context context;
    ConstraintLayout longPanel, latPanel;
    AppCompatTextView titleText, longitudeText, latitudeText, ijtimaHintText;
    AppCompatImageView latArrow, longArrow, backButton;
    AppCompatEditText altitudeEdit, timezoneEdit, gerhanaYearEdit, yearEdit;
    AppCompatSpinner hisabMethodSpinner, hisabMonthSpinner, hisabDaySpinner, imkanRukyahSpinner, gerhanaMethodSpinner, gerhanaCountSpinner, gerhanaTypeSpinner;
    AppCompatButton hisabButton, gerhanaButton;
    SwitchCompat hisabSummaryCheck, gerhanaSummaryCheck, autoLocationSwitch;
    /**
     * Owned by the caller. Both compute handlers replace its adapter, so results stay on screen
     * after the dialog closes.
     */
    RecyclerView resultList;
    View ijtimaPanel, gerhanaPanel, hisabPanel;
    TabLayout tabLayout;
    TabLayout.Tab selectedTab;
    /**
     * Ten wheels, five per coordinate: sign, degrees, minutes, whole seconds and hundredths of a
     * second. Each wheel listener rebuilds the coordinate text from the current items of its own
     * five wheels.
     */
    WheelView latSignWheel, latDegreeWheel, latMinuteWheel, latSecondWheel, latFractionWheel, longSignWheel, longDegreeWheel, longMinuteWheel, longSecondWheel, longFractionWheel;

    /**
     * Normalises the altitude field when it loses focus. Text that does not parse as a double
     * becomes "0", and so does any value at or below zero; a positive number is written back
     * unchanged. For example "-12" and "abc" both become "0", while "45.5" stays.
     */
    private class AltitudeFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String altitudeValue = ((AppCompatEditText) v).getText().toString();
                if (!HisabDialog.this.isNumeric(altitudeValue) || Double.parseDouble(altitudeValue) <= 0.0d) {
                    HisabDialog.this.altitudeEdit.setText("0");
                } else {
                    HisabDialog.this.altitudeEdit.setText(altitudeValue);
                }
            }
        }
    }

    /**
     * Runs when the auto-location switch changes state. It saves the new state and makes the four
     * location fields editable only when the switch is off. It then refills them: from
     * LanrafenSettings when on, or from the Hisab keys in preferences when off. initLocationViews
     * attaches it before calling setChecked, so restoring a stored state that differs from the
     * layout's initial state runs it once at start-up.
     */
    private class AutoLocationListener implements CompoundButton.OnCheckedChangeListener {
        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                AppState.preferences.putValue("HisabAutoLokasi", isChecked ? "1" : "0");
                HisabDialog.this.latitudeText.setEnabled(!isChecked);
                HisabDialog.this.longitudeText.setEnabled(!isChecked);
                HisabDialog.this.altitudeEdit.setEnabled(!isChecked);
                HisabDialog.this.timezoneEdit.setEnabled(!isChecked);
                float latitude = LanrafenSettings.lokasiLatitude;
                float longitude = LanrafenSettings.lokasiLongitude;
                float altitude = LanrafenSettings.lokasiAltitude;
                float timezoneValue = LanrafenSettings.loadDstOffset();
                if (!isChecked) {
                    // formatDms brings either stored form to DMS text, which dmsToDecimal turns
                    // into decimal for parseFloat. A failure skips all four field updates.
                    latitude = Float.parseFloat(HisabDialog.this.dmsToDecimal(HisabDialog.this.formatDms(AppState.preferences.getValue("HisabLat"))));
                    longitude = Float.parseFloat(HisabDialog.this.dmsToDecimal(HisabDialog.this.formatDms(AppState.preferences.getValue("HisabLong"))));
                    altitude = Float.parseFloat(AppState.preferences.getValue("HisabAlt"));
                    timezoneValue = Float.parseFloat(AppState.preferences.getValue("HisabTZ"));
                }
                AppCompatTextView appCompatTextView = HisabDialog.this.latitudeText;
                HisabDialog hisabDialog = HisabDialog.this;
                // The decimal values are turned back into degree text for the two text views. For
                // example, latitude -7.5125 is shown as -07°30'45.0".
                appCompatTextView.setText(hisabDialog.formatDms(String.valueOf(latitude)));
                AppCompatTextView appCompatTextView2 = HisabDialog.this.longitudeText;
                HisabDialog hisabDialog2 = HisabDialog.this;
                appCompatTextView2.setText(hisabDialog2.formatDms(String.valueOf(longitude)));
                HisabDialog.this.altitudeEdit.setText(String.valueOf(altitude));
                HisabDialog.this.timezoneEdit.setText(String.valueOf(timezoneValue));
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Handles the eclipse button. It saves the Gerhana choices, and also the manual location when
     * auto-location is off. It then parses the inputs and walks every month of the chosen span,
     * asking EclipseCalculator for lunar and solar details. Finally it shows the collected rows in
     * the caller's list and closes the dialog.
     */
    private class GerhanaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Spinner choices are saved as positions and the year as raw text, in the same order
            // as the keys on the next line. loadGerhanaSettings reads all of them back with
            // Integer.parseInt except the summary flag.
            String[] data = {String.valueOf(HisabDialog.this.gerhanaMethodSpinner.getSelectedItemPosition()), HisabDialog.this.gerhanaYearEdit.getText().toString(), String.valueOf(HisabDialog.this.gerhanaCountSpinner.getSelectedItemPosition()), String.valueOf(HisabDialog.this.gerhanaTypeSpinner.getSelectedItemPosition()), HisabDialog.this.gerhanaSummaryCheck.isChecked() ? "1" : "0"};
            String[] key = {"GerhanaMetode", "GerhanaTahun", "GerhanaCount", "GerhanaJenis", "GerhanaSummaryOnly"};
            for (int i = 0; i < 5; i++) {
                AppState.preferences.putValue(key[i], data[i]);
            }
            AppState.preferences.putValue("GerhanaSummaryOnly", HisabDialog.this.gerhanaSummaryCheck.isChecked() ? "1" : "0");
            if (!HisabDialog.this.autoLocationSwitch.isChecked()) {
                // Coordinates are saved as decimal strings from dmsToDecimal, longitude first,
                // matching the key order below. formatDms turns them back into degree text the
                // next time the dialog opens in manual mode.
                String[] locationData = {HisabDialog.this.dmsToDecimal(HisabDialog.this.longitudeText.getText().toString()), HisabDialog.this.dmsToDecimal(HisabDialog.this.latitudeText.getText().toString()), HisabDialog.this.altitudeEdit.getText().toString(), HisabDialog.this.timezoneEdit.getText().toString()};
                String[] locationKeys = {"HisabLong", "HisabLat", "HisabAlt", "HisabTZ"};
                for (int i2 = 0; i2 < 4; i2++) {
                    AppState.preferences.putValue(locationKeys[i2], locationData[i2]);
                }
            }
            // Count spinner positions start at zero, so position 2 means three years, and the loop
            // below then covers 36 months.
            int yearCount = HisabDialog.this.gerhanaCountSpinner.getSelectedItemPosition() + 1;
            // Non-numeric year, timezone, altitude or coordinate text is caught here. The handler
            // then ends before the result list or title is touched.
            int startYear;
            float timezone, altitude, longitude, latitude;
            try {
                startYear = Integer.parseInt(HisabDialog.this.gerhanaYearEdit.getText().toString());
                timezone = Float.parseFloat(HisabDialog.this.timezoneEdit.getText().toString());
                altitude = Float.parseFloat(HisabDialog.this.altitudeEdit.getText().toString());
                longitude = Float.parseFloat(HisabDialog.this.dmsToDecimal(HisabDialog.this.longitudeText.getText().toString()));
                latitude = Float.parseFloat(HisabDialog.this.dmsToDecimal(HisabDialog.this.latitudeText.getText().toString()));
            } catch (NumberFormatException e) {
                return;
            }
            ArrayList<SoundEntry> entries = new ArrayList<>();
            // monthOffset runs from 1 to yearCount*12 and is folded into a year and month by
            // subtracting 12 until it fits. With startYear 1445, offset 14 becomes month 2 of
            // 1446, and offset 24 becomes month 12 of 1446.
            for (int monthOffset = 1; monthOffset <= yearCount * 12; monthOffset++) {
                long currentYear = startYear;
                int currentMonth = monthOffset;
                while (currentMonth > 12) {
                    currentMonth -= 12;
                    currentYear++;
                }
                int viewType2 = HisabDialog.this.gerhanaMethodSpinner.getSelectedItemPosition();
                // Type positions map to the two flags: position 0 computes both kinds, 1 only
                // lunar, and 2 only solar.
                boolean showLunar2 = HisabDialog.this.gerhanaTypeSpinner.getSelectedItemPosition() < 2;
                boolean showSolar2 = HisabDialog.this.gerhanaTypeSpinner.getSelectedItemPosition() != 1;
                // Results are computed for the first method or for the last ("Semua Metode"). The
                // book label is attached only when the last entry is not selected.
                boolean showLabel = viewType2 != HisabDialog.this.gerhanaMethodSpinner.getCount() - 1;
                // Any other method position leaves the month with no rows.
                if (viewType2 == 0 || !showLabel) {
                    try {
                        com.solletor.lanrafen.EclipseCalculator eclipseCalculator = new com.solletor.lanrafen.EclipseCalculator();
                        if (showLunar2) {
                            // A result becomes a row only when it has exactly four elements; other
                            // lengths are dropped. An exception from either call ends this month's
                            // work, so a lunar failure also skips the solar check for that month.
                            String[] lunar = eclipseCalculator.lunarEclipseDetails(currentYear, currentMonth, latitude, longitude, timezone, HisabDialog.this.context, false, true, true, false);
                            if (lunar.length == 4) {
                                entries.add(new SoundEntry(lunar, showLabel ? "al-Durru al-Aniq" : ""));
                            }
                        }
                        if (showSolar2) {
                            String[] solar = eclipseCalculator.solarEclipseDetails(currentYear, currentMonth, latitude, longitude, timezone, altitude, HisabDialog.this.context, false, true, true, false);
                            if (solar.length == 4) {
                                entries.add(new SoundEntry(solar, showLabel ? "al-Durru al-Aniq" : ""));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // A method name containing "Semua" is shown as the fixed title "Semua Metode"; any
            // other name is shown as it appears in the spinner.
            String methodName = HisabDialog.this.gerhanaMethodSpinner.getSelectedItem().toString();
            if (methodName.contains("Semua")) {
                methodName = "Semua Metode";
            }
            HisabDialog.this.titleText.setText(methodName);
            // The old adapter's tables are cleared before the new adapter replaces it. The cast
            // needs every adapter set on this list to be a ScheduleTableAdapter.
            if (HisabDialog.this.resultList != null && HisabDialog.this.resultList.getAdapter() != null) {
                ((ScheduleTableAdapter) HisabDialog.this.resultList.getAdapter()).clearTables();
            }
            HisabDialog.this.resultList.setAdapter(new ScheduleTableAdapter(HisabDialog.this.context, entries));
            // cancel closes the dialog only after the results are handed to the caller's list and
            // title, which outlive the dialog.
            HisabDialog.this.cancel();
        }
    }

    /**
     * Handles the crescent button. It saves the Hisab choices, and the location in manual mode,
     * then expands the month choice into a range and validates the numeric inputs. For each month
     * it runs the calculator at the chosen method position, or all nine when the last position is
     * chosen. The rows then go to the caller's list.
     */
    private class HisabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // HisabHari is saved as the day spinner position, not a day number, and
            // loadHisabSettings restores it as a position.
            String[] data = {String.valueOf(HisabDialog.this.hisabMethodSpinner.getSelectedItemPosition()), String.valueOf(HisabDialog.this.hisabMonthSpinner.getSelectedItemPosition()), String.valueOf(HisabDialog.this.hisabDaySpinner.getSelectedItemPosition()), HisabDialog.this.yearEdit.getText().toString(), String.valueOf(HisabDialog.this.imkanRukyahSpinner.getSelectedItemPosition())};
            String[] key = {"HisabMetode", "HisabBulan", "HisabHari", "HisabTahun", "HisabImkanRukyah"};
            for (int i = 0; i < 5; i++) {
                AppState.preferences.putValue(key[i], data[i]);
            }
            if (!HisabDialog.this.autoLocationSwitch.isChecked()) {
                String[] locationData = {HisabDialog.this.dmsToDecimal(HisabDialog.this.longitudeText.getText().toString()), HisabDialog.this.dmsToDecimal(HisabDialog.this.latitudeText.getText().toString()), HisabDialog.this.altitudeEdit.getText().toString(), HisabDialog.this.timezoneEdit.getText().toString()};
                String[] locationKeys = {"HisabLong", "HisabLat", "HisabAlt", "HisabTZ"};
                for (int i2 = 0; i2 < 4; i2++) {
                    AppState.preferences.putValue(locationKeys[i2], locationData[i2]);
                }
            }
            AppState.preferences.putValue("HisabSummaryOnly", HisabDialog.this.hisabSummaryCheck.isChecked() ? "1" : "0");
            // Month positions 0 to 11 become months 1 to 12 with firstMonth equal to lastMonth, so
            // the loop below runs once. Position 12 gives 13, which the next step widens.
            int firstMonth = HisabDialog.this.hisabMonthSpinner.getSelectedItemPosition() + 1;
            int lastMonth = HisabDialog.this.hisabMonthSpinner.getSelectedItemPosition() + 1;
            // firstDay is used only as calcDay by the methods at positions 4, 5 and 6, the ones
            // that take a day argument.
            int firstDay = HisabDialog.this.hisabDaySpinner.getSelectedItemPosition() + 1;
            // Month 13 stands for the whole year
            if (firstMonth == 13) {
                firstMonth = 1;
                lastMonth = 12;
            }
            // Unparseable year, timezone, altitude or coordinates end the handler here, after
            // the choices were saved and before any result is shown.
            float timezone, altitude, longitude, latitude;
            try {
                // The year is parsed here only to reject bad text early; the loop parses it again
                // for each month.
                Integer.parseInt(HisabDialog.this.yearEdit.getText().toString());
                timezone = Float.parseFloat(HisabDialog.this.timezoneEdit.getText().toString());
                altitude = Float.parseFloat(HisabDialog.this.altitudeEdit.getText().toString());
                longitude = Float.parseFloat(HisabDialog.this.dmsToDecimal(HisabDialog.this.longitudeText.getText().toString()));
                latitude = Float.parseFloat(HisabDialog.this.dmsToDecimal(HisabDialog.this.latitudeText.getText().toString()));
            } catch (NumberFormatException e) {
                return;
            }
            // The Imkan Rukyah position is passed as it is to every calculator.
            int selectedRukyah = HisabDialog.this.imkanRukyahSpinner.getSelectedItemPosition();
            ArrayList<SoundEntry> entries = new ArrayList<>();
            int month = firstMonth;
            while (month <= lastMonth) {
                int year = Integer.parseInt(HisabDialog.this.yearEdit.getText().toString());
                int selectedMethod = HisabDialog.this.hisabMethodSpinner.getSelectedItemPosition();
                // showAll is true at the last spinner position. Every method block below then
                // runs, each row carries its book label, and calcDay is fixed at 31 instead of the
                // chosen day. With the whole year chosen, that is at most 12 × 9 = 108 rows.
                boolean showAll = selectedMethod == HisabDialog.this.hisabMethodSpinner.getCount() - 1;
                int calcDay = showAll ? 31 : firstDay;
                // Each block catches its own exception, so a failing method drops only its own row
                // for that month and the other methods still run.
                if (selectedMethod == 0 || showAll) {
                    try {
                        HisabCalculator calculator = new HisabCalculator();
                        entries.add(new SoundEntry(calculator.calculateSighting(year, month, latitude, longitude, timezone, selectedRukyah, false), showAll ? "Sullam al-Nairoin" : ""));
                    } catch (Exception e) {
                    }
                }
                if (selectedMethod == 1 || showAll) {
                    try {
                        MoonSighting moonSighting = new MoonSighting();
                        entries.add(new SoundEntry(moonSighting.buildSightingReport(year, month, latitude, longitude, timezone, selectedRukyah, false), showAll ? "Fathu al-Rouf al-Mannan" : ""));
                    } catch (Exception e2) {
                    }
                }
                if (selectedMethod == 2 || showAll) {
                    try {
                        HilalCalculator6 calculator6 = new HilalCalculator6();
                        entries.add(new SoundEntry(calculator6.computeCrescentData(year, month, latitude, longitude, timezone, selectedRukyah, false), showAll ? "Tadzakiroh al-Ikhwan" : ""));
                    } catch (Exception e3) {
                    }
                }
                if (selectedMethod == 3 || showAll) {
                    try {
                        HilalHisab hilalHisab = new HilalHisab();
                        entries.add(new SoundEntry(hilalHisab.computeCrescent(year, month, latitude, longitude, timezone, selectedRukyah, false), showAll ? "Faidlu al-Karim" : ""));
                    } catch (Exception e4) {
                    }
                }
                if (selectedMethod == 4 || showAll) {
                    try {
                        HilalCalculator hilalCalculator = new HilalCalculator();
                        entries.add(new SoundEntry(hilalCalculator.calculate(year, month, latitude, longitude, timezone, selectedRukyah, calcDay), showAll ? "Badi'atu al-Mitsal" : ""));
                    } catch (Exception e5) {
                        e5.getMessage();
                        e5.getMessage();
                    }
                }
                if (selectedMethod == 5 || showAll) {
                    try {
                        HilalCalculator4 calculator4 = new HilalCalculator4();
                        entries.add(new SoundEntry(calculator4.calculate(year, month, latitude, longitude, timezone, selectedRukyah, calcDay), showAll ? "Muntaha Nataiji al-Aqwal" : ""));
                    } catch (Exception e6) {
                        e6.getMessage();
                        e6.getMessage();
                    }
                }
                if (selectedMethod == 6 || showAll) {
                    try {
                        HilalCalculator5 calculator5 = new HilalCalculator5();
                        // computeHilal takes two extra false flags after the day. HilalCalculator3
                        // and HilalCalculator2 below take the altitude in the place where the
                        // others take a day.
                        entries.add(new SoundEntry(calculator5.computeHilal(year, month, latitude, longitude, timezone, selectedRukyah, calcDay, false, false), showAll ? "Nuru al-Anwar" : ""));
                    } catch (Exception e7) {
                        e7.getMessage();
                        e7.getMessage();
                    }
                }
                if (selectedMethod == 7 || showAll) {
                    try {
                        HilalCalculator3 calculator3 = new HilalCalculator3();
                        entries.add(new SoundEntry(calculator3.computeHisab(year, month, latitude, longitude, timezone, selectedRukyah, altitude, false, false), showAll ? "Irsyad al-Murid" : ""));
                    } catch (Exception e8) {
                    }
                }
                if (selectedMethod == 8 || showAll) {
                    try {
                        HilalCalculator2 calculator2 = new HilalCalculator2();
                        entries.add(new SoundEntry(calculator2.computeReport(year, month, latitude, longitude, timezone, selectedRukyah, altitude, false, false), showAll ? "Ephemeris" : ""));
                    } catch (Exception e9) {
                    }
                }
                month++;
            }
            String methodName = HisabDialog.this.hisabMethodSpinner.getSelectedItem().toString();
            if (methodName.contains("Semua")) {
                methodName = "Semua Metode";
            }
            HisabDialog.this.titleText.setText(methodName);
            if (HisabDialog.this.resultList != null && HisabDialog.this.resultList.getAdapter() != null) {
                ((ScheduleTableAdapter) HisabDialog.this.resultList.getAdapter()).clearTables();
            }
            HisabDialog.this.resultList.setAdapter(new ScheduleTableAdapter(HisabDialog.this.context, entries));
            HisabDialog.this.cancel();
        }
    }

    /**
     * Rebuilds the latitude text whenever any latitude wheel moves. Each part is zero-padded to
     * two digits, and the fraction wheel supplies hundredths of a second. Sign item 0, degree 7,
     * minute 30, second 45 and fraction 5 give -07°30'45.05".
     */
    private class LatitudeWheelListener implements WheelChangeListener {
        @Override
        public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            String degree = String.valueOf(HisabDialog.this.latDegreeWheel.getCurrentItem());
            String minute = String.valueOf(HisabDialog.this.latMinuteWheel.getCurrentItem());
            String second = String.valueOf(HisabDialog.this.latSecondWheel.getCurrentItem());
            String fraction = String.valueOf(HisabDialog.this.latFractionWheel.getCurrentItem());
            if (degree.length() == 1) degree = "0" + degree;
            if (minute.length() == 1) minute = "0" + minute;
            if (second.length() == 1) second = "0" + second;
            if (fraction.length() == 1) fraction = "0" + fraction;
            HisabDialog.this.latitudeText.setText((HisabDialog.this.latSignWheel.getCurrentItem() == 0 ? "-" : "") + degree + "°" + minute + "'" + second + "." + fraction + "\"");
        }
    }

    /**
     * When the longitude field loses focus, it rewrites any text that holds a degree, minute or
     * second mark into normalised DMS form. The placeholder 00°00'0.0" is first replaced by the
     * LanrafenSettings longitude in degree text.
     */
    private class LongitudeFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String longitude = ((AppCompatEditText) v).getText().toString();
                if (longitude.equals("00°00'0.0\"")) {
                    longitude = HisabDialog.this.formatDms(String.valueOf(LanrafenSettings.lokasiLongitude));
                }
                if (longitude.contains("°") || longitude.contains("'") || longitude.contains("\"")) {
                    int separatorCount = 0;
                    String degrees = "";
                    String minutes = "";
                    String seconds = "";
                    // Scans one character at a time, with separatorCount tracking the part being
                    // read. At 0 it reads degrees: an optional leading minus and up to three
                    // digits. At 1 it reads up to two minute digits, at 2 up to two whole-second
                    // digits, and at 3 the digits after the decimal point. Extra digits and
                    // unknown characters are ignored. For 110°30'75.5" this yields degrees "110",
                    // minutes "30" and seconds "75.5".
                    for (int index = 0; index < longitude.length(); index++) {
                        String character = longitude.substring(index, index + 1);
                        if (character.contains("-") && degrees.equals("") && separatorCount == 0) {
                            degrees = degrees + character;
                        } else if ("1234567890".contains(character) && separatorCount == 0 && degrees.replace("-", "").length() < 3) {
                            degrees = degrees + character;
                        } else if ("1234567890".contains(character) && separatorCount == 1 && minutes.length() < 2) {
                            minutes = minutes + character;
                        } else if ("1234567890".contains(character) && separatorCount == 2 && seconds.length() < 2) {
                            seconds = seconds + character;
                        } else if ("1234567890".contains(character) && separatorCount == 3 && seconds.length() < 7) {
                            seconds = seconds + character;
                        } else if ("°'\"".contains(character)) {
                            separatorCount++;
                        } else if (character.equals(".") && separatorCount == 2) {
                            separatorCount++;
                            seconds = seconds + character;
                        }
                    }
                    // Empty or unparseable parts fall back to "00" through parseIntText and
                    // parseFloatText, so a missing part counts as zero.
                    int degreeValue = Integer.parseInt(HisabDialog.this.parseIntText(degrees));
                    int minuteValue = Integer.parseInt(HisabDialog.this.parseIntText(minutes));
                    float secondValue = Float.parseFloat(HisabDialog.this.parseFloatText(seconds));
                    // Carries overflow upward. Seconds of 60 or more add minutes, and minutes of
                    // 60 or more add one to the degree magnitude while keeping its sign. Degrees
                    // of 360 or more in magnitude lose 360. The example becomes 15.5 seconds and
                    // 31 minutes, giving 110°31'15.5".
                    while (secondValue >= 60.0f) {
                        secondValue -= 60.0f;
                        minuteValue++;
                    }
                    while (minuteValue >= 60) {
                        minuteValue -= 60;
                        degreeValue = Integer.parseInt((degreeValue < 0 ? "-" : "") + (Math.abs(degreeValue) + 1));
                    }
                    while (Math.abs(degreeValue) >= 360) {
                        degreeValue = Integer.parseInt((degreeValue < 0 ? "-" : "") + (Math.abs(degreeValue) - 360));
                    }
                    String degreeText = String.valueOf(degreeValue);
                    String minuteText = String.valueOf(minuteValue);
                    String secondText = String.valueOf(secondValue);
                    // Degrees are padded to two digits after the sign, minutes to two, and the
                    // seconds string to three characters. secondText comes from
                    // String.valueOf(float), so 5 seconds reads "5.0" and gets no leading zero.
                    while (degreeText.replace("-", "").length() < 2) {
                        degreeText = (degreeText.contains("-") ? "-" : "") + "0" + degreeText.replace("-", "");
                    }
                    while (minuteText.length() < 2) {
                        minuteText = "0" + minuteText;
                    }
                    while (secondText.length() < 3) {
                        secondText = "0" + secondText;
                    }
                    HisabDialog.this.longitudeText.setText(degreeText + "°" + minuteText + "'" + secondText + "\"");
                }
            }
        }
    }

    /**
     * Longitude counterpart of LatitudeWheelListener. Degrees above 99 keep all three digits, so
     * sign item 1, degree 110, minute 5 and zero seconds and fraction give 110°05'00.00".
     */
    private class LongitudeWheelListener implements WheelChangeListener {
        @Override
        public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            String degree = String.valueOf(HisabDialog.this.longDegreeWheel.getCurrentItem());
            String minute = String.valueOf(HisabDialog.this.longMinuteWheel.getCurrentItem());
            String second = String.valueOf(HisabDialog.this.longSecondWheel.getCurrentItem());
            String fraction = String.valueOf(HisabDialog.this.longFractionWheel.getCurrentItem());
            if (degree.length() == 1) degree = "0" + degree;
            if (minute.length() == 1) minute = "0" + minute;
            if (second.length() == 1) second = "0" + second;
            if (fraction.length() == 1) fraction = "0" + fraction;
            HisabDialog.this.longitudeText.setText((HisabDialog.this.longSignWheel.getCurrentItem() == 0 ? "-" : "") + degree + "°" + minute + "'" + second + "." + fraction + "\"");
        }
    }

    /**
     * Shows the day spinner and its hint only for method positions 4, 5 and 6, the calculators
     * that take a day argument. Other positions hide both with INVISIBLE, which keeps their layout
     * space.
     */
    private class MethodSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            boolean needDay = false;
            int[] specialPositions = {4, 5, 6};
            for (int pos : specialPositions) {
                if (position == pos) {
                    needDay = true;
                    break;
                }
            }
            int visibility = needDay ? 0 : 4;
            HisabDialog.this.hisabDaySpinner.setVisibility(visibility);
            HisabDialog.this.ijtimaHintText.setVisibility(visibility);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Builds the dialog in a fixed order: the no-title window and layout, then the tab listener,
     * the two tab panels, the saved Hisab and Gerhana choices, and finally the location views.
     * loadHisabSettings runs before initLocationViews so that on first use HisabAutoLokasi and the
     * Hisab location keys are already stored when initLocationViews reads them. Any exception
     * silently stops the remaining setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Feature 1 is Window.FEATURE_NO_TITLE, which removes the title bar; it must be
            // requested before setContentView.
            requestWindowFeature(1);
            setContentView(LayoutIds.hisabDialog);
            ((NestedScrollView) findViewById(ViewIds.hisabScrollView)).setBackground(AppState.createBackgroundGradient(this.context));
            this.backButton = (AppCompatImageView) findViewById(ViewIds.backButton);
            this.backButton.setOnClickListener(this::onCancelClicked);
            this.tabLayout = (TabLayout) findViewById(ViewIds.hisabTabLayout);
            this.tabLayout.addOnTabSelectedListener(new TabChangeListener());
            initIjtimaViews();
            initGerhanaViews();
            loadHisabSettings();
            loadGerhanaSettings();
            initLocationViews();
            // The stored tab index is written by TabChangeListener; an empty value on first use
            // means tab 0.
            String tabKey = AppState.preferences.getValue("HisabTab");
            if (tabKey.equals("")) {
                tabKey = "0";
            }
            // Tab 0 is normally already selected, and selecting an already selected tab only
            // reaches onTabReselected. Selecting tab 2 first makes the following selection of tab
            // 0 a real change, so onTabSelected sets the panel visibility for it.
            if (tabKey.equals("0")) {
                this.selectedTab = this.tabLayout.getTabAt(2);
                this.tabLayout.selectTab(this.selectedTab);
            }
            this.selectedTab = this.tabLayout.getTabAt(Integer.parseInt(tabKey));
            this.tabLayout.selectTab(this.selectedTab);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Normalises numeric text for the DMS parser. It returns a float string on success, so "75.5"
     * stays "75.5" and "7" becomes "7.0". Empty or bad text gives "00", which later parses to
     * zero.
     */
    String parseFloatText(String text) {
        try {
            return String.valueOf(Float.parseFloat(text));
        } catch (Exception e) {
            return "00";
        }
    }

    /**
     * Integer counterpart of parseFloatText: "030" becomes "30", and empty or non-integer text
     * becomes "00".
     */
    String parseIntText(String text) {
        try {
            return String.valueOf(Integer.valueOf(Integer.parseInt(text)));
        } catch (Exception e) {
            return "00";
        }
    }

    /**
     * Reports whether Double.parseDouble accepts the text. Empty text and null both give false,
     * because the thrown exception is caught.
     */
    boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps the caller's result list and title view, which the two compute handlers write into
     * before cancelling the dialog. No views are looked up here, because the layout is inflated
     * only in onCreate.
     */
    public HisabDialog(Context context, RecyclerView resultList, AppCompatTextView titleText) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        this.resultList = resultList;
    }

    /**
     * Finds the Ijtima tab widgets, wires the method spinner and the compute button, and fills the
     * four spinners from array resources. The Ijtima panel starts VISIBLE and the hisab panel
     * INVISIBLE. An exception leaves every widget after the failing lookup null.
     */
    private void initIjtimaViews() {
        try {
            this.ijtimaPanel = findViewById(ViewIds.ijtimaLayout);
            this.hisabPanel = findViewById(ViewIds.hisabLayout);
            this.hisabMethodSpinner = (AppCompatSpinner) findViewById(ViewIds.hisabMethodSpinner);
            this.hisabMethodSpinner.setOnItemSelectedListener(new MethodSpinnerListener());
            this.hisabMonthSpinner = (AppCompatSpinner) findViewById(ViewIds.hisabMonthSpinner);
            this.hisabDaySpinner = (AppCompatSpinner) findViewById(ViewIds.hisabDaySpinner);
            this.imkanRukyahSpinner = (AppCompatSpinner) findViewById(ViewIds.imkanRukyahSpinner);
            this.ijtimaHintText = (AppCompatTextView) findViewById(ViewIds.ijtimaHintText);
            this.yearEdit = (AppCompatEditText) findViewById(ViewIds.hisabYearInput);
            this.hisabSummaryCheck = (SwitchCompat) findViewById(ViewIds.hisabSummarySwitch);
            this.ijtimaPanel.setVisibility(0);
            this.hisabPanel.setVisibility(4);
            this.hisabButton = (AppCompatButton) findViewById(ViewIds.hisabButton);
            this.hisabButton.setOnClickListener(new HisabClickListener());
            ArrayAdapter<CharSequence> methodAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.hisabMethods, LayoutIds.spinnerItem);
            this.hisabMethodSpinner.setAdapter(methodAdapter);
            ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.hisabMonths, LayoutIds.spinnerItem);
            this.hisabMonthSpinner.setAdapter(monthAdapter);
            ArrayAdapter<CharSequence> dayAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.hisabDays, LayoutIds.spinnerItem);
            this.hisabDaySpinner.setAdapter(dayAdapter);
            ArrayAdapter<CharSequence> rukyahAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.imkanRukyahOptions, LayoutIds.spinnerItem);
            this.imkanRukyahSpinner.setAdapter(rukyahAdapter);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Gerhana counterpart of initIjtimaViews, with no try block. A failure here goes to onCreate's
     * catch and skips the settings and location setup that follow.
     */
    private void initGerhanaViews() {
        this.gerhanaPanel = findViewById(ViewIds.gerhanaLayout);
        this.gerhanaYearEdit = (AppCompatEditText) findViewById(ViewIds.gerhanaYearInput);
        this.gerhanaMethodSpinner = (AppCompatSpinner) findViewById(ViewIds.gerhanaMethodSpinner);
        this.gerhanaCountSpinner = (AppCompatSpinner) findViewById(ViewIds.gerhanaCountSpinner);
        this.gerhanaTypeSpinner = (AppCompatSpinner) findViewById(ViewIds.gerhanaTypeSpinner);
        this.gerhanaSummaryCheck = (SwitchCompat) findViewById(ViewIds.gerhanaSummarySwitch);
        this.gerhanaButton = (AppCompatButton) findViewById(ViewIds.gerhanaButton);
        this.gerhanaButton.setOnClickListener(new GerhanaClickListener());
        ArrayAdapter<CharSequence> methodAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.gerhanaMethods, LayoutIds.spinnerItem);
        this.gerhanaMethodSpinner.setAdapter(methodAdapter);
        ArrayAdapter<CharSequence> countAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.gerhanaCounts, LayoutIds.spinnerItem);
        this.gerhanaCountSpinner.setAdapter(countAdapter);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this.context, ArrayIds.gerhanaTypes, LayoutIds.spinnerItem);
        this.gerhanaTypeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Finds the location widgets, attaches their listeners, restores the auto-location state and
     * sets up the two wheel panels. The checked-change listener is attached before setChecked, so
     * restoring the stored state can run AutoLocationListener. Both coordinate panels start GONE,
     * with their arrows tagged "a" for closed.
     */
    private void initLocationViews() {
        try {
            this.latPanel = (ConstraintLayout) findViewById(ViewIds.latitudeLayout);
            this.longPanel = (ConstraintLayout) findViewById(ViewIds.longitudeLayout);
            this.autoLocationSwitch = (SwitchCompat) findViewById(ViewIds.autoLocationSwitch);
            this.autoLocationSwitch.setOnCheckedChangeListener(new AutoLocationListener());
            this.latitudeText = (AppCompatTextView) findViewById(ViewIds.latitudeText);
            this.latArrow = (AppCompatImageView) findViewById(ViewIds.latitudeArrow);
            this.longitudeText = (AppCompatTextView) findViewById(ViewIds.longitudeText);
            this.longitudeText.setOnFocusChangeListener(new LongitudeFocusListener());
            this.longArrow = (AppCompatImageView) findViewById(ViewIds.longitudeArrow);
            this.altitudeEdit = (AppCompatEditText) findViewById(ViewIds.altitudeInput);
            this.altitudeEdit.setOnFocusChangeListener(new AltitudeFocusListener());
            this.timezoneEdit = (AppCompatEditText) findViewById(ViewIds.timezoneInput);
            this.timezoneEdit.setOnFocusChangeListener(new TimezoneFocusListener());
            String autoLocationValue = AppState.preferences.getValue("HisabAutoLokasi");
            // A stored value containing "1" counts as on; empty or any other text counts as off.
            boolean autoLocationEnabled = autoLocationValue.contains("1");
            this.autoLocationSwitch.setChecked(autoLocationEnabled);
            this.latPanel.setVisibility(8);
            this.longPanel.setVisibility(8);
            // The arrows are GONE in auto mode, so the coordinate panels cannot be opened then.
            this.latArrow.setVisibility(this.autoLocationSwitch.isChecked() ? 8 : 0);
            this.longArrow.setVisibility(this.autoLocationSwitch.isChecked() ? 8 : 0);
            this.latArrow.setRotationX(180.0f);
            this.latArrow.setTag("a");
            this.longArrow.setRotationX(180.0f);
            this.longArrow.setTag("a");
            this.latSignWheel = (WheelView) findViewById(ViewIds.latitudeSignWheel);
            String[] signValues = {"-", "+"};
            // Sign wheels list "-" at item 0 and "+" at item 1; the wheel listeners and both
            // toggle methods depend on that order. The last argument marks item 1 for the
            // highlight color.
            this.latSignWheel.setViewAdapter(new SignWheelAdapter(this.context, signValues, 1));
            this.latDegreeWheel = (WheelView) findViewById(ViewIds.latitudeDegreeWheel);
            // Latitude wheels cover 0 to 90 degrees, 0 to 59 for minutes and seconds, and 0 to 99
            // for hundredths. Longitude degrees run to 180 with three-digit labels. The last
            // argument picks the highlighted item: 110 for longitude degrees and 0 elsewhere.
            this.latDegreeWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 90, "%02d", 0));
            this.latMinuteWheel = (WheelView) findViewById(ViewIds.latitudeMinuteWheel);
            this.latMinuteWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 59, "%02d", 0));
            this.latSecondWheel = (WheelView) findViewById(ViewIds.latitudeSecondWheel);
            this.latSecondWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 59, "%02d", 0));
            this.latFractionWheel = (WheelView) findViewById(ViewIds.latitudeFractionWheel);
            this.latFractionWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 99, "%02d", 0));
            this.longSignWheel = (WheelView) findViewById(ViewIds.longitudeSignWheel);
            this.longSignWheel.setViewAdapter(new SignWheelAdapter(this.context, signValues, 1));
            this.longDegreeWheel = (WheelView) findViewById(ViewIds.longitudeDegreeWheel);
            this.longDegreeWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 180, "%03d", 110));
            this.longMinuteWheel = (WheelView) findViewById(ViewIds.longitudeMinuteWheel);
            this.longMinuteWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 59, "%02d", 0));
            this.longSecondWheel = (WheelView) findViewById(ViewIds.longitudeSecondWheel);
            this.longSecondWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 59, "%02d", 0));
            this.longFractionWheel = (WheelView) findViewById(ViewIds.longitudeFractionWheel);
            this.longFractionWheel.setViewAdapter(new NumberWheelAdapter(this.context, 0, 99, "%02d", 0));
            // This click listener also runs on every tap, alongside the checked-change listener,
            // to hide the arrows and close any open panel.
            this.autoLocationSwitch.setOnClickListener(this::onAutoLocationToggled);
            // In manual mode the four fields come straight from the saved Hisab keys. formatDms
            // turns stored decimal coordinates into degree text and leaves text that already has a
            // degree sign unchanged. In auto mode these lines are skipped.
            if (!this.autoLocationSwitch.isChecked()) {
                String hisabLat = AppState.preferences.getValue("HisabLat");
                this.latitudeText.setText(formatDms(hisabLat));
                String hisabLong = AppState.preferences.getValue("HisabLong");
                this.longitudeText.setText(formatDms(hisabLong));
                String hisabAlt = AppState.preferences.getValue("HisabAlt");
                this.altitudeEdit.setText(hisabAlt);
                String hisabTZ = AppState.preferences.getValue("HisabTZ");
                this.timezoneEdit.setText(hisabTZ);
            }
            this.latArrow.setOnClickListener(this::toggleLatitudePanel);
            this.longArrow.setOnClickListener(this::toggleLongitudePanel);
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    /**
     * Keeps the panels in step with the switch: the arrows hide in auto mode. performClick on an
     * arrow whose panel is open runs its toggle method, which closes the panel and rotates the
     * arrow back.
     */
    private void onAutoLocationToggled(View view) {
        try {
            this.latArrow.setVisibility(this.autoLocationSwitch.isChecked() ? 8 : 0);
            if (this.latPanel.getVisibility() == 0) {
                this.latArrow.performClick();
            }
            this.longArrow.setVisibility(this.autoLocationSwitch.isChecked() ? 8 : 0);
            if (this.longPanel.getVisibility() == 0) {
                this.longArrow.performClick();
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    /**
     * Splits a decimal degree string into one part: 0 gives signed degrees, 1 minutes, 2 whole
     * seconds, 3 hundredths of a second rounded, and any other value 0. Only the degree part
     * carries the sign. For "-7.5125" the parts are -7, 30, 45 and 0.
     */
    private int parseDmsPart(String decimal, int part) {
        double value = Double.parseDouble(decimal);
        boolean isNegative = value < 0.0d;
        value = Math.abs(value);
        int degree = (int) value;
        double remaining = (value - degree) * 60.0d;
        int minute = (int) remaining;
        remaining = (remaining - minute) * 60.0d;
        int second = (int) remaining;
        int fraction = (int) Math.round((remaining - second) * 100.0d);
        if (part == 0) {
            return isNegative ? -degree : degree;
        } else if (part == 1) {
            return minute;
        } else {
            if (part == 2) {
                return second;
            }
            if (part == 3) {
                return fraction;
            }
            return 0;
        }
    }

    /**
     * Converts decimal degree text to D°MM'SS.S" text, rounding seconds to hundredths and
     * zero-padding degrees, minutes and seconds below ten. Text that already has a degree sign is
     * returned unchanged, and non-numeric text throws NumberFormatException to the caller. For
     * example "-7.5125" gives -07°30'45.0" and "110.5" gives 110°30'00.0".
     */
    private String formatDms(String input) {
        if (input.contains("°")) {
            return input;
        }
        double value = Double.parseDouble(input);
        boolean isNegative = value < 0.0d;
        value = Math.abs(value);
        int degree = (int) value;
        double remaining = (value - degree) * 60.0d;
        int minute = (int) remaining;
        // Seconds are rounded to two decimals through a whole number of hundredths, so 45.004
        // becomes 45.0 and 12.346 becomes 12.35.
        float second = ((float) Math.round(((remaining - minute) * 60.0d) * 100.0d)) / 100.0f;
        return (isNegative ? "-" : "") + (degree < 10 ? "0" : "") + degree + "°" + (minute < 10 ? "0" : "") + minute + "'" + (second < 10.0f ? "0" : "") + second + "\"";
    }

    /**
     * Opens or closes the latitude wheel panel. Closing hides the panel and rotates the arrow back
     * to 0 with tag "a". Opening first closes the longitude panel and resets its arrow if tagged
     * "b". It then shows this panel, sets the five wheels from the current latitude text, attaches
     * new LatitudeWheelListener instances, and rotates the arrow to 180 with tag "b".
     */
    private void toggleLatitudePanel(View view) {
        try {
            boolean visible = this.latPanel.getVisibility() == 0;
            if (visible) {
                this.latPanel.setVisibility(8);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180.0f, 0.0f);
                animator.setDuration(500L);
                animator.start();
                view.setTag("a");
            } else {
                if (this.longPanel.getVisibility() == 0) {
                    this.longPanel.setVisibility(8);
                }
                if (this.longArrow.getTag().equals("b")) {
                    ObjectAnimator longAnimator = ObjectAnimator.ofFloat(this.longArrow, "rotation", 180.0f, 0.0f);
                    longAnimator.setDuration(500L);
                    longAnimator.start();
                    this.longArrow.setTag("a");
                }
                this.latPanel.setVisibility(0);
                // The text is converted to decimal and split again so the wheels match the shown
                // value. -07°30'45.0" sets the sign wheel to item 0 ("-"), degrees to 7, minutes
                // to 30, seconds to 45 and hundredths to 0.
                String decimalText = dmsToDecimal(this.latitudeText.getText().toString());
                int degree = parseDmsPart(decimalText, 0);
                this.latSignWheel.setCurrentItem(degree >= 0 ? 1 : 0);
                this.latDegreeWheel.setCurrentItem(Math.abs(degree));
                int minute = parseDmsPart(decimalText, 1);
                this.latMinuteWheel.setCurrentItem(minute);
                int second = parseDmsPart(decimalText, 2);
                this.latSecondWheel.setCurrentItem(second);
                int fraction = parseDmsPart(decimalText, 3);
                this.latFractionWheel.setCurrentItem(fraction);
                this.latSignWheel.addChangingListener(new LatitudeWheelListener());
                this.latDegreeWheel.addChangingListener(new LatitudeWheelListener());
                this.latMinuteWheel.addChangingListener(new LatitudeWheelListener());
                this.latSecondWheel.addChangingListener(new LatitudeWheelListener());
                this.latFractionWheel.addChangingListener(new LatitudeWheelListener());
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f);
                showAnimator.setDuration(500L);
                showAnimator.start();
                view.setTag("b");
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    /**
     * Mirror of toggleLatitudePanel for longitude; opening it closes the latitude panel and resets
     * the latitude arrow.
     */
    private void toggleLongitudePanel(View view) {
        try {
            boolean visible = this.longPanel.getVisibility() == 0;
            if (visible) {
                this.longPanel.setVisibility(8);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180.0f, 0.0f);
                animator.setDuration(500L);
                animator.start();
                view.setTag("a");
            } else {
                if (this.latPanel.getVisibility() == 0) {
                    this.latPanel.setVisibility(8);
                }
                if (this.latArrow.getTag().equals("b")) {
                    ObjectAnimator latAnimator = ObjectAnimator.ofFloat(this.latArrow, "rotation", 180.0f, 0.0f);
                    latAnimator.setDuration(500L);
                    latAnimator.start();
                    this.latArrow.setTag("a");
                }
                this.longPanel.setVisibility(0);
                String decimalText = dmsToDecimal(this.longitudeText.getText().toString());
                int degree = parseDmsPart(decimalText, 0);
                this.longSignWheel.setCurrentItem(degree >= 0 ? 1 : 0);
                this.longDegreeWheel.setCurrentItem(Math.abs(degree));
                int minute = parseDmsPart(decimalText, 1);
                this.longMinuteWheel.setCurrentItem(minute);
                int second = parseDmsPart(decimalText, 2);
                this.longSecondWheel.setCurrentItem(second);
                int fraction = parseDmsPart(decimalText, 3);
                this.longFractionWheel.setCurrentItem(fraction);
                this.longSignWheel.addChangingListener(new LongitudeWheelListener());
                this.longDegreeWheel.addChangingListener(new LongitudeWheelListener());
                this.longMinuteWheel.addChangingListener(new LongitudeWheelListener());
                this.longSecondWheel.addChangingListener(new LongitudeWheelListener());
                this.longFractionWheel.addChangingListener(new LongitudeWheelListener());
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f);
                showAnimator.setDuration(500L);
                showAnimator.start();
                view.setTag("b");
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    /**
     * Bound to the back arrow; cancel closes the dialog without running a calculation or saving
     * anything.
     */
    private void onCancelClicked(View v) {
        cancel();
    }

    /**
     * Restores the Gerhana widgets. On first use GerhanaMetode is empty, so the widgets' initial
     * layout values are saved first and then read back. All four numeric values are parsed before
     * any widget is set, so one non-integer value leaves every widget unchanged.
     */
    private void loadGerhanaSettings() {
        try {
            boolean isFirstTime = AppState.preferences.getValue("GerhanaMetode").equals("");
            if (isFirstTime) {
                String[] data = {String.valueOf(this.gerhanaMethodSpinner.getSelectedItemPosition()), this.gerhanaYearEdit.getText().toString(), String.valueOf(this.gerhanaCountSpinner.getSelectedItemPosition()), String.valueOf(this.gerhanaTypeSpinner.getSelectedItemPosition()), this.gerhanaSummaryCheck.isChecked() ? "1" : "0"};
                String[] key = {"GerhanaMetode", "GerhanaTahun", "GerhanaCount", "GerhanaJenis", "GerhanaSummaryOnly"};
                for (int i = 0; i < 5; i++) {
                    AppState.preferences.putValue(key[i], data[i]);
                }
            }
            int savedMethodPos = Integer.parseInt(AppState.preferences.getValue("GerhanaMetode"));
            int savedYear = Integer.parseInt(AppState.preferences.getValue("GerhanaTahun"));
            int savedCount = Integer.parseInt(AppState.preferences.getValue("GerhanaCount"));
            int savedTypePos = Integer.parseInt(AppState.preferences.getValue("GerhanaJenis"));
            boolean savedSummary = AppState.preferences.getValue("GerhanaSummaryOnly").contains("1");
            this.gerhanaMethodSpinner.setSelection(savedMethodPos);
            this.gerhanaYearEdit.setText(savedYear + "");
            this.gerhanaCountSpinner.setSelection(savedCount);
            this.gerhanaTypeSpinner.setSelection(savedTypePos);
            this.gerhanaSummaryCheck.setChecked(savedSummary);
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    /**
     * Restores the Ijtima widgets. On first use it seeds eleven keys: method 0, the current Hijri
     * month as a zero-based position, day position 30 and the current Hijri year. It also sets
     * summary and auto-location on, stores the LanrafenSettings location with coordinates as
     * degree text, and sets Imkan Rukyah position 0.
     */
    private void loadHisabSettings() {
        try {
            boolean isFirstTime = AppState.preferences.getValue("HisabMetode").equals("");
            if (isFirstTime) {
                int monthIndex = AppState.hijriMonth - 1;
                int currentYear = (int) AppState.hijriYear;
                String longitude = String.valueOf(LanrafenSettings.lokasiLongitude);
                String latitude = String.valueOf(LanrafenSettings.lokasiLatitude);
                String altitude = String.valueOf(LanrafenSettings.lokasiAltitude);
                float timezoneOffset = LanrafenSettings.loadDstOffset();
                String[] data = {"0", monthIndex + "", "30", currentYear + "", "1", "1", formatDms(longitude), formatDms(latitude), altitude, timezoneOffset + "", "0"};
                String[] key = {"HisabMetode", "HisabBulan", "HisabHari", "HisabTahun", "HisabSummaryOnly", "HisabAutoLokasi", "HisabLong", "HisabLat", "HisabAlt", "HisabTZ", "HisabImkanRukyah"};
                for (int i = 0; i < 11; i++) {
                    AppState.preferences.putValue(key[i], data[i]);
                }
            }
            int savedMethodPos = Integer.parseInt(AppState.preferences.getValue("HisabMetode"));
            // HisabBulan is used directly as a spinner position, which is why the seed stores
            // hijriMonth minus one: month 9 is saved as position 8.
            int savedMonth = Integer.parseInt(AppState.preferences.getValue("HisabBulan"));
            int savedDay = Integer.parseInt(AppState.preferences.getValue("HisabHari"));
            int savedRukyahPos = Integer.parseInt(AppState.preferences.getValue("HisabImkanRukyah"));
            this.hisabMethodSpinner.setSelection(savedMethodPos);
            this.hisabMonthSpinner.setSelection(savedMonth);
            this.imkanRukyahSpinner.setSelection(savedRukyahPos);
            // The day position is applied only when the day list has that many entries, so the
            // seeded 30 is skipped when the list has 30 or fewer.
            if (savedDay < this.hisabDaySpinner.getCount()) {
                this.hisabDaySpinner.setSelection(savedDay);
            }
            // Positions below 4 hide the day spinner and hint; positions of 4 or more show them.
            this.hisabDaySpinner.setVisibility(this.hisabMethodSpinner.getSelectedItemPosition() < 4 ? 4 : 0);
            this.ijtimaHintText.setVisibility(this.hisabMethodSpinner.getSelectedItemPosition() < 4 ? 4 : 0);
            boolean savedSummary = AppState.preferences.getValue("HisabSummaryOnly").contains("1");
            this.hisabSummaryCheck.setChecked(savedSummary);
            String savedYear = AppState.preferences.getValue("HisabTahun");
            this.yearEdit.setText(savedYear);
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    // Converts a degree-minute-second text into a decimal degree string
    private String dmsToDecimal(String input) {
        // The sign comes from a minus anywhere in the text, because parsing "-00" as an integer
        // would lose it. Degrees, minutes and seconds are then taken as magnitudes. -07°30'45.0"
        // gives 7 + 30/60 + 45/3600 = 7.5125 and returns "-7.5125".
        boolean isNegative = input.contains("-");
        int degree;
        if (input.contains("°")) {
            degree = Math.abs(Integer.parseInt(input.split("°")[0]));
            input = input.split("°")[1];
        } else {
            degree = 0;
        }
        int minute = 0;
        if (input.contains("'")) {
            minute = Math.abs(Integer.parseInt(input.split("'")[0]));
            input = input.split("'")[1];
        }
        // A part is read only when its mark is present, and a missing part counts as zero.
        // formatDms with numeric input and both wheel listeners produce text with all three marks.
        float second = input.contains("\"") ? Math.abs(Float.parseFloat(input.replace("\"", ""))) : 0.0f;
        return (isNegative ? "-" : "") + (degree + (minute / 60.0d) + (second / 3600.0d));
    }

    /**
     * Number wheel adapter that draws one index, selectedValue, in a fixed highlight color, with
     * every item in a normal typeface at text size 20. getItemView stores the index before calling
     * the base class, and configureItemText compares against the stored index. Every range used
     * here starts at 0, so indexes equal the numbers shown.
     */
    private class NumberWheelAdapter extends NumberRangeWheelAdapter {
        int currentPosition;
        int selectedValue;

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            this.currentPosition = index;
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected void configureItemText(AppCompatTextView textView) {
            super.configureItemText(textView);
            if (this.currentPosition == this.selectedValue) {
                textView.setTextColor(-16776976);
            }
            textView.setTypeface(null, 0);
        }

        public NumberWheelAdapter(Context context, int min, int max, String format, int defaultValue) {
            super(context, min, max, format, false);
            this.selectedValue = defaultValue;
            setItemTextSize(20);
        }
    }

    /**
     * Applies the same highlighting to the sign wheel's text items, comparing the index from the
     * latest getItemView with selectedPosition.
     */
    private class SignWheelAdapter extends TextArrayWheelAdapter {
        int currentPosition;
        int selectedPosition;

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            this.currentPosition = index;
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected void configureItemText(AppCompatTextView textView) {
            super.configureItemText(textView);
            if (this.currentPosition == this.selectedPosition) {
                textView.setTextColor(-16776976);
            }
            textView.setTypeface(null, 0);
        }

        public SignWheelAdapter(Context context, String[] items, int defaultPosition) {
            super(context, items);
            this.selectedPosition = defaultPosition;
            setItemTextSize(20);
        }
    }

    /**
     * Switches which of the three panels is visible and saves the selected position under
     * HisabTab, which onCreate reads to reopen the same tab.
     */
    private class TabChangeListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The string form of tab.getText() picks the panel: text containing "Ijtima" or "Gerhana"
            // shows that panel, and anything else shows hisabPanel. The hidden panels use
            // INVISIBLE.
            if (tab.getText().toString().contains("Ijtima")) {
                HisabDialog.this.ijtimaPanel.setVisibility(0);
                HisabDialog.this.gerhanaPanel.setVisibility(4);
                HisabDialog.this.hisabPanel.setVisibility(4);
            } else if (tab.getText().toString().contains("Gerhana")) {
                HisabDialog.this.ijtimaPanel.setVisibility(4);
                HisabDialog.this.gerhanaPanel.setVisibility(0);
                HisabDialog.this.hisabPanel.setVisibility(4);
            } else {
                HisabDialog.this.ijtimaPanel.setVisibility(4);
                HisabDialog.this.gerhanaPanel.setVisibility(4);
                HisabDialog.this.hisabPanel.setVisibility(0);
            }
            AppState.preferences.putValue("HisabTab", String.valueOf(HisabDialog.this.tabLayout.getSelectedTabPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    }

    /**
     * On focus loss, looks the auto-location switch up again in the layout. When the switch is
     * checked it rewrites the timezone field; when it is off, the typed value is left as it is.
     */
    private class TimezoneFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String timezoneValue = ((AppCompatEditText) v).getText().toString();
                HisabDialog.this.autoLocationSwitch = (SwitchCompat) HisabDialog.this.findViewById(ViewIds.autoLocationSwitch);
                if (HisabDialog.this.autoLocationSwitch.isChecked()) {
                    if (HisabDialog.this.isNumeric(timezoneValue) && Double.parseDouble(timezoneValue) > 13.0d && Double.parseDouble(timezoneValue) < 13.0d) {
                        HisabDialog.this.timezoneEdit.setText(timezoneValue);
                    } else {
                        HisabDialog.this.timezoneEdit.setText(LanrafenSettings.loadZonaWaktu() + "");
                    }
                }
            }
        }
    }
}
