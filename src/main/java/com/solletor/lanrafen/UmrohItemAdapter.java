/*
 * Lists RecordData rows in a RecyclerView, each showing eight values prefixed with ": ", with a
 * menu icon that opens a popup. Choosing a popup item runs a two-stage background chain: a
 * SyncStatusTask keyed on the row's first value, whose string result starts an EditListTask. When
 * the EditListTask finishes, the handler swaps the activity's list to a new UmrohItemAdapter over
 * the results, or clears the list and shows a message. Both tasks start only when
 * AppState.isOnline reports a connection.
 */
package com.solletor.lanrafen;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.lanrafen.AppStringIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.RecordData;
import app.lanrafen.ViewIds;

import tasks.BackgroundTask;

public class UmrohItemAdapter extends RecyclerView.Adapter {
    
    /**
     * Raw list; bindItem casts each element to RecordData.
     */
    private        List items;
    private Tools_Umroh_Edit_Activity activity;
    /**
     * Looked up once from the activity. The menu handlers replace this view's adapter, so search
     * results take over the whole list.
     */
    RecyclerView recyclerView;
    
    public UmrohItemAdapter( final Tools_Umroh_Edit_Activity activity,final List items ) {
        this.activity  =   activity;
        this.items     =  items;
        recyclerView   =   (RecyclerView)activity.findViewById( ViewIds.recycler_umroh );
    }
    
    @Override
    public UmrohItemAdapter.UmrohViewHolder onCreateViewHolder( final ViewGroup     parent,
                                               final int viewType   ) {
        
        final View  itemView      =    LayoutInflater.from( parent.getContext()
                                       ).inflate( LayoutIds.item_umroh,
                                      parent,      false                );
        // -1 and -2 make each row span the list width and wrap its content height.
        itemView.setLayoutParams( new RecyclerView.LayoutParams(     -1, -2 ) );
        
        return new UmrohViewHolder(    itemView                   );
    }
    
    private void showPopupMenu( final View view, final String keyword ) {
        
        PopupMenu menu    =   new PopupMenu(     activity, view );
        menu.getMenuInflater().inflate(
                               AppStringIds.menu_umroh_item, menu.getMenu() );
        menu.setOnMenuItemClickListener(
                      new MenuItemClickHandler(   view, activity, keyword ) );
        
        menu.show();
    }
    
    private void onMenuButtonClick(  final UmrohViewHolder  holder,
                                              final View                  view   ) {
        
        // The keyword is the first value's displayed text, which still carries the ": " prefix
        // added in bindItem; the handler constructor strips it.
        showPopupMenu(   view, holder.textValue1.getText().toString() );
    }
    
    public void bindItem(    final UmrohViewHolder  holder,
                                     final int                   position        ) {
        
        // An element that is not a RecordData throws ClassCastException here.
        final RecordData   record  =   (RecordData) items.get( position );
        
        holder.textValue1.setText(  ": " + record.getValue1() );
        holder.textValue2.setText(    ": " + record.getValue2() );
        holder.textValue3.setText( ": " + record.getValue3() );
        holder.textValue4.setText(     ": " + record.getValue4() );
        holder.textValue5.setText(     ": " + record.getValue5() );
        holder.textValue6.setText(    ": " + record.getValue6() );
        holder.textValue7.setText(    ": " + record.getValue7() );
        holder.textValue8.setText(    ": " + record.getValue8() );
        
        // Set again on every bind because holders are recycled; the text is read at click time, so
        // the popup uses the row the holder currently shows.
        holder.menu.setOnClickListener(
            (View view) -> onMenuButtonClick( holder, view ) );
    }
    
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder
                                                        holder,  final int
                                                                 position  ) {
        
        // The cast holds because onCreateViewHolder only creates UmrohViewHolder instances.
        bindItem(   (UmrohViewHolder)holder, position           );
    }
    
    @Override
    public int getItemCount() { return items.size(); }
    
    class UmrohViewHolder extends RecyclerView.ViewHolder {
        
        AppCompatTextView textValue1;
        AppCompatImageView
                            menu;
        AppCompatTextView textValue2;
        AppCompatTextView textValue3;
        AppCompatTextView textValue4;
        AppCompatTextView textValue5;
        AppCompatTextView textValue6;
        AppCompatTextView textValue7;
        AppCompatTextView textValue8;
        
        public UmrohViewHolder( final View   view              ) {
                               super( view );
            
            textValue1 =(AppCompatTextView) view.findViewById( ViewIds.umroh_value_1   );
            textValue2 =  (   AppCompatTextView)  view.findViewById( ViewIds.umroh_value_2 );
            textValue3 =(AppCompatTextView) view.findViewById( ViewIds.umroh_value_3 );
            textValue4 = (AppCompatTextView)  view.findViewById( ViewIds.umroh_value_4   );
            textValue5 =(AppCompatTextView) view.findViewById( ViewIds.umroh_value_5   );
            textValue6 = (AppCompatTextView)  view.findViewById( ViewIds.umroh_value_6  );
            textValue7 = (AppCompatTextView)  view.findViewById( ViewIds.umroh_value_7     );
            textValue8 =  (AppCompatTextView)view.findViewById( ViewIds.umroh_value_8 );
            
            menu  = (AppCompatImageView) view.findViewById( ViewIds.umroh_menu );
        }
    }
    
    /**
     * Each popup gets its own handler that holds the row's keyword. The two menu items run the
     * same chain and differ only in the boolean passed to SyncStatusTask and in the message shown
     * for an empty result.
     */
    class MenuItemClickHandler implements
                             PopupMenu.OnMenuItemClickListener {
        String              keyword      =  "";
        Tools_Umroh_Edit_Activity activity;
        
        @Override
        public boolean onMenuItemClick( final MenuItem item ) {
            
            // Returning true marks the click as consumed; false leaves an unknown item to other
            // handling.
            final int    id  =  item.getItemId();
            if (    id  == ViewIds.menu_secondary )
                            showSecondarySearch();
            else if ( id  == ViewIds.menu_primary )
                            showPrimarySearch();
            else
                                         return false;
            
            return true;
        }
        
        private void showSecondarySearch(  ) {
            
            // Any exception while building or starting the task is caught and discarded, so a
            // failure leaves the screen unchanged with no message.
            try {
                
                // false selects the secondary mode of SyncStatusTask; the string it delivers is
                // passed on as the text of the later toast.
                BackgroundTask       searchTask =
                    new
SyncStatusTask( activity,
                                                keyword, false,   s
                                                            -> fetchSecondary( s ) );
                
                // Offline, the task is built but never started, and nothing is shown.
                if( AppState.isOnline( activity ) )
                    searchTask.start(       );
            }
            catch ( Exception e )     {       }
        }
        
        private void showPrimarySearch(        ) {
            
            try {
                
                // Same as the secondary search, but with true as the mode flag and results routed
                // through fetchPrimary.
                BackgroundTask      searchTask   =
                    new SyncStatusTask(   activity,
                                                keyword, true,
                                                             s -> fetchPrimary( s ) );
                if( AppState.isOnline( activity  ) )
                    searchTask.start(       );
            }
            
            catch ( Exception e )                               {      }
        }
        
        /**
         * Runs with the sync task's result and is skipped when offline; unlike the search methods,
         * it does not catch exceptions here.
         */
        private void fetchSecondary(            final String username ) {
            
            BackgroundTask       editTask  =
                new
EditListTask(   activity,
                                             true, "",
(records, results)            -> displayResultAlt(
                                                username,  records, results  )   );
            if( AppState.isOnline( activity ) )
                             editTask.start();
        }
        
        /**
         * A non-empty result replaces the list with a new adapter over the results and shows
         * username as a long toast. An empty result removes the child views, detaches the adapter
         * and shows a fixed message.
         */
        private void displayResultAlt( final String         username,
                                            final ArrayList records,
                                            final ArrayList items   ) {
            
            Toast toast;
            if( items.size() > 0 ) {
                
                UmrohItemAdapter  adapter
                    = new UmrohItemAdapter( activity, items );
                recyclerView
                    .setAdapter( adapter );
                toast = Toast.makeText( activity, username, Toast.LENGTH_LONG );
            }
            else { recyclerView.removeAllViews( );
                   recyclerView.setAdapter( null );
                   toast = Toast.makeText( activity, "Data belum tersedia",
                                                            Toast.LENGTH_LONG );   }
            toast.show();
        }
        
        /**
         * Primary counterpart of fetchSecondary; its results go to displayResult.
         */
        private void fetchPrimary(            final String username ) {
            
            BackgroundTask        editTask  =
                new
EditListTask(   activity,
                                                true,  "", (records, results)
                                                                -> displayResult( username, records, results )  );
            
            if( AppState.isOnline( activity ) )
                         editTask.start();
        }
        
        /**
         * Matches displayResultAlt except for the text of the empty-result message.
         */
        private void displayResult(      final String     username,
                                            final ArrayList  records,
                                            final ArrayList  items     ) {
            
            Toast     toast;
            if( items.size() > 0 ) {
                
                UmrohItemAdapter      adapter
                    = new UmrohItemAdapter( activity, items );
                recyclerView.setAdapter( adapter  );
                toast = Toast.makeText( activity, username, Toast.LENGTH_LONG );
            }
            else { recyclerView.removeAllViews( );
                   recyclerView.setAdapter( null );
                   toast = Toast.makeText( activity, "Data tidak tersedia", Toast.LENGTH_LONG );
            }
            
            toast.show();
        }
        
        public MenuItemClickHandler(                 final View      view,
                                            final Tools_Umroh_Edit_Activity
                                                                    activity,
                                            final String               username ) {
            
            // replace removes every ": " rather than only the leading one, so ": A: B" becomes
            // "AB".
            keyword         =     username.replace( ": ", "" );
            this.activity   =  activity;
        }
    }
}
