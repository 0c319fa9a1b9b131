/*
 * Displays a list of SoundEntry records, one Tabel per item, by splitting "!"-separated fields
 * into table rows and summary rows. Every created holder is also kept in holders so clearTables
 * can empty all tables at once.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import custom.Tabel;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTableAdapter extends RecyclerView.Adapter {
    private Context context;
    private List data;
    private List holders = new ArrayList();

    public ScheduleTableAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Fills one table from data at position i: the first field is the title and the label the
     * method; the second and third fields split on "!" into row titles and values paired by index,
     * the fourth into summary rows. A row is added only when the index exceeds the table's current
     * count. If the second field holds no "!", all rows are removed instead. The third field must
     * yield at least as many parts as the second; otherwise the exception is swallowed and the
     * table stays partly filled.
     */
    public void bindRow(ScheduleTableAdapter.TableViewHolder holder, int i) {
        try {

            SoundEntry schedule = (SoundEntry) data.get(i);
            holder.table.clearData();
            holder.table.setTitelGarapan(schedule.getFirst());
            holder.table
                    .setMetode(schedule.getLabel());
            String[] arrSurah = schedule.getSecond()
                    .split("!");
            String[] arrAyat = schedule.getThird()
                    .split("!");
            String[] arrTamat = schedule.getFourth()
                    .split("!");
            if (arrSurah.length > 1) {
                for (int j = 0; j < arrSurah.length; j++) {
                    if (j > holder.table.getCount()) {
                        holder.table.addRow();
                    }
                    holder.table.setRowTitle(j, arrSurah[j]);
                    holder.table.setRowValue(j, arrAyat[j]);
                }
            } else {
                holder.table.removeRows();
            }

            for (int k = 0; k < arrTamat.length; k++) {
                if (k > holder.table.getCountRingkasan()) {
                    holder.table.addSummaryRow();
                }
                holder.table.setSummary(k, arrTamat[k]);
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }
    }

    @Override
    public ScheduleTableAdapter.TableViewHolder onCreateViewHolder(ViewGroup view, int i) {
        LayoutInflater from = LayoutInflater.from(view.getContext());
        View inflate = from
                .inflate(LayoutIds.itemTabel, view, false);
        // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height constants.
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        holders.add(new ScheduleTableAdapter.TableViewHolder(inflate));

        return (ScheduleTableAdapter.TableViewHolder) holders.get(holders.size() - 1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Clears the data of every table ever created, bound or not; exceptions are ignored.
     */
    public void clearTables() {
        try {
            for (int i = 0; i < holders.size(); i++) {
                ((ScheduleTableAdapter.TableViewHolder) holders.get(i)).table.clearData();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        bindRow((ScheduleTableAdapter.TableViewHolder) viewholder, i);

    }

    class TableViewHolder extends RecyclerView.ViewHolder {
        Tabel table;


        public TableViewHolder(View view) {
            super(view);
            table = view.findViewById(ViewIds.tabel);


        }
    }
}
