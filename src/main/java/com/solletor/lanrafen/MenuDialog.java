/*
 * Shows a dialog with a four-column grid of tool shortcuts. Icon ids and labels are paired from
 * parallel arrays, kept only where their enable flag is true, and the resulting CodeLabel list is
 * handed to ToolsAdapter for display.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lanrafen.CodeLabel;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;

public class MenuDialog extends Dialog {
	Context context;
	RecyclerView recyclerView;
	
	public MenuDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.dialogMenu);
		
		((NestedScrollView) findViewById(ViewIds.menuScroll)).setBackground(AppState.createBackgroundGradient(context));
		
		recyclerView = (RecyclerView) findViewById(ViewIds.menuList);
		recyclerView.setHasFixedSize(false);
		
		// Four columns; the number of rows follows from how many entries pass the filter.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
		recyclerView.setLayoutManager(layoutManager);
		
		ArrayList<CodeLabel> codeLabels = new ArrayList<>();
		// codes, labels and ena are matched by index, and the loop runs over codes.length.
		int[] codes = {DrawableIds.alarmIcon, DrawableIds.dataIcon, DrawableIds.hisabIcon, DrawableIds.calculatorIcon,
			DrawableIds.ledIcon, DrawableIds.widgetsIcon, DrawableIds.websiteIcon, DrawableIds.rukyahIcon,
			DrawableIds.umrohIcon, DrawableIds.umrohIcon};
		String[] labels = {"Alarm", "Data", "Hisab", "Kalkulator", "SettingLED", "Widgets", "Website", "Rukyah", "Umroh", "Edit Umroh"};
		boolean isDeveloper = AppState.preferences.getValue("DFEmail").equals("owner@mail.example");
		// Only SettingLED depends on a setting (LanrafenSettings.remoteDigitalLanrafenLed);
		// Rukyah, Umroh and Edit Umroh are flagged false, so the loop never adds them.
		boolean[] ena = {true, true, true, true, LanrafenSettings.remoteDigitalLanrafenLed, true, true, false, false, false, isDeveloper};
		
		for (int i = 0; i < codes.length; i++)
			if (ena[i])
				codeLabels.add(new CodeLabel(codes[i], labels[i]));
		
		ToolsAdapter adapter = new ToolsAdapter(context, codeLabels);
		recyclerView.setAdapter(adapter);
	}
}
