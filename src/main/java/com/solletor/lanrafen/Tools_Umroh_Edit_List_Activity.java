/*
 * A form that edits one record, reached either with an "ID" extra or without one. With an ID,
 * EditListTask loads that record, fills the form and hides the spinner. Without one, EditListTask
 * loads records whose years fill the spinner, and each selection loads that year's record into the
 * form with an empty name. Each field keeps its loaded value as its tag, and FieldWatcher rebuilds
 * formValues and enables saving only while some field differs from its tag. Saving sends a
 * DateRecord built from formValues through AlarmRequestTask and finishes on "OK".
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.lanrafen.DateRecord;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import tasks.BackgroundTask;

public class Tools_Umroh_Edit_List_Activity extends AppCompatActivity {

    AppCompatTextView titleText;
    AppCompatEditText nameInput, fieldOne,fieldTwo, fieldThree, fieldFour, fieldFive, fieldSix, fieldSeven;
    AppCompatEditText fieldEight;
    AppCompatButton saveButton;
    AppCompatSpinner listSpinner;
    /**
     * Empty means there is nothing to save. Otherwise it holds nine strings: the name, then the
     * eight fields with newlines written as %0A.
     */
    String[] formValues;
    /**
     * Filled from the "ID" extra; it stays empty when the intent has no extras, which selects the
     * spinner flow.
     */
    String listId="";
    /**
     * The watcher currently attached to the nine inputs, kept so that populateForm can detach it
     * before refilling them.
     */
    FieldWatcher fieldWatcher = null;

    /**
     * A single instance watches the name and all eight fields and recomputes formValues on every edit.
     */
    public class FieldWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        /**
         * A field whose text still equals its tag (its loaded value) is sent as "". For example,
         * tag "Senin" with text "Senin" gives "", and text "a\nb" gives "a%0Ab". The tag must be
         * set, which populateForm does before attaching the watcher.
         */
        private String encodeField(AppCompatEditText editText) {
            String value = editText.getText().toString();
            String marker = editText.getTag().toString();
            if (value.equals(marker)) {
                return "";
            }
            return value.replace("\n", "%0A");
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            AppCompatEditText[] tagFields = new AppCompatEditText[]{
                    fieldOne, fieldTwo, fieldThree, fieldFour, fieldFive, fieldSix, fieldSeven, fieldEight
            };
            boolean changed = false;
            // Stops at the first field whose text differs from its tag, so changed ends true only
            // if at least one of the eight differs. nameInput is not compared, so editing only the
            // name never enables saving.
            for (int idx = 0; idx < 8; idx++) {
                changed = !tagFields[idx].getText().toString().equals(tagFields[idx].getTag().toString());
                if (changed) {
                    break;
                }
            }
            if (changed) {
                // With an empty name, all eight fields are sent in full, even unchanged ones. With
                // a name, unchanged fields are blanked by encodeField. For example, if only
                // fieldTwo changed, the first case sends every field's text and the second sends
                // "" for the other seven.
                if (nameInput.getText().toString().equals("")) {
                    formValues = new String[]{
                            "",
                            fieldOne.getText().toString().replace("\n", "%0A"),
                            fieldTwo.getText().toString().replace("\n", "%0A"),
                            fieldThree.getText().toString().replace("\n", "%0A"),
                            fieldFour.getText().toString().replace("\n", "%0A"),
                            fieldFive.getText().toString().replace("\n", "%0A"),
                            fieldSix.getText().toString().replace("\n", "%0A"),
                            fieldSeven.getText().toString().replace("\n", "%0A"),
                            fieldEight.getText().toString().replace("\n", "%0A")
                    };
                } else {
                    formValues = new String[]{
                            nameInput.getText().toString(),
                            encodeField(fieldOne),
                            encodeField(fieldTwo),
                            encodeField(fieldThree),
                            encodeField(fieldFour),
                            encodeField(fieldFive),
                            encodeField(fieldSix),
                            encodeField(fieldSeven),
                            encodeField(fieldEight)
                    };
                }
                saveButton.setEnabled(true);
            } else {
                // Returning every field to its loaded value disables saving again.
                formValues = new String[0];
                saveButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}

    };

    /**
     * forceEmpty is true when the record comes from a spinner selection: the name is cleared and
     * the title switches to adding. For a record loaded by ID, the name is the record's year.
     */
    private void populateForm(DateRecord record, boolean forceEmpty) {
        nameInput.setText(record.getYear());
        titleText.setText("Edit List Umroh");

        if (forceEmpty) {
            nameInput.setText("");
            titleText.setText("Tambah List Umroh");
        }

        // Detaching first keeps the setText calls below from firing the watcher against the
        // previous tags. Any change the name updates above trigger is overwritten when formValues
        // and the button are reset below.
        if (fieldWatcher != null) {
            fieldOne.removeTextChangedListener(fieldWatcher);
            fieldTwo.removeTextChangedListener(fieldWatcher);
            fieldThree.removeTextChangedListener(fieldWatcher);
            fieldFour.removeTextChangedListener(fieldWatcher);
            fieldFive.removeTextChangedListener(fieldWatcher);
            fieldSix.removeTextChangedListener(fieldWatcher);
            fieldSeven.removeTextChangedListener(fieldWatcher);
            fieldEight.removeTextChangedListener(fieldWatcher);
            nameInput.removeTextChangedListener(fieldWatcher);
        }

        fieldOne.setText(record.getMonth());
        fieldTwo.setText(record.getDay());
        fieldThree.setText(record.getWeekday());
        fieldFour.setText(record.getEventName());
        fieldFive.setText(record.getEventTime());
        fieldSix.setText(record.getEventDate());
        fieldSeven.setText(record.getNote());
        fieldEight.setText(record.getDateLabel());

        // Tags are set to the same values as the text, so a freshly filled form counts as
        // unchanged.
        fieldOne.setTag(record.getMonth());
        fieldTwo.setTag(record.getDay());
        fieldThree.setTag(record.getWeekday());
        fieldFour.setTag(record.getEventName());
        fieldFive.setTag(record.getEventTime());
        fieldSix.setTag(record.getEventDate());
        fieldSeven.setTag(record.getNote());
        fieldEight.setTag(record.getDateLabel());

        formValues = new String[0];
        saveButton.setEnabled(false);

        // A new watcher is built each time; since the old one was detached, each input has exactly
        // one watcher.
        fieldWatcher = new FieldWatcher();
        fieldOne.addTextChangedListener(fieldWatcher);
        fieldTwo.addTextChangedListener(fieldWatcher);
        fieldThree.addTextChangedListener(fieldWatcher);
        fieldFour.addTextChangedListener(fieldWatcher);
        fieldFive.addTextChangedListener(fieldWatcher);
        fieldSix.addTextChangedListener(fieldWatcher);
        fieldSeven.addTextChangedListener(fieldWatcher);
        fieldEight.addTextChangedListener(fieldWatcher);
        nameInput.addTextChangedListener(fieldWatcher);
    }

    /**
     * Callback for the ID request: only the first record is used. The spinner is hidden because
     * the record is fixed; an empty result closes the activity.
     */
    private void onListLoaded(ArrayList yearEntries, ArrayList monthEntries) {
        if (yearEntries.size() > 0) {
            populateForm((DateRecord) yearEntries.get(0), false);
            listSpinner.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Joins the years with commas and splits them again into the spinner items, for example "2023"
     * and "2024" become "2023,2024" and then two items. An empty result leaves the spinner without
     * an adapter.
     */
    private void populateSpinner(ArrayList yearEntries, ArrayList monthEntries) {
        if (yearEntries.size() > 0) {
            String yearList = "";
            for (int idx = 0; idx < yearEntries.size(); idx++) {
                if (!yearList.equals("")) {
                    yearList += ",";
                }
                yearList += ((DateRecord) yearEntries.get(idx)).getYear();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, LayoutIds.spinnerItem, yearList.split(","));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            listSpinner.setAdapter(adapter);
        }
    }

    /**
     * Only the exact string "OK" counts as success and closes the form; anything else shows a
     * toast and keeps the form open.
     */
    private void onSaveResult(String resultCode) {
        if (resultCode.equals("OK")) {
            finish();
        } else {
            Toast.makeText(this, "Gagal", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when formValues is empty or the device is offline.
     */
    private void onSaveClick(View view) {
        if (formValues.length > 0) {
            BackgroundTask requestTask = new AlarmRequestTask(this, new DateRecord(formValues), result -> onSaveResult(result));
            Context context = getBaseContext();
            if (AppState.isOnline(context))
                requestTask.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppState.getBackgroundColorResource());
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolsUmrohEditList);

        ConstraintLayout constraintLayout = findViewById(ViewIds.umrohListRoot);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (constraintLayout != null) {
            constraintLayout.setBackground(AppState.createBackgroundGradient(this));
        }

        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            listId = (String) extrasBundle.get("ID");
        }

        titleText = findViewById(ViewIds.umrohListTitle);
        nameInput = findViewById(ViewIds.umrohListName);
        listSpinner = findViewById(ViewIds.umrohListSpinner);
        fieldOne = findViewById(ViewIds.umrohListFieldOne);
        fieldTwo = findViewById(ViewIds.umrohListFieldTwo);
        fieldThree = findViewById(ViewIds.umrohListFieldThree);
        fieldFour = findViewById(ViewIds.umrohListFieldFour);
        fieldFive = findViewById(ViewIds.umrohListFieldFive);
        fieldSix = findViewById(ViewIds.umrohListFieldSix);
        fieldSeven = findViewById(ViewIds.umrohListFieldSeven);
        fieldEight = findViewById(ViewIds.umrohListFieldEight);

        BackgroundTask requestTask;
        // Unlike the other screens, being offline here closes the activity at once in both flows.
        if (!listId.equals("")) {
            requestTask = new EditListTask(this, false, listId, (yearEntries, monthEntries) -> this.onListLoaded(yearEntries, monthEntries));
            Context context = this;
            if (AppState.isOnline(context))
                requestTask.start();
            else
                finish();
        } else {
            requestTask = new EditListTask(this, false, "", (yearEntries, monthEntries) -> this.populateSpinner(yearEntries, monthEntries));
            Context context = this;
            if (AppState.isOnline(context))
                requestTask.start();
            else
                finish();
        }

        // A Spinner reports its initial selection once an adapter is set, so the first year's
        // record loads without user action.
        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private void onRecordLoaded(ArrayList yearEntries, ArrayList monthEntries) {
                if (yearEntries.size() > 0) {
                    populateForm((DateRecord) yearEntries.get(0), true);
                }
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected year text is passed as the task's third argument.
                BackgroundTask requestTask = new EditListTask(getBaseContext(), false, listSpinner.getSelectedItem().toString(),
                        (yearEntries, monthEntries) -> onRecordLoaded(yearEntries, monthEntries));
                Context context = getBaseContext();
                if (AppState.isOnline(context))
                    requestTask.start();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // populateForm enables and disables saveButton, so saveButton must be assigned before any
        // load callback runs.
        saveButton = findViewById(ViewIds.umrohListSaveButton);
        saveButton.setOnClickListener(view -> onSaveClick(view));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.networkReady = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart and cleared in onDestroy, as on the other screens.
        AppState.networkReady = true;
    }

}
