/*
 * Builds an information dialog whose content is created entirely in code. onCreate clears the
 * container from the layout and then appends, in order, a heading, an HTML product description
 * with links, a Telegram contact line, an email link, a hint, three tap-to-copy account entries,
 * four images and a close button. The text rows come from four add helpers that differ only in how
 * a tap is handled: not at all, by copying a number, by following links, or by opening Telegram.
 * The close button uses the dialog's own onClick, which cancels it.
 */
package app.lanrafen;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public class InfoDialog extends Dialog implements View.OnClickListener {

    Context context;
    /**
     * Parent of every added row; it is set in onCreate, and all add helpers rely on it, so they
     * must not run before that.
     */
    LinearLayout container;

    public InfoDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature still comes before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.infoDialogLayout);
        container=findViewById(ViewIds.infoContainerId);

        // Clearing first leaves only the rows added below, whatever the layout put in the
        // container.
        container.removeAllViews();
        // Html.fromHtml parses the markup into a Spanned; a plain addText row gets no movement
        // method, so it is display-only.
        addText(Html.fromHtml("<b><center>Digital Lanrafen LED</b><br>"));
        // The description is assembled as one HTML string so a single text view holds every
        // section and its links; br tags supply the line breaks, because HTML ignores newlines.
        String info= "Digital Lanrafen LED adalah jam digital yang dirancang untuk memudahkan mengetahui waktu sholat yang akurat.<br>";
                info+="Bisa digunakan untuk Masjid, Musholla maupun untuk rumah.<br>";
                info+="<br>";
                info+="<b>Tersedia empat varian :</b><br>";
                info+="<a href='https://www.youtube.com/watch?v=8ZvPrxBGCes'>1. Besar dengan ukuran LED 96 x 32 cm</a><br><br>";
                info+="<a href='https://www.youtube.com/watch?v=JpSwVcH6on0'>2. Sedang dengan ukuran LED 64 x 16 cm</a><br><br>";
                info+="<a href='https://www.youtube.com/watch?v=3QdgnJWRoqs'>3. Kecil dengan ukuran LED 32 x 16 cm</a><br><br>";
                info+="<a href='https://www.youtube.com/watch?v=eOI7w3dqyoQ'>4. Kecil RGB dengan ukuran LED 32 x 16 cm</a><br>";
                info+="<br>";
                info+="<b>Fitur yang tersedia :</b><br>";
                info+="1. Standar waktu bisa diatur Istiwak (WIS), dan bisa diatur waktu setempat (W.S)<br>";
                info+="2. Countdown/hitung mundur waktu sholat (jadwal sholat tidak ditampilkan)<br>";
                info+="3. Setting jam dg gadget android via bluetooth<br>";
                info+="4. Akurasi IC jam, dalam satu tahun selisih -+1 menit (untuk memastikan jam masih akurat bisa dibandingkan dangan Digital Lanrafen android, jika selisih hampir 1 menit atau lebih maka jam perlu disingkronkan ulang menggunakan aplikasi yang sudah disediakan)<br>";
                info+="5. Usia LED -+100.000 jam / setara 10 tahun (bisa lebih lama dan bisa juga lebih cepat, tergantung stabil tidaknya arus yang masuk, dan kecerahan cahaya yang digunakan)<br>";
                info+="6. Garansi sparepart 6 bulan. Garansi service 1 tahun<br>";
                info+="<br>";
                info+="<b>Warna LED :</b><br>";
                info+="hijau<br>";
                info+="<br>";
                info+="<b>Pengaturan :</b><br>";
                info+="-Atur Jam<br>";
                info+="-Atur lokasi<br>";
                info+="-Format jam 24 |12<br>";
                info+="-Tampilan jam WIS |W.S<br>";
                info+="-Kontras LED /Kecerahan LED<br>";
                info+="-Auto Off saat pelaksaan sholat<br>";
                info+="<br>";
                info+="<font color='blue'>Aktifkan fiture Remote jam DigitalLanrafenLED dari <b>Pengaturan<b> > <b>Fiture Tambahan<b> > <b>Remote DigitalLanrafenLED<b></font>";
                info+="<br>";
                info+="<br>";
                info+="<font color='red'><b>Tidak disediakan fitur :</b><br></font>";
                info+="1. Sound qiroat, adzan<br>";
                info+="2. Running text<br>";
                info+="3. Nama masjid/musholla<br>";
                info+="4. Tanggal, kalender<br>";
                info+="<br>";
                info+="<b>Info lebih lanjut :</b><br>";
                // Passing true attaches LinkMovementMethod, which makes the anchors in the
                // description open on tap.
                addLinkText(Html.fromHtml(info),  true);
                // The anchor has an empty href and the row gets no movement method, so a tap
                // reaches the row's click listener, which opens the chat.
                addTelegramText(Html.fromHtml("Telegram : <a href=''>0800-1234-5678</a>"));
                addLinkText(Html.fromHtml("<br>Email : <a href='mailto:contact@mail.example'>contact@mail.example</a>"), true);
                addLinkText(Html.fromHtml("<br><br><font color='blue'>klik rekening untuk copi</font>"),  true);
                // The second argument is the bare number put on the clipboard, kept separate from
                // the formatted label that is shown.
                addCopyableText(Html.fromHtml("<b>BCA : 1234567890 a.n Budi Santoso</b><br>"), "1234567890");
                addCopyableText(Html.fromHtml("<b>BNI : 2345678901 a.n Budi Santoso</b><br>"), "2345678901");
                addCopyableText(Html.fromHtml("<b>emaal : 3456789012 a.n Budi Santoso Putra</b><br>"), "3456789012");

                // The images stack under the text in the order they are added; the differing top
                // and bottom padding spaces them.
                AppCompatImageView image1 = new AppCompatImageView(context);
                image1.setImageResource(DrawableIds.drawableImage1);
                image1.setPadding(15,0,15,0);
                container.addView(image1);
                AppCompatImageView image2 = new AppCompatImageView(context);
                image2.setImageResource(DrawableIds.drawableImage2);
                image2.setPadding(15,20,15,5);
                container.addView(image2);
                AppCompatImageView image3 = new AppCompatImageView(context);
                image3.setImageResource(DrawableIds.drawableImage3);
                image3.setPadding(15,20,15,5);
                container.addView(image3);
                AppCompatImageView image4 = new AppCompatImageView(context);
                image4.setImageResource(DrawableIds.drawableImage4);
                image4.setPadding(15,10,15,20);
                container.addView(image4);
                AppCompatButton closeButton = new AppCompatButton(context);
                closeButton.setText("Tutup");
                closeButton.setBackgroundResource(DrawableIds.buttonBackground);
                // The dialog itself is the listener, so its onClick closes it.
                closeButton.setOnClickListener(this);
                closeButton.setPadding(20,0,40,0);
                container.addView(closeButton);



    }

    private void copyAccountNumber(String nomorRekening, View view) {
        // The number goes on the clipboard as plain text, and a short toast repeats it so the user
        // sees what was copied.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Nomor rekening telah dicopi", nomorRekening);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Nomor rekening telah dicopi ("+nomorRekening+")", Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends a text row with 20-pixel side padding and returns it; every add helper follows this
     * same pattern.
     */
    private AppCompatTextView addText(Spanned text){
        final AppCompatTextView textView = new AppCompatTextView(context);
        textView.setText(text);
        textView.setPadding(20,0,20,0);
        container.addView(textView);
        return textView;
    }

    private AppCompatTextView addCopyableText(Spanned text, String nomorRekening){
        final AppCompatTextView textView = new AppCompatTextView(context);
        textView.setText(text);
        textView.setPadding(20,0,20,0);
        // Each row's lambda captures its own number, so tapping an entry copies the number passed
        // with it.
        textView.setOnClickListener(view -> copyAccountNumber(nomorRekening, view));
        container.addView(textView);
        return textView;
    }

    private AppCompatTextView addLinkText(Spanned info, boolean setMovement){
        final AppCompatTextView textView = new AppCompatTextView(context);
        textView.setText(info);
        textView.setPadding(20,0,20,0);
        // When setMovement is false the row looks the same but its links do not react to taps;
        // each call in onCreate passes true.
        if(setMovement) textView.setMovementMethod(LinkMovementMethod.getInstance());
        container.addView(textView);
        return textView;
    }

    private AppCompatTextView addTelegramText(Spanned text){
        final AppCompatTextView textView = new AppCompatTextView(context);
        textView.setText(text);
        textView.setPadding(20,0,20,0);
        // No movement method is set here, so a tap goes to this listener rather than to any link
        // in the text.
        textView.setOnClickListener(this::openTelegram);
        container.addView(textView);
        return textView;
    }

    private void openTelegram(View view) {
        // Any failure, such as no app handling the intent, is swallowed, so the tap then does
        // nothing.
        try {
            Context context0 = context;
            context.startActivity(telegramIntent(context0));
        } catch(Exception ex){}
    }

    // Opens the chat in an installed Telegram client, else in the browser
    Intent telegramIntent(Context context0){
       // getPackageInfo throws NameNotFoundException when a package is not installed, so the
       // nested catches test the two client packages in turn.
       try{
           context0.getPackageManager().getPackageInfo("org.telegram.messenger",0);
       } catch( PackageManager.NameNotFoundException exio){
           try{
               context0.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
           } catch( PackageManager.NameNotFoundException ex){
               // Reached only when neither client package is installed; the https link opens in
               // whatever app handles the web.
               return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telegram.me/+6280012345678"));
           }}
           // Returned when either client package is found; the installed app handles the tg
           // scheme.
           return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=+6280012345678"));

   }

    @Override
    public void onClick(View view) {
        cancel();
    }


}
