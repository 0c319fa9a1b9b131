/*
 * Shows a title-less dialog built from a layout whose single close button cancels it; cancel()
 * runs any cancel listener and then dismisses the dialog.
 */
package app.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

public class CloseDialog extends Dialog {

    Context context;

    public CloseDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.closeDialogLayout);
        CloseDialog closeDialog = this;
        ((AppCompatButton) findViewById(ViewIds.closeButtonId)).setOnClickListener(closeDialog::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        cancel();
    }

}
