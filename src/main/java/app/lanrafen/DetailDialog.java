/*
 * Title-less dialog that shows one message string, given at construction, over a gradient
 * background made by AppState from the stored context; the text is set in onCreate, so the message
 * is fixed once the dialog is created.
 */
package app.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solletor.lanrafen.AppState;

public class DetailDialog extends Dialog {

    Context context;
    String message;

    public DetailDialog(Context context, String message) {
        super(context);
        this.context=context;
        this.message=message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.detailDialogLayout);
        ConstraintLayout l= findViewById(ViewIds.detailRoot);
        // The root lookup returns null when the layout lacks that id, and the background is then
        // skipped instead of failing.
        if(l != null)  l.setBackground(AppState.createBackgroundGradient(context));
        ((AppCompatTextView) findViewById(ViewIds.detailMessage)).setText(message);
    }

}
