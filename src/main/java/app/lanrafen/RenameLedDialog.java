/*
 * Edits a text stored in preferences under keyPrefix plus "LED". The constructor only stores its
 * arguments; onCreate builds the view, prefills the field and wires both buttons. Saving checks
 * the length, writes or removes the key, reloads the host's bonded devices and closes.
 */
package app.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solletor.lanrafen.Tools_LED_Utama;
import com.solletor.lanrafen.AppState;

public class RenameLedDialog extends Dialog {
    Context context;
    String keyPrefix;
    AppCompatEditText inputField;
    String hint;
    AppCompatImageButton closeButton;
    AppCompatButton saveButton;

    public RenameLedDialog(Context context, String keyPrefix, String hint) {
        super(context);

        this.context = context;
        this.keyPrefix = keyPrefix;
        this.hint = hint;
    }

    private void onCancelClicked(View view) {
        cancel();
    }

    /**
     * Stores 4 to 20 characters; an empty field removes the key; any other length shows a toast
     * and returns with the dialog still open. Example: "ab" has length 2, so nothing is saved or
     * reloaded.
     */
    private void onSaveClicked(View view) {
        if (inputField.getText().toString().length() > 3
                && inputField.getText().toString().length() <= 20)
            AppState.preferences
                    .putValue(keyPrefix + "LED",
                            inputField.getText().toString());
        else if (inputField.getText().toString().length() == 0)
            AppState.preferences
                    .removeKey(keyPrefix + "LED");
        else {
            Toast.makeText(context,
                    "Anda perlu memasukkan minimal 4 karakter, Masimal 20 karakter",
                    Toast.LENGTH_LONG).show();

            return;
        }

        ((Tools_LED_Utama)context).loadBondedDevices();

        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any setup failure is swallowed: if the input field is missing, setHint throws before the
        // save button gets its listener, leaving only close working.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutIds.renameLedLayout);
            ((ConstraintLayout)findViewById(ViewIds.renameRootId))
                    .setBackground(AppState.createBackgroundGradient(context));

            closeButton = findViewById(ViewIds.closeId);

            closeButton.setOnClickListener((view) -> onCancelClicked(view));

            saveButton = findViewById(ViewIds.saveId);

            inputField = findViewById(ViewIds.inputId);
            inputField.setHint(hint);

            saveButton.setOnClickListener((view) -> onSaveClicked(view));

            inputField.setText(
                    AppState.preferences.getValue(keyPrefix + "LED"));
        } catch (Exception ignore) { }
    }
}
