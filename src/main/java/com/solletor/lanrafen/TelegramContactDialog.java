/*
 * Shows a contact dialog that lists ways to reach the team and offers a form for a call-back
 * request. onCreate sets the layout, fills the phoneList container with HTML text lines and labels
 * the email field; these helpers need llphone, so they work only after onCreate. The submit button
 * sends name, cause, a reformatted phone number and the labelled email to submitUrl through
 * SubmitRequestTask. The result string is shown in a toast and the dialog is cancelled. One line
 * opens Telegram through an app-or-web intent.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import tasks.BackgroundTask;

public class TelegramContactDialog extends Dialog {

	Context context;
	LinearLayoutCompat llphone;
	String submitUrl;

	private void showToastAndDismiss(View view, String message) {
		Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
		cancel();
	}

	private void submitForm(View view) {
		AppCompatEditText nameInput = findViewById(ViewIds.nameInput);
		AppCompatEditText causeInput = findViewById(ViewIds.causeInput);
		AppCompatEditText phoneInput = findViewById(ViewIds.phoneInput);
		String phoneValue = phoneInput.getText().toString();
		// A leading 0 is replaced by "62", e.g. "0812" becomes "62812"; empty input stays empty.
		if (phoneValue.startsWith("0")) {
			phoneValue = "62" + phoneValue.substring(1);
		}
		// Drops the 7-character "Email :" prefix that onCreate puts on this label, leaving only
		// the stored address.
		String emailLabelText = ((AppCompatTextView) findViewById(ViewIds.emailLabel)).getText().toString().substring(7);
		BackgroundTask submitTask = new SubmitRequestTask(view.getContext(), submitUrl,
		        new String[] { nameInput.getText().toString(), causeInput.getText().toString(), phoneValue, emailLabelText },
		        result -> showToastAndDismiss(view, result));
		// When offline nothing is sent and no toast shows, so the dialog stays open.
		if (AppState.isOnline(view.getContext())) {
			submitTask.execute();
		}
	}

	private void openTelegram(View view) {
		// Any failure, such as no app handling the intent, is swallowed and the tap does nothing.
		try {
			context.startActivity(buildTelegramIntent(context));
		} catch (Exception ignored) {
		}
	}

	private AppCompatTextView addTextLine(Spanned htmlText, boolean linkClickable) {
		AppCompatTextView textView = new AppCompatTextView(context);
		textView.setText(htmlText);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		textView.setPadding(20, 0, 20, 0);
		// LinkMovementMethod makes anchors in the HTML respond to taps.
		if (linkClickable) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		llphone.addView(textView);
		return textView;
	}

	private AppCompatTextView addLinkLine(Spanned htmlText) {
		AppCompatTextView textView = new AppCompatTextView(context);
		textView.setText(htmlText);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		textView.setPadding(20, 0, 20, 0);
		// The whole line opens Telegram through the click listener, since its anchor's href is
		// empty.
		textView.setOnClickListener(this::openTelegram);
		llphone.addView(textView);
		return textView;
	}

	// Uses the tg:// scheme when a Telegram client is installed, otherwise the web link
	Intent buildTelegramIntent(Context context) {
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which steps
			// through each fallback.
			context.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=+6281200000000"));
		}
        catch (PackageManager.NameNotFoundException ignored) {
			try {
				context.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
				return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=+6281200000000"));
			}
            catch (PackageManager.NameNotFoundException ignoredToo) {
				return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telegram.me/+6281200000000"));
			}
		}
	}

	public TelegramContactDialog(Context context, String url) {
		super(context);
		this.context = context;
		submitUrl = url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.contactDialog);
		ConstraintLayout dialogLayout = findViewById(ViewIds.dialogLayout);
		if (dialogLayout != null) {
			dialogLayout.setBackground(AppState.createBackgroundGradient(context));
		}
		// Must be assigned before the addTextLine and addLinkLine calls below, which add their
		// views to it.
		llphone = findViewById(ViewIds.phoneList);
		addTextLine(Html.fromHtml("Untuk info lebih lanjut, silahkan hub. kami di"), true);
		addLinkLine(Html.fromHtml("Telegram : <a href=''>0812-0000-0000</a>"));
		addTextLine(Html.fromHtml("<br>Email : <a href='contact@mail.example'>contact@mail.example</a>"), true);
		addTextLine(Html.fromHtml("<br>Atau tinggalkan nomor anda disini dan kami akan menghubungi anda nanti."), true);
		((AppCompatTextView) findViewById(ViewIds.emailLabel)).setText("Email :" + AppState.preferences.getValue("DFEmail"));
		((AppCompatButton) findViewById(ViewIds.submitButton)).setOnClickListener(this::submitForm);
	}

}
