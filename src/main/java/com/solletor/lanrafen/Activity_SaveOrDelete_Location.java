/*
 * Lets the user save named locations with latitude, longitude and altitude to a LocationDatabase,
 * pick saved ones from a spinner and delete them. The whole form is built in code, and each view
 * gets a resource id so that every later method finds it again through findViewById instead of
 * keeping a field. onCreate opens the store, builds the layout and then fills the spinner. Saving
 * runs from the button to confirmSave for validation, through a Yes/No dialog to saveLocation and
 * then refreshSpinner. Deleting checks the spinner count, asks through a dialog, parses the id
 * from the selected entry and refreshes.
 */
package com.solletor.lanrafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class Activity_SaveOrDelete_Location extends Activity {
	
    /**
     * Set in onCreate before buildLayout or refreshSpinner run, so every other method can assume
     * it is present.
     */
    private LocationDatabase locationStore = null;

    /**
     * Returns the store's current maximum id, or 1000 if getMaxId throws; saveLocation adds one,
     * so a maximum of 1005 gives 1006 and a failure gives 1001.
     */
    private int nextLocationId() {
        int locationId = 1000;
        try {
            locationId = locationStore.getMaxId();
        } catch (Exception ex) {}
        return locationId;
    }
    
	private void refreshSpinner() {
        EditText EditText_Nama = (EditText) findViewById(R.id.MyLocation_Nama);
        EditText EditText_LT = (EditText) findViewById(R.id.MyLocation_LT);
        EditText EditText_BT = (EditText) findViewById(R.id.MyLocation_BT);
        EditText EditText_TT = (EditText) findViewById(R.id.MyLocation_TT);
        Spinner locationListSpinner = (Spinner) findViewById(R.id.MyLocation_Spinner);
        
        // If anything here throws, the exception is swallowed and both the spinner's old adapter
        // and the typed field values stay as they were.
        try {
            ArrayList<String> userTable = locationStore.getLocationList();
            // Sorts the list in place as plain strings, so an entry starting "10." comes before
            // one starting "9.".
            Collections.sort(userTable);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, userTable); 
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
            locationListSpinner.setAdapter(adapter);
            // Clearing the form here means it is emptied after a successful save or delete, and
            // also on the first load.
            EditText_Nama.setText("");
            EditText_LT.setText("");
            EditText_BT.setText("");
            EditText_TT.setText("");
        } catch (Exception ex) {}
    }
	
	private void confirmSave(){
		boolean isError_T	= false;
		boolean isError_L	= false;
		boolean isError_TT	= false;

		EditText EditText_Nama = (EditText) findViewById(R.id.MyLocation_Nama);
		EditText EditText_LT = (EditText) findViewById(R.id.MyLocation_LT);
		EditText EditText_BT = (EditText) findViewById(R.id.MyLocation_BT);
		
		// Only an exactly empty name is rejected; a name of spaces passes.
		isError_T=EditText_Nama.getText().toString().equals("");

		//LT
		isError_L=EditText_LT.getText().toString().equals("");
		// A latitude is accepted only when it is strictly between -60 and 60; both bounds are
		// rejected. Text that does not parse, such as "-" alone, is rejected as well.
		try { if(!isError_L) isError_L=(Float.parseFloat (EditText_LT.getText().toString())<=-60.0f || Float.parseFloat (EditText_LT.getText().toString())>= 60.0f )?true:false; } catch (NumberFormatException ex) { isError_L=true; }
		
		//BT
		isError_TT=EditText_BT.getText().toString().equals("");
		// isError_TT holds the longitude result; a longitude must lie strictly between -180 and
		// 180, so "180" fails and "179.9" passes. The altitude field is not checked and is stored
		// as typed.
		try { if(!isError_TT) isError_TT=(Float.parseFloat (EditText_BT.getText().toString())<=-180.0f || Float.parseFloat (EditText_BT.getText().toString())>= 180.0f )?true:false; } catch (NumberFormatException ex) { isError_TT=true; }
		
		// Only the first failing check is reported, in the order name, latitude, longitude.
		if(isError_T){
			Toast.makeText(this,"Nama tempat harus diisi.", Toast.LENGTH_LONG).show();
		}
		else 
		if(isError_L){
			Toast.makeText(this,"Lintang tempat tidak valid. masukkan lintang tempat mulai dari -60.00 sampai 60.00", Toast.LENGTH_LONG).show();
		}
		else 
		if(isError_TT){
			Toast.makeText(this,"Bujur tempat tidak valid. masukkan bujur tempat mulai dari -180.00 sampai 180.00", Toast.LENGTH_LONG).show();
		}
		else{ //data valid, minta konfirmasi sebelum menyimpan
	        String messageToDisplay="Anda yakin akan menyimpan lokasi ini ?";
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(messageToDisplay);
	        builder.setCancelable(true);
	        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                 @Override
	            	 public void onClick(DialogInterface dialog, int id) {
	                         dialog.cancel();
	                         // saveLocation reads the fields again at click time, so the values
	                         // stored are whatever the fields hold when Yes is pressed.
	                         saveLocation();
			        }
	        });
	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                 @Override
	            	 public void onClick(DialogInterface dialog, int id) {
	                         dialog.cancel();
	        	}
	        });
	        AlertDialog alert11 = builder.create();
	        alert11.show();
		}
	}
	
	/**
	 * Column names and values are paired by position, so both arrays must keep the same order and
	 * length. IDProv is always stored as "1000", and the coordinates are saved as the text that
	 * was typed.
	 */
	private void saveLocation(){
		EditText EditText_Name = (EditText) findViewById(R.id.MyLocation_Nama);
		EditText EditText_LT = (EditText) findViewById(R.id.MyLocation_LT);
		EditText EditText_BT = (EditText) findViewById(R.id.MyLocation_BT);
		EditText EditText_TT = (EditText) findViewById(R.id.MyLocation_TT);
 
		String[] columnNamesArray = { "ID", "IDProv", "Nama", "Latitude","Longitude","Altitude" };
		String[] columnValuesArray = { 
				String.valueOf(nextLocationId()+1),   //id lokasi
                "1000",   
                EditText_Name.getText().toString(), 
                EditText_LT.getText().toString(), 
                EditText_BT.getText().toString(), 
                EditText_TT.getText().toString() };

		try {
			// On success the refresh also clears the form; on failure the fields keep their text
			// so the user can try again.
			locationStore.insertRow("Daerah", columnNamesArray,columnValuesArray);
	        Toast.makeText(this,"Lokasi telah disimpan", Toast.LENGTH_LONG).show();
	        refreshSpinner();
		} catch (Exception ex) {
	        Toast.makeText(this,"Proses penyimpanan gagal",  Toast.LENGTH_LONG).show();
	    } 
	}
	
	private void confirmDelete(){
        String messageToDisplay="Anda yakin akan menghapus lokasi terpilih ?";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageToDisplay);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                 @Override
            	 public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                         try{
                        	 Spinner locationListSpinner = (Spinner) findViewById(R.id.MyLocation_Spinner);
                             // A null selected item throws here, and the outer Throwable catch
                             // ends the handler without a message.
                             if (locationListSpinner.getSelectedItem().toString().equals("")) {
                                     Toast toast = Toast.makeText(getBaseContext(), "Tidak ditemukan lokasi yg akan dihapus. silahkan tentukan lokasi yang akan dihapus", Toast.LENGTH_LONG);
                                     toast.show();
                             } else {
                                     String lokasiList = locationListSpinner.getSelectedItem().toString();
                                     // The id is the text before the first "."; for "12.Jakarta"
                                     // this is "12". With no dot, indexOf gives -1, substring
                                     // throws, and the catch skips the delete without any message.
                                     int indexPos=lokasiList.indexOf(".");
                                     String selectedId=lokasiList.substring(0, indexPos);
                                     locationStore.delete(selectedId);
                                     refreshSpinner();
                        } }catch(Throwable e){
                                //do nothing
                        }
        		}
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                 @Override
            	 public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
        	}
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
	}
	
	private void buildLayout(){
        // The views are added to the save_location RelativeLayout from the content view, so
        // setContentView must have run first.
        RelativeLayout cintaLayout=(RelativeLayout) this.findViewById(R.id.save_location);
        ScrollView mScrollView=new ScrollView(this);
        mScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        cintaLayout.addView(mScrollView);
		
		TableLayout mTableLayout=new TableLayout(this);
        mScrollView.addView(mTableLayout);
        
		Button btnCurrentlocation=new Button(this); 
		btnCurrentlocation.setText("Lokasi Saat ini"); 
		btnCurrentlocation.setTextColor(Color.WHITE); 
		mTableLayout.addView(btnCurrentlocation);
		
		String []label={"Nama","Lintang Tempat","Bujur Tempat","Tinggi Tempat"};
        int[] InputViewIds = new int[] { R.id.MyLocation_Nama,R.id.MyLocation_LT,R.id.MyLocation_BT, R.id.MyLocation_TT};
        String []hint ={"Ketik nama tempat","Ketik dalam format desimal","Ketik dalam format desimal","Ketik dalam format desimal"};
		
        TableRow.LayoutParams rowParam=new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        
        Display display=getWindowManager().getDefaultDisplay();
        // This is the display width in pixels and is used for the width of the input fields.
        int colWidth =display.getWidth();
        
        for(int i=0;i<label.length;i++){
	        TableRow mTableRow=new TableRow(this);
	        mTableRow.setLayoutParams(rowParam);
	        
	        TextView mTextView1=new TextView(this);
	        mTextView1.setText(label[i]);
	        mTextView1.setTextColor(Color.WHITE);
	        
	        TextView mTextView2=new TextView(this);
	        mTextView2.setText(":");
	        mTextView2.setTextColor(Color.WHITE);
	        
	        EditText mEditText = new EditText(this);
	        mEditText.setText("");
	        // These ids let confirmSave, saveLocation, refreshSpinner and the button handlers find
	        // the fields later.
	        mEditText.setId(InputViewIds[i]);
	        mEditText.setTextColor(Color.WHITE);
	        // The label has not been laid out yet, so getWidth returns 0 and the width is simply
	        // the display width minus 300, for example 1080 − 300 = 780 pixels.
	        mEditText.setWidth(colWidth - mTextView1.getWidth() - 300);
	        mTableRow.addView(mTextView1);
	        mTableRow.addView(mTextView2);
	        mTableRow.addView(mEditText);
	        mEditText.setHint(hint[i]);
	        // Every field except the name gets a signed decimal number keyboard.
	        if(i>0) mEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL |InputType.TYPE_NUMBER_FLAG_SIGNED |InputType.TYPE_CLASS_NUMBER);
	        
	        mTableLayout.addView(mTableRow);
        }
        
		Button btnSaveLocation=new Button(this); 
		btnSaveLocation.setText("Simpan"); 
		btnSaveLocation.setTextColor(Color.WHITE); 
		mTableLayout.addView(btnSaveLocation);

		//SPINNER lokasi
		TextView mTextView=new TextView(this);
        mTextView.setText("My Location :");
        mTextView.setPadding(0, 30, 0, 0);
        mTextView.setTextColor(Color.WHITE);
        
		Spinner mLocationListSpinner = new Spinner(this);
		mLocationListSpinner.setId(R.id.MyLocation_Spinner);
		mTableLayout.addView(mTextView);
		mTableLayout.addView(mLocationListSpinner); 
		
		Button btnDeleteLocation=new Button(this); 
		btnDeleteLocation.setText("Hapus"); 
		btnDeleteLocation.setTextColor(Color.WHITE); 
		mTableLayout.addView(btnDeleteLocation);
		
        // Copies the current location from LanrafenSettings into all four fields without
        // validating it; a later Save still runs the normal checks.
        btnCurrentlocation.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    				((EditText) findViewById(R.id.MyLocation_Nama)).setText(LanrafenSettings.lokasiName);
    				((EditText) findViewById(R.id.MyLocation_LT)).setText(String.valueOf(LanrafenSettings.lokasiLatitude)); 
    				((EditText) findViewById(R.id.MyLocation_BT)).setText(String.valueOf(LanrafenSettings.lokasiLongitude)); 
    				((EditText) findViewById(R.id.MyLocation_TT)).setText(String.valueOf(LanrafenSettings.lokasiAltitude));
    		}
        });

        btnSaveLocation.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			confirmSave();
    		}
        });
        
        btnDeleteLocation.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
                Spinner locationListSpinner = (Spinner) findViewById(R.id.MyLocation_Spinner);
                // The dialog is offered only when the spinner has at least one entry.
                if (locationListSpinner.getCount() > 0) confirmDelete();
    		}
        });       
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_or_delete_location);

        locationStore = new LocationDatabase(this);
        // buildLayout must come before refreshSpinner, which finds the spinner and fields by their
        // ids.
        buildLayout();
        refreshSpinner();
    }
}
