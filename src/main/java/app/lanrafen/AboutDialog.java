/*
 * Builds the about dialog entirely in code. onCreate inflates a layout, empties its container and
 * fills it with plain text, HTML and link rows, then a close button. The three row helpers each
 * create a TextView with 20-pixel side padding and append it to content, so rows appear in the
 * order they are added. content is assigned only in onCreate, so the helpers must not run before
 * it. The close button reports to onClick, which cancels the dialog.
 */
package app.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * The container that receives every row; it stays null until onCreate looks it up.
     */
    LinearLayout content;
    Context context;

    public AboutDialog(Context context) {
        super(context);
        this.context = context;
    }

    private TextView addSpannedRow(Spanned spanned) {
        TextView textView = new TextView(this.context);
        textView.setText(spanned);
        textView.setPadding(20, 0, 20, 0);
        this.content.addView(textView);
        return textView;
    }

    /**
     * Passing true attaches LinkMovementMethod so anchor spans react to taps; without it links
     * render as styled text but do nothing. Every current caller passes true.
     */
    private TextView addLinkRow(Spanned spanned, boolean linksClickable) {
        TextView textView = new TextView(this.context);
        textView.setText(spanned);
        textView.setPadding(20, 0, 20, 0);
        if (linksClickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        this.content.addView(textView);
        return textView;
    }

    private TextView addTextRow(String text) {
        TextView textView = new TextView(this.context);
        textView.setText(text);
        textView.setPadding(20, 0, 20, 0);
        this.content.addView(textView);
        return textView;
    }

    /**
     * The dialog registers itself as the close button's listener in onCreate, so any click on that
     * button cancels it.
     */
    public void onClick(View view) {
        cancel();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView; requesting one after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.aboutDialog);
        this.content = (LinearLayout) findViewById(ViewIds.aboutContainer);
        // Clears whatever the inflated layout placed in the container, so only the rows added
        // below are shown.
        this.content.removeAllViews();
        addSpannedRow(Html.fromHtml("<b><center>Diskripsi</b>"));
        addTextRow("Nama : Digital Lanrafen");
        String versionName = "";
        // getPackageInfo can throw NameNotFoundException; any exception keeps the initial value,
        // so the row shows "Versi : " with nothing after it.
        try {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (Exception unused) {
        }
        addTextRow("Versi : " + versionName);
        addTextRow("Tahun Pembuatan :  " + this.context.getResources().getString(StringIds.yearCreated));
        addTextRow("Tahun Pembaharuan : " + this.context.getResources().getString(StringIds.yearUpdated));
        addTextRow("Basis sistem : Android");
        addTextRow("Minimum versi : 4.1 (Jelly bean)");
        addSpannedRow(Html.fromHtml("<br/>Pengembang : Budi Santoso"));
        addLinkRow(Html.fromHtml("Email : <a href='mailto:developer@app.example'>developer@app.example</a>"), true);
        addLinkRow(Html.fromHtml("Website : <a href='http://www.app.example'>http://www.app.example</a>"), true);
        addLinkRow(Html.fromHtml("<br/>Didukung oleh : <br/><a href='http://islamuna.info/'>Islamic Search Engine</a><b>"), true);
        addLinkRow(Html.fromHtml("<a href='https://www.facebook.com/PCLFNUKabPasuruan/'>Lembaga Falakiyah PCNU Kab. Pasuruan</a><b> <br/>"), true);
        // Html.fromHtml collapses plain newlines, so paragraph breaks in this text depend on the
        // <br/> tags.
        addSpannedRow(Html.fromHtml("Digital Lanrafen adalah aplikasi utility yang pada awalnya dibangun untuk kebutuhan pribadi sebagai informasi jam istiwak, waktu sholat, kalender hijriyah dan lain-lain.<br/>" + "Digital Lanrafen dikembangkan oleh individual yang tidak menutup kemungkinan adanya kesalahan.<br/> Segera beritahukan pada kami secara langsung atau melalui email jika ditemukan kesalahan.<br/><br/>" + "Waktu Istiwak dimulai dari kulminasi/zawal dan dengan format terbalik dari waktu setempat.<br/><br/>" + "Update daerah bisa melalui GPS, Internet atau list yang sudah tersedia. dan update secara online akan dilakukan otomatis dengan siklus sesuai pengaturan terhitung dari update terakhir (ketika GPS atau Internet aktif).<br/><br/>" + "Waktu Istiwak berkaitan dengan jam yang digunakan oleh sistem dan zona waktu yang digunakan oleh sistem (pastikan pengaturan jam dan zona waktu sistem anda benar)<br/><br/>"));
        // Added after every text row, so the close button always sits at the bottom of the
        // container.
        Button button = new Button(this.context);
        button.setText("Tutup");
        button.setBackgroundResource(DrawableIds.buttonBackground);
        button.setPadding(10, 0, 10, 0);
        button.setOnClickListener(this);
        this.content.addView(button);
    }
}
