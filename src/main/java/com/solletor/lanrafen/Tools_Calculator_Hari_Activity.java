/*
 * Shows one start date together with the dates 40, 100 and 1000 days later, each as a weekday and
 * pasaran line plus an "M." and an "H." date, and fills one more text through
 * formatHijriGregorianDate. The start date is kept in AppState.preferences under "KalkulatorHari".
 * Each button opens a wheel dialog whose listener writes that key and then calls refreshDates,
 * which copies it into savedDate for display and for seeding the next dialog. Day arithmetic uses
 * Gregorian month lengths, while CalendarRenderer supplies weekday and Hijri parts.
 */
package com.solletor.lanrafen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Tools_Calculator_Hari_Activity extends AppCompatActivity {
    /**
     * Bound in onCreate; refreshDates needs them non-null.
     */
    AppCompatTextView firstDateText;
    AppCompatTextView fortyDayDateText;
    AppCompatTextView hundredDayDateText;
    AppCompatTextView thousandDayDateText;
    AppCompatTextView fullDateText;
    // Saved date as "day,month,year"
    String savedDate = "";

    /**
     * Shifts the day forward by 30 minus the start's day element from CalendarRenderer, then picks
     * a date four months past the start's month element and formats it; a hijriMonth above 12
     * throws, as the table is indexed directly.
     */
    private String formatHijriGregorianDate(long hijriYear, int hijriMonth, int hijriDay) {
        CalendarRenderer calendar = new CalendarRenderer();
        String[] hijriParts = calendar.getHijriDateParts(
                hijriYear,
                (byte) hijriMonth,
                (byte) hijriDay
        );

        int monthStart = Integer.valueOf(hijriParts[2]);
        // Example: a day element of 12 gives 18, so day 5 becomes 23 before rolling.
        int daysLeftInMonth = 30 - monthStart;

        int month = hijriMonth;
        // Index 0 is not reached for months 1 to 12; February gets 29 when hijriYear meets the
        // Gregorian leap rule.
        int[] monthDays = {31, 31, 28 + (hijriYear % 400 == 0 || (hijriYear % 4 == 0 && hijriYear % 100 != 0) ? 1 : 0), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        long year = hijriYear;
        int currentDay = hijriDay;

        currentDay += daysLeftInMonth;
        // Subtracts whole months until the day fits, e.g. 40 in month 1 becomes 9 in month 2.
        while (currentDay > monthDays[month]) {
            currentDay -= monthDays[month];
            month++;
            if (month > 12) {
                month -= 12;
                year++;
                if (year == 2) {
                    monthDays[2] = 28 + (hijriYear % 400 == 0 || (hijriYear % 4 == 0 && hijriYear % 100 != 0) ? 1 : 0);
                }
            }
        }

        String[] gregorianParts = calendar.getHijriDateParts(
                year,
                (byte) month,
                (byte) currentDay
        );

        // Equals the start's day element again, e.g. 12; it gains one unless the shifted date's
        // day is "30" or the value is 1, then ten more are added, giving 23.
        int indexIsabukhi = 29 - daysLeftInMonth + 1;
        if (!gregorianParts[2].equals("30") && indexIsabukhi != 1) {
            indexIsabukhi++;
        }
        indexIsabukhi += 10;

        // Wraps past December: month 10 becomes 2 of the next year.
        int targetMonth = Integer.valueOf(hijriParts[1]) + 4;
        long targetYear = Integer.valueOf(hijriParts[0]);
        if (targetMonth > 12) {
            targetMonth -= 12;
            targetYear++;
        }

        // Elements 2, 3 and 4 give the day, month-name index and year of the "M." line and are
        // converted again below.
        String[] ahliHisabs = calendar.getHijriFirstDayInfo(
                targetYear,
                (byte) targetMonth,
                (byte) indexIsabukhi
        );

        // Supplies weekday index [3], pasaran index [4] and the day, month and year of the "H."
        // line.
        String[] hijriStart = calendar.getHijriDateParts(
                Long.valueOf(ahliHisabs[4]),
                Byte.valueOf(ahliHisabs[3]),
                Byte.valueOf(ahliHisabs[2])
        );

        // Repeated names at both ends let indices 0 to 12, 0 to 7 and 0 to 5 resolve.
        String[] bulanQamariyah = {"Dhulhijjah", "Muharrom", "Shofar", "R. Awal", "R. Tsani", "J. Ula", "J. Tsaniyah", "Rojab", "Syaban", "Ramadan", "Syawal", "Dzulqodah", "Dhulhijjah"};
        String[] bulanQamariyahJawa = {"Desember", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
        String[] hariArab = {"Sabtu", "Ahad", "Senin", "Selasa", "Rabu", "Kamis", "Jum'at", "Sabtu"};
        String[] hariJawa = {"Legi", "Pahing", "Pon", "Wage", "Kliwon", "Legi"};

        // One-digit days are zero-padded, so 7 prints as 07.
        return hariArab[Integer.valueOf(hijriStart[3])] + ' ' +
                hariJawa[Integer.valueOf(hijriStart[4])] + "\n" +
                (String.valueOf(ahliHisabs[2]).length() == 1 ? "0" : "") + ahliHisabs[2] + " " +
                bulanQamariyahJawa[Integer.valueOf(ahliHisabs[3])] + " " +
                ahliHisabs[4] + " M." + "\n" +
                (hijriStart[2].length() == 1 ? "0" : "") + hijriStart[2] + " " +
                bulanQamariyah[Integer.valueOf(hijriStart[1])] + " " +
                hijriStart[0] + " H.";
    }

    /**
     * Rolls a day that may run past its month forward through Gregorian month lengths, then
     * formats that date with CalendarRenderer's parts; e.g. day 100 of month 3 passes 31, 30 and
     * 31 days to reach 8 of month 6.
     */
    private String formatHijriDate(long hijriYear, int hijriMonth, int hijriDay) {
        int checkKabisat = ((hijriYear % 4 == 0)
                && ((hijriYear % 100) != 0))
                || ((hijriYear % 400) == 0)
                ? 1 : 0;
        int[] monthDays = {0, 31, 28 + checkKabisat, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        long currentYear = hijriYear;
        int incrementMonth = hijriMonth;
        int currentDay = hijriDay;

        while (currentDay > monthDays[incrementMonth]) {
            currentDay -= monthDays[incrementMonth];
            incrementMonth++;
            if (incrementMonth > 12) {
                incrementMonth -= 12;
                currentYear++;

                // Recomputed for each new year so February matches the year entered.
                checkKabisat = ((currentYear % 4 == 0)
                        && ((currentYear % 100) != 0))
                        || ((currentYear % 400) == 0)
                        ? 1 : 0;
                monthDays = new int[]{0, 31, 28 + checkKabisat, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            }
        }

        CalendarRenderer calendar = new CalendarRenderer();
        String[] hijriParts = calendar.getHijriDateParts(currentYear, (byte) incrementMonth, (byte) currentDay);
        String[] bulanQamariyah = {"Dhulhijjah", "Muharrom", "Shofar", "R. Awal", "R. Tsani", "J. Ula", "J. Tsaniyah", "Rojab", "Syaban", "Ramadan", "Syawal", "Dzulqodah", "Dhulhijjah"};
        String[] bulanQamariyahJawa = {"Desember", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
        String[] hariArab = {"Sabtu", "Ahad", "Senin", "Selasa", "Rabu", "Kamis", "Jum'at", "Sabtu"};
        String[] hariJawa = {"Legi", "Pahing", "Pon", "Wage", "Kliwon", "Legi"};

        return hariArab[Integer.valueOf(hijriParts[3])] + ' ' +
                hariJawa[Integer.valueOf(hijriParts[4])] + "\n" +
                (String.valueOf(currentDay).length() == 1 ? "0" : "") + currentDay + " " +
                bulanQamariyahJawa[incrementMonth] + " " +
                currentYear + " M." + "\n" +
                (hijriParts[2].length() == 1 ? "0" : "") + hijriParts[2] + " " +
                bulanQamariyah[Integer.valueOf(hijriParts[1])] + " " +
                hijriParts[0] + " H.";
    }

    /**
     * Run from onCreate and by both listeners after they write the key. An empty preference keeps
     * the old savedDate; a string without exactly three parts changes nothing, and non-numeric
     * parts throw NumberFormatException.
     */
    final void refreshDates() {
        if(!AppState.preferences.getValue("KalkulatorHari").equals("")){
            savedDate = AppState.preferences.getValue("KalkulatorHari");
        }

        if (savedDate.split(",").length == 3) {
            String[] results = savedDate.split(",");
            int tanggal = Integer.valueOf(results[0]),
                    bulan = Integer.valueOf(results[1]);

            long tahun = Long.valueOf(results[2]);

            firstDateText.setText(formatHijriDate(tahun, bulan, tanggal));
            // The start is day one, so the 40th day is tanggal + 39; day 10 gives 49, which is
            // rolled into the next month.
            fortyDayDateText.setText(formatHijriDate(tahun, bulan, tanggal + 40 - 1));
            hundredDayDateText.setText(formatHijriDate(tahun, bulan, tanggal + 100 - 1));
            thousandDayDateText.setText(formatHijriDate(tahun, bulan, tanggal + 1000 - 1));
            fullDateText.setText(formatHijriGregorianDate(tahun, bulan, tanggal));
        }
    }

    /**
     * Starts the wheel at AppState's gregorian fields, refreshed first when stale, or at savedDate
     * when it has three parts; the day is passed one lower and the month unchanged.
     */
    private void showHijriPicker(View v) {
        if (AppState.hijriDateStale) {
            AppState.computeHijriDate(true);
        }

        int initialDay = AppState.gregorianDay;
        int initialMonth = AppState.gregorianMonth;
        long initialYear = AppState.gregorianYear;

        if (savedDate.split(",").length == 3) {
            String[] results = savedDate.split(",");
            String andAgain = results[0];
            String butAgain = results[1];
            String onceAgain = results[2];

            initialDay = Integer.valueOf(andAgain);
            initialMonth = Integer.valueOf(butAgain);
            initialYear = Long.valueOf(onceAgain);
        }

        new WheelDatePickerDialog(
                v.getContext(),
                initialYear,
                initialMonth,
                initialDay - 1,
                new HijriPickerListener(this)).show();
    }

    /**
     * Starts at AppState's hijri fields or, when savedDate has three parts, at the year, month and
     * day elements CalendarRenderer gives for it; day and month are both passed one lower.
     */
    private void showGregorianPicker(View v) {
        if (AppState.hijriDateStale) {
            AppState.computeHijriDate(true);
        }
        int initialDay = AppState.hijriDay;
        int initialMonth = AppState.hijriMonth;
        long initialYear = AppState.hijriYear;

        if (savedDate.split(",").length == 3) {
            String[] results = savedDate.split(",");
            String andAgain = results[0];
            String butAgain = results[1];
            String onceAgain = results[2];

            CalendarRenderer calendar = new CalendarRenderer();

            String[] hijriParts = calendar.getHijriDateParts(
                    Long.valueOf(onceAgain),
                    Byte.valueOf(butAgain),
                    Byte.valueOf(andAgain)
            );

            initialDay = Byte.valueOf(hijriParts[2]);
            initialMonth = Byte.valueOf(hijriParts[1]);
            initialYear = Long.valueOf(hijriParts[0]);
        }

        new ArabicWheelDialog(
                v.getContext(),
                initialYear,
                (byte) (initialMonth - 1),
                (byte) (initialDay - 1),
                new GregorianPickerListener(this)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolsCalculatorHari);
        // Cleared before refreshDates so only the stored preference decides what is shown.
        savedDate = "";
        AppCompatButton calculateHariButton = (AppCompatButton) findViewById(ViewIds.calculateHariButton);
        AppCompatButton calculateDateButton = (AppCompatButton) findViewById(ViewIds.calculateDateButton);
        firstDateText = (AppCompatTextView) findViewById(ViewIds.firstDateText);
        fortyDayDateText = (AppCompatTextView) findViewById(ViewIds.fortyDayDateText);
        hundredDayDateText = (AppCompatTextView) findViewById(ViewIds.hundredDayDateText);
        thousandDayDateText = (AppCompatTextView) findViewById(ViewIds.thousandDayDateText);
        fullDateText = (AppCompatTextView) findViewById(ViewIds.fullDateText);

        NestedScrollView scrollView = (NestedScrollView) findViewById(ViewIds.scrollView);
        scrollView.setBackground(AppState.createBackgroundGradient(this));

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final Tools_Calculator_Hari_Activity activity = this;
        calculateHariButton.setOnClickListener(v -> activity.showHijriPicker(v));
        calculateDateButton.setOnClickListener(v -> activity.showGregorianPicker(v));

        refreshDates();
    }

    @Override
    protected void onDestroy() {
        // onStart sets AppState.networkReady and this clears it.
        super.onDestroy();
        AppState.networkReady = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is kept in the bundle; the date returns from preferences via refreshDates in
        // onCreate.
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }
}
