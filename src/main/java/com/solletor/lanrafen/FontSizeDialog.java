/*
 * Lets the user adjust five font sizes for one calendar, either Hijri or Masehi as chosen at
 * construction, and pushes each change into that calendar's view holder. The arrays fontKeys and
 * dimenIds and the five value labels share one index order: 0 is hari, 1 is pasaran, and 2 to 4
 * are tgl1 to tgl3. Sizes are kept in AppState.preferences as float strings. The constructor seeds
 * them from resource dimensions, onCreate reads them into the labels, and each plus, minus or
 * reset click rewrites them and then calls applySize. The reset label shows only while some stored
 * size differs from its resource default.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import custom.Tgl;

import app.lanrafen.DimenIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

/**
 * Every view field stays null until onCreate runs, so the click listeners can only be built after
 * the lookups there.
 */
public class FontSizeDialog extends Dialog {

	// fields
	Context context;
	AppCompatTextView 
	resetLabel,
	hariView,
	tgl1View,
	tgl2View,
	tgl3View,
	pasaranView;
	AppCompatImageButton 
	hariPlus, 
	tgl1Plus, 
	tgl2Plus, 
	tgl3Plus, 
	pasaranPlus, 
	plusAll, 
	hariMinus, 
	tgl1Minus, 
	tgl2Minus, 
	tgl3Minus, 
	pasaranMinus, 
	minusAll;
	/**
	 * When true, the dialog uses the Hijri keys, the Hijri dimensions and holder slot 1; when
	 * false, it uses the Masehi ones and slot 0.
	 */
	boolean isHijri;
	String[] fontKeys;

	int[] dimenIds;

	int[] tglViewIds;

	// constructor
	public FontSizeDialog(Context context, boolean isHijri) {
		super(context);
		this.context = context;
		this.isHijri = isHijri;

		// getDimension returns pixels as a float, so a stored default can carry a fraction such as
		// 37.5, while the labels show only the truncated whole part.
		dimenIds = 
			isHijri ? 
			new int[] { DimenIds.hijriHariSize, DimenIds.pasaranSize, DimenIds.hijriTgl1Size, DimenIds.hijriTgl2Size, DimenIds.hijriTgl3Size } :
			new int[] { DimenIds.masehiHariSize, DimenIds.pasaranSize, DimenIds.masehiTgl1Size, DimenIds.masehiTgl2Size, DimenIds.masehiTgl3Size  };

		fontKeys = 
			isHijri ? 
			new String[] { "FontHijriHari", "FontHijriPasaran", "FontHijriTgl1", "FontHijriTgl2", "FontHijriTgl3"  } :
			new String[] { "FontMasehiHari", "FontMasehiPasaran", "FontMasehiTgl1", "FontMasehiTgl2", "FontMasehiTgl3" };

		// store the default size for every key that has no saved value yet
		for(int i = 0; i < fontKeys.length; i++) {
			String defVal = AppState.preferences.getValue(fontKeys[i]);

			if(defVal.equals("")){
				// Only missing keys are written, so sizes the user has already changed survive
				// opening the dialog again.
				Float fontSize = context.getResources().getDimension(dimenIds[i]);
				AppState.preferences.putValue(fontKeys[i], String.valueOf(fontSize));
			}
		}

		// These are the 42 date cell ids, refreshed in applySize whenever any size other than hari
		// changes.
		tglViewIds = new int[] {		
			ViewIds.tglCell1, ViewIds.tglCell2,		
			ViewIds.tglCell3, ViewIds.tglCell4,
			ViewIds.tglCell5, ViewIds.tglCell6,
			ViewIds.tglCell7, ViewIds.tglCell8,
			ViewIds.tglCell9, ViewIds.tglCell10,
			ViewIds.tglCell11, ViewIds.tglCell12,
			ViewIds.tglCell13, ViewIds.tglCell14,
			ViewIds.tglCell15, ViewIds.tglCell16,
			ViewIds.tglCell17, ViewIds.tglCell18,
			ViewIds.tglCell19, ViewIds.tglCell20,
			ViewIds.tglCell21, ViewIds.tglCell22,
			ViewIds.tglCell23, ViewIds.tglCell24,
			ViewIds.tglCell25, ViewIds.tglCell26,
			ViewIds.tglCell27, ViewIds.tglCell28,
			ViewIds.tglCell29, ViewIds.tglCell30,
			ViewIds.tglCell31, ViewIds.tglCell32,
			ViewIds.tglCell33, ViewIds.tglCell34,
			ViewIds.tglCell35, ViewIds.tglCell36,
			ViewIds.tglCell37, ViewIds.tglCell38,
			ViewIds.tglCell39, ViewIds.tglCell40,
			ViewIds.tglCell41, ViewIds.tglCell42
		};
	}

	// events
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The title feature has to be requested before setContentView, or Android throws; with
			// the catch below, the rest of the setup would then be skipped.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.dialogFontSize);

			NestedScrollView banner = (NestedScrollView) findViewById(ViewIds.fontSizeScroll);
			banner.setBackground(AppState.createBackgroundGradient(context));

			AppCompatImageButton backBtn = (AppCompatImageButton) findViewById(ViewIds.backButton);

			backBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCancelClick(v);
				}
			});

			// These lookups must come before the listeners are created, because PlusListener and
			// MinusListener copy their label reference in their constructors.
			hariView = (AppCompatTextView) findViewById(ViewIds.hariValue);
			pasaranView = (AppCompatTextView) findViewById(ViewIds.pasaranValue);
			tgl1View = (AppCompatTextView) findViewById(ViewIds.tgl1Value);
			tgl2View = (AppCompatTextView) findViewById(ViewIds.tgl2Value);
			tgl3View = (AppCompatTextView) findViewById(ViewIds.tgl3Value);

			hariPlus = (AppCompatImageButton) findViewById(ViewIds.hariPlus);
			pasaranPlus = (AppCompatImageButton) findViewById(ViewIds.pasaranPlus);
			tgl1Plus = (AppCompatImageButton) findViewById(ViewIds.tgl1Plus);
			tgl2Plus = (AppCompatImageButton) findViewById(ViewIds.tgl2Plus);
			tgl3Plus = (AppCompatImageButton) findViewById(ViewIds.tgl3Plus);
			plusAll = (AppCompatImageButton) findViewById(ViewIds.plusAll);

			hariMinus = (AppCompatImageButton) findViewById(ViewIds.hariMinus);
			pasaranMinus = (AppCompatImageButton) findViewById(ViewIds.pasaranMinus);
			tgl1Minus = (AppCompatImageButton) findViewById(ViewIds.tgl1Minus);
			tgl2Minus = (AppCompatImageButton) findViewById(ViewIds.tgl2Minus);
			tgl3Minus = (AppCompatImageButton) findViewById(ViewIds.tgl3Minus);
			minusAll = (AppCompatImageButton) findViewById(ViewIds.minusAll);

			// The index given to each listener follows the fontKeys order, so pasaran is 1 even
			// though tgl1 to tgl3 sit at 2 to 4.
			hariPlus.setOnClickListener(new PlusListener(0));
			pasaranPlus.setOnClickListener(new PlusListener( 1));
			tgl1Plus.setOnClickListener(new PlusListener(2));
			tgl2Plus.setOnClickListener(new PlusListener(3));
			tgl3Plus.setOnClickListener(new PlusListener(4));
			plusAll.setOnClickListener(new PlusAllListener());

			hariMinus.setOnClickListener(new MinusListener( 0));
			pasaranMinus.setOnClickListener(new MinusListener( 1));
			tgl1Minus.setOnClickListener(new MinusListener( 2));
			tgl2Minus.setOnClickListener(new MinusListener( 3));
			tgl3Minus.setOnClickListener(new MinusListener( 4));
			minusAll.setOnClickListener(new MinusAllListener());

			resetLabel = (AppCompatTextView) findViewById(ViewIds.resetLabel);

			resetLabel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onResetClick(v);
				}
			});

			AppCompatTextView[] views = new AppCompatTextView[] {
				hariView, pasaranView, tgl1View, tgl2View, tgl3View
			};

			// The label is hidden first and then shown if any stored size differs exactly from its
			// default; for example, a stored 38.0 against a default of 37.5 shows it.
			resetLabel.setVisibility(View.GONE);

			for (int i = 0; i < views.length; i++) {
				// The label gets the truncated integer, so a stored 37.5 displays as "37" and
				// later plus or minus clicks start from 37.
				float fontSize = Float.parseFloat(AppState.preferences.getValue(fontKeys[i]));

				AppCompatTextView label = views[i];
				label.setText(String.valueOf((int)fontSize));

				float defFontSize = context.getResources().getDimension(dimenIds[i]);

				if (fontSize != defFontSize) resetLabel.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) { }
	}

	// my methods	
	private void applySize(int index, float size) {
		try {
			// Slot 1 of the adapter's holders is used for the Hijri calendar and slot 0 for the
			// Masehi one. Any exception here, including a missing holder, ends the method before
			// the reset label is updated.
			RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) AppState.activityRef.calendarAdapter.holders.get((isHijri ? 1 : 0));
			View holderView= holder.itemView;

			if (index == 0) {
				int[] hariIds = new int[] { 
					ViewIds.hariLabel1, ViewIds.hariLabel2, ViewIds.hariLabel3, 
					ViewIds.hariLabel4, ViewIds.hariLabel5, ViewIds.hariLabel6, 
					ViewIds.hariLabel7 };

				for(int hariId : hariIds) {
					AppCompatTextView hari = (AppCompatTextView) holderView.findViewById(hariId);
					hari.setTextSize(size);
				}
			}
			else {
				// For pasaran and the three tgl sizes, the size argument is not passed on. Each of
				// the 42 cells is refreshed through setSizeFont with only the calendar flag, so
				// indices 1 to 4 all take this same path.
				for(int i = 0; i < tglViewIds.length; i++) {
					Tgl tgl = (Tgl) holderView.findViewById(tglViewIds[i]);
					tgl.setSizeFont(isHijri);
				}
			}

			// Visibility is recomputed from all five stored values, not just the one that changed,
			// so setting one size back to its default hides the label only when the other four
			// also match.
			boolean anyChanged = false;
			for (int i = 0; i < fontKeys.length; i++) {
				if (Float.parseFloat(AppState.preferences.getValue(fontKeys[i])) != context.getResources().getDimension(dimenIds[i])) anyChanged = true;
			}

			// Shown while any saved size differs from its default.
			resetLabel.setVisibility(
				anyChanged ? View.VISIBLE : View.GONE
			);
		} catch (Exception e) { }
	}

	// event handlers
	private void onCancelClick(View view) {
		cancel();
	}

	/**
	 * Writes each resource default back to its key and label, then applies it. applySize runs five
	 * times, and the last call hides the reset label because every stored value now equals its
	 * default, unless that call fails before reaching the visibility step.
	 */
	private void onResetClick(View view) {

		final AppCompatTextView[] views = new AppCompatTextView[] {
			hariView, pasaranView, tgl1View, tgl2View, tgl3View
		};

		for(int i = 0; i < views.length; i++) {
			float fontSize = context.getResources().getDimension(dimenIds[i]);

			views[i].setText(String.valueOf((int) fontSize));
			AppState.preferences.putValue(fontKeys[i], String.valueOf(fontSize));
			applySize(i, fontSize);
		}
	}

	// inner classes
	private class MinusListener implements View.OnClickListener {
		int index;
		AppCompatTextView valueView;

		public MinusListener(int index) {
			this.index = index;

			valueView = new AppCompatTextView[] {
				hariView, pasaranView, tgl1View, tgl2View, tgl3View
			}[index];
		}

		@Override
		public void onClick(View v) {
			try {
				// The current size is read back from the label text, not from preferences, so a
				// stored 37.5 shown as "37" becomes 36.0.
				float oldFontSize = Float.parseFloat(valueView.getText().toString());

				// The decrease stops at 2: a label reading 3 drops to 2, and one reading 2 is left
				// unchanged.
				if(oldFontSize > 2) {
					float fontSize = oldFontSize - 1;
					valueView.setText(String.valueOf((int)fontSize));
					AppState.preferences.putValue(fontKeys[index], String.valueOf(fontSize));
					v.animate().start();
					applySize(index, fontSize);
				}
			} catch (Exception e) { }
		}
	}

	private class MinusAllListener implements View.OnClickListener {
		AppCompatTextView valueView;

		@Override
		public void onClick(View v) {
			try {
				final AppCompatTextView[] views = new AppCompatTextView[] {
					hariView, pasaranView, tgl1View, tgl2View, tgl3View
				};

				for(int i = 0; i < views.length; i++) {
					// valueView is only the loop's current label, and after the click it still
					// points to the last one.
					valueView = views[i];
					float oldFontSize = Float.parseFloat(valueView.getText().toString());

					// Each of the five sizes is lowered while it is above 0, so a label reading 1
					// can still reach 0. The try wraps the whole loop, so a failure at one index
					// leaves the later sizes unchanged.
					if(oldFontSize > 0) {
						float fontSize = oldFontSize - 1;
						valueView.setText(String.valueOf((int)fontSize));
						AppState.preferences.putValue(fontKeys[i], String.valueOf(fontSize));
						v.animate().start();
						applySize(i, fontSize);
					}
				}
			} catch (Exception e) { }
		}
	}

	private class PlusListener implements View.OnClickListener {
		int index;
		AppCompatTextView valueView;

		public PlusListener(int index) {
			this.index = index;

			valueView = new AppCompatTextView[] {
				hariView, pasaranView, tgl1View, tgl2View, tgl3View
			}[index];
		}

		@Override
		public void onClick(View v) {
			try {
				float oldFontSize = Float.parseFloat(valueView.getText().toString());
				// There is no upper bound: each click adds 1 to the shown whole number, so "37"
				// becomes 38 and is stored as "38.0".
				float fontSize = oldFontSize + 1;
				valueView.setText(String.valueOf((int)fontSize));
				AppState.preferences.putValue(fontKeys[index], String.valueOf(fontSize));
				v.animate().start();
				applySize(index, fontSize);
			} catch (Exception e) { }
		}
	}

	private class PlusAllListener implements View.OnClickListener {
		AppCompatTextView valueView;

		@Override
		public void onClick(View v) {
			try {
				final AppCompatTextView[] views = new AppCompatTextView[] {
					hariView, pasaranView, tgl1View, tgl2View, tgl3View
				};

				// This loop has no bound, and applySize runs once per size, so the 42 tgl cells
				// are refreshed four times per click.
				for(int i = 0; i < views.length; i++) {
					valueView = views[i];
					float oldFontSize = Float.parseFloat(valueView.getText().toString());
					float fontSize = oldFontSize + 1;
					valueView.setText(String.valueOf((int)fontSize));
					AppState.preferences.putValue(fontKeys[i], String.valueOf(fontSize));
					v.animate().start();
					applySize(i, fontSize);
				}
			} catch (Exception e) { }
		}
	}
}
