package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.DateRecord;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import umroh.UmrohServer;

/** The umroh list, its contact form and the admin screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UmrohTest {
    private static final String LISTING = "ID=&Travel=Al Hijrah&Jenis=Plus&Durasi=9 hari&Tanggal=2027-01-10&Biaya=30 jt"
            + "&Detil=Hotel dekat Masjidil Haram&Status=1&TglShow=2026-12-01";
    private final Context context = RuntimeEnvironment.getApplication();
    private final String apiUrl = AppState.apiUrl;
    private UmrohServer server;

    @Before
    public void startServer() throws Exception {
        server = new UmrohServer(0);
        AppState.apiUrl = "http://127.0.0.1:" + server.getPort() + "/umroh.php?key=x&";
        AppState.preferences = new WidgetPrefs(context);
        AppState.cachedEntries = new ArrayList<>();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        AppState.apiUrl = apiUrl;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void choose(RecyclerView list, int row, int button, int item) {
        list.getChildAt(row).findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Loads the list as the "Umroh" tile does (ToolsAdapter), then opens the screen. */
    private Tools_Umroh_Activity openUmrohList(int size) throws Exception {
        new UmrohListTask(context, items -> AppState.cachedEntries = items).start();
        waitFor(() -> AppState.cachedEntries.size() == size);
        Tools_Umroh_Activity activity = Robolectric.buildActivity(Tools_Umroh_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void umrohListShowsTheListingsAndARowsDetail() throws Exception {
        server.answer(LISTING);
        server.answer(LISTING.replace("Al Hijrah", "Barokah"));
        RecyclerView list = openUmrohList(2).findViewById(ViewIds.umrohRecycler);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", text(list.getChildAt(1), ViewIds.titleText));
        assertEquals("Barokah", text(list.getChildAt(1), ViewIds.subtitleText));
        choose(list, 0, ViewIds.actionImage, ViewIds.detailItem);
        assertEquals("Hotel dekat Masjidil Haram", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.detailMessage));
    }

    @Test
    public void contactPicksTheAccountThenSendsTheForm() throws Exception {
        server.answer(LISTING);
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@mail.example", "com.google"));
        Tools_Umroh_Activity activity = openUmrohList(1);
        RecyclerView list = activity.findViewById(ViewIds.umrohRecycler);

        choose(list, 0, ViewIds.actionImage, ViewIds.accountItem);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(chooser.intent.getComponent().getClassName().endsWith("ChooseTypeAndAccountActivity"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@mail.example"));
        assertEquals("user@mail.example", AppState.preferences.getValue("DFEmail"));

        choose(list, 0, ViewIds.actionImage, ViewIds.accountItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TelegramContactDialog);
        ((EditText) dialog.findViewById(ViewIds.nameInput)).setText("Ali");
        ((EditText) dialog.findViewById(ViewIds.causeInput)).setText("Tanya jadwal");
        ((EditText) dialog.findViewById(ViewIds.phoneInput)).setText("081234");
        dialog.findViewById(ViewIds.submitButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Terima kasih, kami akan menghubungi anda", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(server.answer("editdata=1").contains(
                "\"pos\":\"1\",\"nama\":\"Ali\",\"telp\":\"6281234\",\"alamat\":\"Tanya jadwal\",\"email\":\"user@mail.example\",\"status\":\"0\""));
    }

    @Test
    public void chooserStoresTheAccountPickedAmongSeveral() throws Exception {
        server.answer(LISTING);
        shadowOf(AccountManager.get(context)).addAccount(new Account("first@mail.example", "com.google"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("user@mail.example", "com.google"));
        Tools_Umroh_Activity activity = openUmrohList(1);
        choose(activity.findViewById(ViewIds.umrohRecycler), 0, ViewIds.actionImage, ViewIds.accountItem);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@mail.example"));
        assertEquals("user@mail.example", AppState.preferences.getValue("DFEmail"));
    }

    @Test
    public void adminScreenListsListingsAndChangesAndDeletesContactRequests() throws Exception {
        server.answer(LISTING);
        server.answer(LISTING);
        server.answer("pos=1&nama=Ali&adds=Tanya&telp=6281234&email=user%40mail.example");
        Tools_Umroh_Edit_Activity activity = Robolectric.buildActivity(Tools_Umroh_Edit_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.umrohEditRecycler);

        activity.findViewById(ViewIds.umrohEditListButton).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        choose(list, 1, ViewIds.actionImage, ViewIds.menuOpenWithId);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tools_Umroh_Edit_List_Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("ID"));

        activity.findViewById(ViewIds.umrohEditDataButton).performClick();
        waitFor(() -> list.getAdapter() instanceof UmrohItemAdapter && list.getChildCount() == 1);
        assertEquals(": Ali", text(list.getChildAt(0), ViewIds.umroh_value_4));
        assertEquals(": 0", text(list.getChildAt(0), ViewIds.umroh_value_8));
        choose(list, 0, ViewIds.umroh_menu, ViewIds.menu_secondary);
        waitFor(() -> "Status data 1 menjadi 1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(": 1", text(list.getChildAt(0), ViewIds.umroh_value_8));
        choose(list, 0, ViewIds.umroh_menu, ViewIds.menu_primary);
        waitFor(() -> "Data tidak tersedia".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list.getAdapter());
        assertEquals("null", server.answer("editdata=1"));
    }

    @Test
    public void editFormSendsTheChangedFieldAndAddFormAddsAListing() throws Exception {
        server.answer(LISTING);
        Intent withId = new Intent(context, Tools_Umroh_Edit_List_Activity.class).putExtra("ID", "1");
        Tools_Umroh_Edit_List_Activity edit = Robolectric.buildActivity(Tools_Umroh_Edit_List_Activity.class, withId).setup().get();
        waitFor(() -> text(edit.getWindow().getDecorView(), ViewIds.umrohListFieldThree).equals("9 hari"));
        assertFalse(edit.findViewById(ViewIds.umrohListSaveButton).isEnabled());
        ((EditText) edit.findViewById(ViewIds.umrohListFieldTwo)).setText("VIP");
        edit.findViewById(ViewIds.umrohListSaveButton).performClick();
        waitFor(edit::isFinishing);
        assertTrue(server.answer("editlist=1").contains("\"id\":\"1\",\"travel\":\"Al Hijrah\",\"jenis\":\"VIP\",\"durasi\":\"9 hari\""));

        Tools_Umroh_Edit_List_Activity add = Robolectric.buildActivity(Tools_Umroh_Edit_List_Activity.class).setup().get();
        waitFor(() -> text(add.getWindow().getDecorView(), ViewIds.umrohListTitle).equals("Tambah List Umroh"));
        assertEquals("", text(add.getWindow().getDecorView(), ViewIds.umrohListName));
        ((EditText) add.findViewById(ViewIds.umrohListFieldOne)).setText("Barokah");
        add.findViewById(ViewIds.umrohListSaveButton).performClick();
        waitFor(add::isFinishing);
        assertTrue(server.answer("editlist=1&editlistID=2").contains("\"travel\":\"Barokah\",\"jenis\":\"VIP\""));
    }

    @Test
    public void editFormKeepsAnAmpersandInsideItsField() throws Exception {
        server.answer(LISTING);
        Intent withId = new Intent(context, Tools_Umroh_Edit_List_Activity.class).putExtra("ID", "1");
        Tools_Umroh_Edit_List_Activity edit = Robolectric.buildActivity(Tools_Umroh_Edit_List_Activity.class, withId).setup().get();
        waitFor(() -> text(edit.getWindow().getDecorView(), ViewIds.umrohListFieldThree).equals("9 hari"));
        ((EditText) edit.findViewById(ViewIds.umrohListFieldSix)).setText("Hotel & makan\nPlus");
        edit.findViewById(ViewIds.umrohListSaveButton).performClick();
        waitFor(edit::isFinishing);
        assertTrue(server.answer("editlist=1").contains("\"detil\":\"Hotel & makan\\u000aPlus\""));
    }

    @Test
    public void saveAnsweredWithAnythingButOkShowsGagalAndKeepsTheForm() throws Exception {
        server.answer(LISTING);
        Intent withId = new Intent(context, Tools_Umroh_Edit_List_Activity.class).putExtra("ID", "1");
        Tools_Umroh_Edit_List_Activity edit = Robolectric.buildActivity(Tools_Umroh_Edit_List_Activity.class, withId).setup().get();
        waitFor(() -> text(edit.getWindow().getDecorView(), ViewIds.umrohListName).equals("1"));
        ((EditText) edit.findViewById(ViewIds.umrohListName)).setText("9"); // no listing has ID 9
        ((EditText) edit.findViewById(ViewIds.umrohListFieldTwo)).setText("VIP");
        edit.findViewById(ViewIds.umrohListSaveButton).performClick();
        waitFor(() -> "Gagal".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void nullAnswerMissingKeysAndOffline() throws Exception {
        // "null" (nothing kept) gives an empty list, delivered on the main thread
        Object[] reply = new Object[2];
        new UmrohListTask(context, items -> {
            reply[0] = items;
            reply[1] = Thread.currentThread();
        }).start();
        waitFor(() -> reply[0] != null);
        assertEquals(0, ((ArrayList) reply[0]).size());
        assertSame(Looper.getMainLooper().getThread(), reply[1]);

        // a key missing from the answer, or a JSON null, reads as "null"
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "[{\"id\":\"5\",\"travel\":null}]".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        AppState.apiUrl = "http://127.0.0.1:" + other.getAddress().getPort() + "/umroh.php?";
        openUmrohList(1);
        other.stop(0);
        DateRecord record = (DateRecord) AppState.cachedEntries.get(0);
        assertEquals("5", record.getYear());
        assertEquals("null", record.getMonth());
        assertEquals("null", record.getDateLabel());

        // offline nothing is asked: the list comes back empty and the edit form closes at once
        AppState.apiUrl = "http://127.0.0.1:" + server.getPort() + "/umroh.php?key=x&";
        server.answer(LISTING);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reply[0] = null;
        new UmrohListTask(context, items -> reply[0] = items).start();
        waitFor(() -> reply[0] != null);
        assertEquals(0, ((ArrayList) reply[0]).size());
        assertTrue(Robolectric.buildActivity(Tools_Umroh_Edit_List_Activity.class).setup().get().isFinishing());
    }
}
