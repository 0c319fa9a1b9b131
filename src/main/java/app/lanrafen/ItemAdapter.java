/*
 * Binds a list of DateRecord rows into a RecyclerView, filling six labels and giving each row an
 * action icon that opens a popup menu. One menu item shows the row's event date in a DetailDialog.
 * The other launches the system account chooser when no email is known, and opens a
 * TelegramContactDialog for the row once one is. The email is shared adapter state: bind reloads
 * it from the DFEmail preference, and the chooser result, received through the launcher registered
 * in the constructor, writes it back.
 */
package app.lanrafen;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solletor.lanrafen.AppState;
import com.solletor.lanrafen.Tools_Umroh_Activity;
import com.solletor.lanrafen.TelegramContactDialog;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
  /**
   * Raw list; every element must be a DateRecord, because bind casts it.
   */
  private List items;
  ActivityResultLauncher<Intent> accountLauncher;
  /**
   * One value for the whole adapter, not per row; an empty string means no account is known yet.
   */
  String email="";
  private Context context;

  class ItemViewHolder extends RecyclerView.ViewHolder {
    AppCompatTextView label1, label2, label3, label4, label5, label6;
    AppCompatImageView icon;

    public ItemViewHolder(View view) {
      super(view);
      label1=itemView.findViewById(ViewIds.titleText);
      label2=itemView.findViewById(ViewIds.subtitleText);
      label3=itemView.findViewById(ViewIds.detailText);
      label4=itemView.findViewById(ViewIds.noteText);
      label5=itemView.findViewById(ViewIds.dateText);
      label6=itemView.findViewById(ViewIds.statusText);
      icon=itemView.findViewById(ViewIds.actionImage);
    }
  }

    public ItemAdapter(Context context, List items) {

        this.context = context;
        this.items = items;
        // The context must be a Tools_Umroh_Activity, and registration has to happen before that
        // activity reaches STARTED, so the adapter must be built early, for example in onCreate.
        accountLauncher = ((Tools_Umroh_Activity) context).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // There are no request codes
                    saveAccountEmail(context,result);

                }
        );
    }

    /**
     * Acts only when the result code equals RESULT_OK. Takes the account name chosen in the result;
     * with none, email keeps its earlier value. The name is stored under DFEmail only when
     * non-empty.
     */
    private void saveAccountEmail(Context context, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            String chosen = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
            if(chosen != null) email=chosen;
            if(!email.equals("")){
                AppState.preferences.putValue("DFEmail",email);
            }
        }
    }

  class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    String tag="";
    String key="";


    public MenuItemListener(View menuButton,String param1){
        // tag comes from the tapped icon's tag, which bind sets to the event date; key is the
        // row's first label text.
        tag= menuButton.getTag().toString();
        key=param1;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

      // Returning true marks the click as handled; any other item returns false, leaving it
      // unhandled here.
      if (menuItem.getItemId() == ViewIds.detailItem) {
        showDetailDialog();

        // Handle menu item 1 click
        return true;
      }
      if (menuItem.getItemId() == ViewIds.accountItem) {

          showAccountOrDetail();

        // Handle menu item 2 click
        return true;
      }
      return false;
    }

      private void showDetailDialog() {
          try {
              DetailDialog detailDialog = new DetailDialog(context, tag);
              detailDialog.show();
              // After show, the window is centred and sized to the full screen width and its
              // content height; any failure is swallowed.
              Window s = detailDialog.getWindow();
              s.setGravity(Gravity.CENTER);
              s.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
          } catch (Exception ex) {
          }
      }

      private void showAccountOrDetail() {
          try {

              // With no stored email the account chooser is launched, limited to Google accounts;
              // only once an email exists does this item open the contact dialog.
              if(email.equals(""))
              {
                  Intent intent = AccountManager.newChooseAccountIntent(null, null,
                          new String[]{"com.google"},
                          null, null, null, null);

                  try {
                      accountLauncher.launch(intent);
                  } catch (Exception ex){
                      ex.getMessage();
                      ex.getMessage();
                  }
              }
              else {
                  // key is the row's first label, which bind fills from the record's year.
                  TelegramContactDialog detailDialog = new TelegramContactDialog(context, key);
                  detailDialog.show();
                  Window s = detailDialog.getWindow();
                  s.setGravity(Gravity.CENTER);
                  s.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
              }
          } catch (Exception ex) {
          }
      }

  }

  public  void bind(final ItemViewHolder viewHolder, final int pos){
    DateRecord i = (DateRecord) items.get(pos);
    // The labels map in order to year, month, day, weekday, event name and event time.
    viewHolder.label1.setText(i.getYear());
    viewHolder.label2.setText(i.getMonth());
    viewHolder.label3.setText(i.getDay());
    viewHolder.label4.setText(i.getWeekday());
    viewHolder.label5.setText(i.getEventName());
    viewHolder.label6.setText(i.getEventTime());
    viewHolder.icon.setTag(i.getEventDate());
      // The shared email is refreshed from preferences on every bind, replacing whatever the
      // chooser result left in it.
      email = AppState.preferences.getValue("DFEmail");

      // A new listener is set on each bind, so a recycled holder acts on the record it currently
      // shows.
      viewHolder.icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Show the PopupMenu
        // Initialize the PopupMenu with the menu resource
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(AppStringIds.popupMenuId, popupMenu.getMenu());

        // Set the PopupMenu's click listener
        popupMenu.setOnMenuItemClickListener(new MenuItemListener(view,viewHolder.label1.getText().toString()));
        popupMenu.show();
      }
    });

  }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.itemLayout, parent,false);
        // set the view's size, margins, paddings and layout parameters
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(itemView);
    }



  @Override
  public int getItemCount() { return items.size(); }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only ItemViewHolder instances.
    bind((ItemAdapter.ItemViewHolder) holder, position);
  }

}
