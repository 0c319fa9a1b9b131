/*
 * Drives a RecyclerView of month grids and the agenda list under it. The constructor's array gives
 * both the item count and the view types, and each view type is also inflated as a layout
 * resource. onCreateViewHolder records each holder in holders, adjusts mode and hasPair, wires the
 * previous and next buttons, and fills the month at once through bindMonth. bindMonth reads the
 * shared AppState date fields and hands the grid to CalendarRenderer. reloadEvents then queries
 * agendas for the stored month and replaces the adapter on AppState.mainRecyclerView.
 */
package com.solletor.lanrafen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lanrafen.AnimIds;
import app.lanrafen.ViewIds;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Created holders, indexed by the viewType argument of bindMonth and by mode. When the list is
     * empty and mode is nonzero, the same holder is stored twice.
     */
    protected ArrayList holders = new ArrayList();
    /**
     * Is 0 or 1. It becomes 1 when a second distinct holder is added and goes back to 0 when index
     * 0 is replaced. When it is 1, the previous and next buttons move in the opposite direction.
     */
    public int mode=0;
    /**
     * Each entry is returned as the item view type, which onCreateViewHolder then inflates as a
     * layout id.
     */
    private int[] viewTypes;
    /**
     * True only after the first holder has been stored at both index 0 and index 1.
     */
    private boolean hasPair;

    public CalendarAdapter(int[] viewTypes)
    {
        super();
        this.viewTypes=viewTypes;
    }

    /**
     * A viewType of 1 renders the Hijri calendar and any other value renders the Gregorian one. A
     * bulan of -1 or 1 shifts the stored "year,month" by one month, and 0 keeps the current
     * AppState month. Any exception makes the method return false.
     */
    public boolean bindMonth(int viewType,int bulan)
    {
        boolean hijri=viewType==1;
        long tahun=0;

        try {
            // Recomputes the cached Hijri date first, so that hijriYear and hijriMonth are current
            // before they are read.
            if (AppState.hijriDateStale) {
                AppState.computeHijriDate(false);
            }

            if (holders.size() < viewType) return false;

            View v = ((RecyclerView.ViewHolder) holders.get(viewType)).itemView;

            tahun = AppState.gregorianYear;
            int localBulan = AppState.gregorianMonth;

            if (hijri) {
                tahun = AppState.hijriYear;
                localBulan = AppState.hijriMonth;
            }

            // Example: "1445,12" with bulan 1 gives month 13, which wraps to year 1446, month 1.
            // "2024,1" with -1 gives 0, which wraps to 2023, month 12. If the split does not give
            // exactly two parts, the current year and month are kept.
            if (bulan == -1 || bulan == 1) {
                // stored as "year,month"
                String[] date = hijri ?
                        AppState.hijriWeekdayName.split(",") :
                        AppState.hijriMonthName.split(",");

                if (date.length == 2) {
                    tahun = Long.valueOf(date[0]);
                    localBulan = (Integer.valueOf(date[1]) + bulan);

                    if (localBulan > 12) {
                        tahun += 1;
                        localBulan -= 12;
                    }

                    if (localBulan < 1) {
                        tahun -= 1;
                        localBulan += 12;
                    }
                }
            }

            CalendarRenderer renderer = new CalendarRenderer();
            // These shared location texts are emptied before every render, and refreshHolder does
            // the same.
            AppState.latitudeText = "";
            AppState.longitudeText = "";
            AppState.locationName = "";
            AppState.cityName = "";

            // The month is always in 1..12 here, so it fits in a byte.
            byte month = (byte) localBulan;

            boolean result = false;
            if (hijri) {
                result = renderer.fillHijriCalendar(v,tahun,month);
            } else {
                result = renderer.fillMasehiCalendar(v,tahun,month);
            }

            // Rebuilds the agenda list so that it matches the month just drawn.
            reloadEvents();
            return result;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Renders an explicit year and month into the holder at index mode. Unlike bindMonth, the
     * calendar type comes from LanrafenSettings.kalenderHijri. There is no catch here, so
     * exceptions reach the caller.
     */
    public boolean refreshHolder(long pYear,byte pMonth)
    {
        View v = ((RecyclerView.ViewHolder) holders.get(this.mode)).itemView;

        CalendarRenderer renderer = new CalendarRenderer();
        AppState.latitudeText="";
        AppState.longitudeText="";
        AppState.locationName="";
        AppState.cityName="";

        boolean result=false;
        if(LanrafenSettings.kalenderHijri)
        {
            result = renderer.fillHijriCalendar(v,pYear,pMonth);
        } else {
            result = renderer.fillMasehiCalendar(v,pYear,pMonth);
        }

        reloadEvents();

        return result;
    }

    /**
     * Builds the WHERE clause from the stored "year,month". For example, "1445,9" in Hijri mode
     * gives " Where (TahunHijri =1445 AND BulanHijri =9)". If parsing or the query fails, the
     * empty list is still installed as the new adapter.
     */
    public void reloadEvents()
    {
        DatabaseHelper db = new DatabaseHelper(AppState.activityRef);
        ArrayList agendas = new ArrayList<>();

        try {
            String[] date = LanrafenSettings.kalenderHijri ?
                    AppState.hijriWeekdayName.split(",") :
                    AppState.hijriMonthName.split(",");

            String filter = LanrafenSettings.kalenderHijri ?
                    " Where (TahunHijri ="+date[0]+" AND BulanHijri ="+date[1]+")" :
                    " Where (TahunMasehi ="+date[0]+" AND BulanMasehi ="+date[1]+")" ;

            agendas = db.queryAgendas(filter);
        } catch (Exception e) {}

        CalendarListAdapter calendarListAdapter = new CalendarListAdapter(AppState.activityRef, agendas);
        AppState.mainRecyclerView.setAdapter(calendarListAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2)
    {
        // p2 is the view type, which is used directly as the layout resource to inflate.
        View v=LayoutInflater.from(p1.getContext()).inflate(p2,p1,false);

        RecyclerView.ViewHolder h=new MonthViewHolder(v);
        // Covers four cases: the first holder in mode 0 is stored once; the first holder otherwise
        // is stored twice and sets hasPair; a second holder switches to mode 1; any later holder
        // replaces index 0 and resets mode and hasPair.
        if (mode==0&&(holders.size()==0))
            holders.add(h);
        else if (holders.size()==0) {
            holders.add(h);
            holders.add(h);
            hasPair=true;
        } else if (holders.size()<2)
        {
            holders.add(h);
            mode=1;
        } else{
            hasPair=false;
            mode=0;
            holders.set(0,h);
        }

        AppCompatImageButton btnPrev=v.findViewById(ViewIds.previousButton);
        AppCompatImageButton btnNext=v.findViewById(ViewIds.nextButton);

        btnPrev.setOnClickListener(new PrevClickListener());
        btnNext.setOnClickListener(new NextClickListener());

        // In mode 1 the last holder, at index 1, is bound, which bindMonth renders as Hijri. Both
        // mode 0 paths render index 0 as Gregorian.
        int pos = mode;

        if (pos == 1)
            pos = holders.size() - 1;
        else
        if (!hasPair) {
            bindMonth(0,0);
            return h;
        }

        bindMonth(pos,0);
        return h;
    }

    /**
     * Steps the calendar back one month, or forward in mode 1, using the view type chosen by
     * settings. The pager buttons are toggled only while the calendar scroll view is visible.
     * btn_pager_up shows when the relevant image view is null, and btn_pager_down shows when it
     * exists.
     */
    public class PrevClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v)
        {
            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickAnimation));

            int bulan=-1;
            if (mode==1) bulan=1;

            bindMonth(LanrafenSettings.kalenderHijri ? 1 : 0, bulan);

            reloadEvents();

            HorizontalScrollView horizontalScrollView = AppState.activityRef.findViewById(ViewIds.calendar_scroll);
            AppCompatImageButton btnReload = AppState.activityRef.findViewById(ViewIds.btn_pager_up);
            AppCompatImageButton btnSettings = AppState.activityRef.findViewById(ViewIds.btn_pager_down);

            boolean hijri = LanrafenSettings.kalenderHijri;
            int scrollVisibility = horizontalScrollView.getVisibility();

            if (hijri) {
                if (scrollVisibility != View.VISIBLE) {
                    return;
                }
                // Hijri mode keys the toggle on footerImageView, and Gregorian mode keys it on
                // headerImageView.
                btnReload.setVisibility(AppState.footerImageView != null ? View.GONE : View.VISIBLE);
                btnSettings.setVisibility(AppState.footerImageView != null ? View.VISIBLE : View.GONE);
            } else {
                int y = scrollVisibility;
                if (y != View.VISIBLE) {
                    return;
                }
                btnReload.setVisibility(AppState.headerImageView != null ? View.GONE : View.VISIBLE);
                btnSettings.setVisibility(AppState.headerImageView != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Mirrors PrevClickListener with the directions swapped: it moves forward one month, or back
     * in mode 1.
     */
    public class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v)
        {
            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickAnimation));

            int bulan=1;
            if (mode==1) bulan=-1;

            bindMonth(LanrafenSettings.kalenderHijri ? 1 : 0, bulan);

            reloadEvents();

            HorizontalScrollView horizontalScrollView = AppState.activityRef.findViewById(ViewIds.calendar_scroll);
            AppCompatImageButton btnReload = AppState.activityRef.findViewById(ViewIds.btn_pager_up);
            AppCompatImageButton btnSettings = AppState.activityRef.findViewById(ViewIds.btn_pager_down);

            boolean hijri = LanrafenSettings.kalenderHijri;
            int scrollVisibility = horizontalScrollView.getVisibility();

            if (hijri) {
                if (scrollVisibility != View.VISIBLE) {
                    return;
                }
                btnReload.setVisibility(AppState.footerImageView != null ? View.GONE : View.VISIBLE);
                btnSettings.setVisibility(AppState.footerImageView != null ? View.VISIBLE : View.GONE);
            } else {
                int y = scrollVisibility;
                if (y != View.VISIBLE) {
                    return;
                }
                btnReload.setVisibility(AppState.headerImageView != null ? View.GONE : View.VISIBLE);
                btnSettings.setVisibility(AppState.headerImageView != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return viewTypes.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int p2)
    {}

    @Override
    public int getItemViewType(int position)
    {
        return viewTypes[position];
    }

    @Override
    public long getItemId(int p1)
    {
        // Looks up the holder by adapter position in holders, so the position must be below
        // holders.size().
        return ((RecyclerView.ViewHolder) holders.get(p1)).getItemId();
    }

    /**
     * Notifies each stored index as changed, then empties the list, so the next onCreateViewHolder
     * takes the first-holder branch again. Exceptions are swallowed.
     */
    public void clearHolders() {
        try {
            int i = 0;
            while (i < holders.size()) {
                notifyItemChanged(i);
                i++;
            }

            holders.clear();
        } catch (Exception e) {
        }
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder
    {
        public MonthViewHolder(View view)
        {
            super(view);
        }
    }
}
