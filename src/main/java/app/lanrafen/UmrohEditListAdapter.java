/*
 * Shows a list of DateRecord rows in a RecyclerView. Each row's action image opens a popup menu,
 * and its choices launch Tools_Umroh_Edit_List_Activity, either plain or with an "ID" extra taken
 * from the row's title text. The list is held by reference, and each element must be a DateRecord.
 */
package app.lanrafen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solletor.lanrafen.Tools_Umroh_Edit_Activity;
import com.solletor.lanrafen.Tools_Umroh_Edit_List_Activity;

import java.util.List;

public class UmrohEditListAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;

    /**
     * The editing activity is kept only as a Context, for inflating popups and starting
     * activities.
     */
    public UmrohEditListAdapter(Tools_Umroh_Edit_Activity context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The title text holds the record's year (see bindItem), so that year becomes the menu
     * listener's itemId.
     */
    private void onMoreClicked(ItemHolder holder, View view) {
        showPopupMenu(
                view,
                holder.titleText.getText().toString()
        );
    }

    private void showPopupMenu(View anchor, String tagValue) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(AppStringIds.umrohItemMenu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MenuClickListener(
                anchor,
                tagValue
        ));
        popup.show();
    }

    public void bindItem(ItemHolder holder, int position) {
        // The cast throws ClassCastException if the list holds anything other than DateRecord.
        DateRecord p = (DateRecord) items.get(position);
        holder.titleText.setText(p.getYear());
        holder.subtitleText.setText(p.getMonth());
        holder.detailText.setText(p.getDay());
        holder.noteText.setText(p.getWeekday());
        holder.dateText.setText(p.getEventName());
        holder.statusText.setText(p.getEventTime());
        // The event date is stored as the image's tag, and MenuClickListener later reads it with
        // toString. A null tag here would make that constructor throw when the popup opens.
        holder.actionImage.setTag(p.getEventDate());

        // The listener is set again on each bind, so a recycled holder never keeps an earlier
        // row's click target.
        holder.actionImage.setOnClickListener(
                e -> onMoreClicked(holder, e)
        );
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.itemLayout, parent, false);
        // The explicit params make each row fill the parent's width whatever the inflated root
        // declares.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new ItemHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder instances.
        bindItem(
                (ItemHolder) holder,
                position
        );
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleText, subtitleText, detailText, noteText, dateText, statusText;
        AppCompatImageView actionImage;

        public ItemHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.titleText);
            subtitleText = itemView.findViewById(ViewIds.subtitleText);
            detailText = itemView.findViewById(ViewIds.detailText);
            noteText = itemView.findViewById(ViewIds.noteText);
            dateText = itemView.findViewById(ViewIds.dateText);
            statusText = itemView.findViewById(ViewIds.statusText);
            actionImage = itemView.findViewById(ViewIds.actionImage);
        }
    }

    class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

        String viewTag = "";
        String itemId = "";

        public MenuClickListener(View anchor, String tagValue) {
            // getTag comes from the image tag set in bindItem and must be non-null.
            viewTag = anchor.getTag().toString();
            itemId = tagValue;
        }

        private void openWithId() {
            // Any failure to build or start the intent is swallowed, so the menu click then does
            // nothing visible.
            try {
                Intent intent = new Intent(context, Tools_Umroh_Edit_List_Activity.class);
                intent.putExtra("ID", itemId);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        private void openPlain() {
            try {
                Intent intent = new Intent(context, Tools_Umroh_Edit_List_Activity.class);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Both handled items return true to consume the click. Any other id returns false so
            // the click is passed on.
            if (item.getItemId() == ViewIds.menuOpenList) {
                openPlain();
            } else if (item.getItemId() == ViewIds.menuOpenWithId) {
                openWithId();
            } else {
                return false;
            }
            return true;
        }
    }
}
