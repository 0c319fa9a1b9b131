/*
 * A dialog that lets the user turn the WIS, WS and GRB modes on or off and save the choice.
 * onCreate loads the layout, sets each switch from LanrafenSettings and attaches a
 * ModeSwitchListener to each one. Saving copies the switch states into LanrafenSettings, stores
 * them as "1" or "0" under ModeWIS, ModeWS and ModeGrb through AppState.preferences, and sets
 * AppState.modeSaved. Both cancel and save close the dialog through cancel().
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;

public class ModeSettingsDialog extends Dialog {

    Switch wisSwitch;
    Switch wsSwitch;
    Switch grbSwitch;
    Context context;
    Button saveButton;

    /** Enables the save button only while at least one mode is switched on. */
    public class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public ModeSwitchListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            try {
                // The changed switch's own value b is ignored; all three switches are read again,
                // so the result reflects every switch.
                boolean isChecked = wisSwitch.isChecked();
                if (wsSwitch.isChecked()) {
                    isChecked = true;
                }
                if (grbSwitch.isChecked()) {
                    isChecked = true;
                }
                // Any exception in this check is swallowed, so the button keeps its previous
                // enabled state.
                saveButton.setEnabled(isChecked);
            } catch (Exception e) {
            }
        }
    }

    public ModeSettingsDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onSaveClick(View view) {
        try {
            // LanrafenSettings is written before preferences, so the in-memory and stored values
            // agree once both succeed. If an exception interrupts, cancel() still runs and
            // modeSaved keeps its earlier value.
            LanrafenSettings.modeWis = wisSwitch.isChecked();
            LanrafenSettings.modeWs = wsSwitch.isChecked();
            LanrafenSettings.modeGrb = grbSwitch.isChecked();
            AppState.preferences.putValue("ModeWIS", LanrafenSettings.modeWis ? "1" : "0");
            AppState.preferences.putValue("ModeWS", LanrafenSettings.modeWs ? "1" : "0");
            AppState.preferences.putValue("ModeGrb", LanrafenSettings.modeGrb ? "1" : "0");
            AppState.modeSaved = true;
        } catch (Exception e) {
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            requestWindowFeature(1);
            setContentView(LayoutIds.modeSettings);
            this.wisSwitch = (Switch) findViewById(ViewIds.wisSwitchId);
            this.wsSwitch = (Switch) findViewById(ViewIds.wsSwitchId);
            this.grbSwitch = (Switch) findViewById(ViewIds.grbSwitchId);
            this.saveButton = (Button) findViewById(ViewIds.saveButtonId);
            // The switches are set before the listeners are attached, so this setup does not fire
            // ModeSwitchListener. The save button therefore starts in whatever enabled state the
            // layout gives it.
            this.wisSwitch.setChecked(LanrafenSettings.modeWis);
            this.wsSwitch.setChecked(LanrafenSettings.modeWs);
            this.grbSwitch.setChecked(LanrafenSettings.modeGrb);
            this.wisSwitch.setOnCheckedChangeListener(new ModeSwitchListener());
            this.wsSwitch.setOnCheckedChangeListener(new ModeSwitchListener());
            this.grbSwitch.setOnCheckedChangeListener(new ModeSwitchListener());
            Button button = (Button) findViewById(ViewIds.cancelButtonId);
            button.setBackgroundResource(DrawableIds.closeButtonBackground);
            ModeSettingsDialog dialog = this;
            button.setOnClickListener(v -> dialog.onCancelClick(v));
            this.saveButton.setOnClickListener(v -> dialog.onSaveClick(v));
        } catch (Exception e) {
        }
    }
}
