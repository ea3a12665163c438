/*
 * Walks the store screens under Robolectric, one Host per device: store() creates it and opens
 * StoreActivity with string extras, and the text and scroll helpers read from that Host. Downloads
 * run in the background, so tests poll files under external storage until bytes appear. signIn
 * stores the profile that the order form fills itself from, and pushes are faked with "from" and
 * folder_id extras that open a named item directly.
 */
package com.galmerex.aumaujaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerex.aumaujaya.activities.AudioVideoActivityInner;
import com.galmerex.aumaujaya.activities.CDActivity;
import com.galmerex.aumaujaya.activities.MagazinesActivityInner;
import com.galmerex.aumaujaya.activities.MagazinesMainActivity;
import com.galmerex.aumaujaya.activities.PanchayutaasMainActivity;
import com.galmerex.aumaujaya.activities.PurchaseFormActivity;
import com.galmerex.aumaujaya.activities.StoreActivity;
import com.galmerex.aumaujaya.activities.TeluguLiteratureMainActivity;
import com.galmerex.aumaujaya.activities.TeluguliteratureActivityInner;
import com.galmerex.aumaujaya.activities.ViewPdfLiterature;
import com.galmerex.aumaujaya.host.Host;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Constants;
import com.galmerex.aumaujaya.utils.RequestCodes;
import com.galmerex.aumaujaya.utils.SharedPrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The store: literature, Panchayutaas, CDs and DVDs, magazines and the order form. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Host host;

    /**
     * Replaces the Host on every call, so each device starts clean; extras are key/value pairs as
     * in putExtra(extras[i], extras[i + 1]).
     */
    private Activity store(String device, String... extras) {
        host = new Host(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return host.start(intent);
    }

    private String text(String target) {
        return ((TextView) host.find(target)).getText().toString();
    }

    private static File stored(String folder, String name) {
        // Downloads land in Aumaujaya/<folder>/<name> under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Aumaujaya/" + folder + "/" + name);
    }

    /** Waits for a download task to fill the file; true when it holds the served bytes. */
    private static boolean downloaded(File file, String head) throws Exception {
        // Polls up to 100 times 50 ms, about five seconds, while the file is still empty.
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);
        }
        // ISO-8859-1 maps each byte to one char, so the start check compares raw file bytes with
        // markers such as "%PDF" or "RIFF".
        return file.length() > 0 && new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith(head);
    }

    /** The user drags the list to its end. */
    private int scrollToEnd() {
        // Returns the item count after paging, so a test can check that later pages arrived.
        host.scrollToEnd("recyclerView");
        return ((RecyclerView) host.top().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static void signIn() {
        // The form reads these keys, so the name and address fields open filled.
        String[][] prefs = {{Constants.user_id, "1001"}, {Constants.name, "Ravi Kumar"},
                {Constants.email, "ravi@example.org"}, {Constants.mobile_number, "9876543210"},
                {Constants.address, "12 Temple Street"}};
        for (String[] p : prefs) {
            SharedPrefUtils.setSharedPrefStringData(RuntimeEnvironment.getApplication(), p[0], p[1]);
        }
    }

    @Test
    public void storeOpensEachSectionAndAPushOpensTheNamedOne() {
        store("store-hub");
        // Each row holds the entry id, the expected toolbar title and the visible text of one item
        // that section must list.
        String[][] entries = {{"txtTeluguliterature", "Telugu Literature", "ధ్యాన మార్గం"},
                {"txtHindiliterature", "Hindi Literature", "Dhyan Marg (Hindi)"},
                {"txtEnglishliterature", "English Literature", "The Path of Meditation"},
                {"txtPanchayutaas", "Panchayutaas", "Prayer Card Set"}, {"txtAudio", "CDs and DVDs", "Bhajans CD"},
                {"txtMagazines", "Magazines", "2019"}};
        for (String[] entry : entries) {
            host.tap(entry[0]);
            assertEquals(entry[1], text("txtToolbar"));
            // Looking a view up by its own text and reading it back proves that item is on screen.
            assertEquals(entry[2], text(entry[2]));
            host.back();
            assertTrue(host.top() instanceof StoreActivity);
        }

        // A push opens the item inside a CD list: going back lands on CDActivity, not on the
        // store.
        store("store-push", "from", "PUSHNOTIFICATION_AUDIO_VIDEO", "folder_id", "42");
        assertTrue(host.top() instanceof AudioVideoActivityInner);
        assertEquals("Retreat DVD", text("txtTitle"));
        host.back();
        assertTrue(host.top() instanceof CDActivity);
    }

    @Test
    public void literatureListsPricesDownloadsFreeBooksAndOpensByPrice() throws Exception {
        store("store-literature");
        host.tap("txtTeluguliterature");
        // A free book shows "free" and a download icon; a priced one shows its price and no icon.
        assertEquals("free", text("txtFree"));
        assertEquals("150", text("txtFree#2"));
        assertNull(host.find("imgDownload#2"));

        // The first tap asks for the storage permission and the second starts the download.
        host.tap("imgDownload"); // asks for storage; the user allows
        host.tap("imgDownload");
        assertTrue(downloaded(stored("pdfs", "ధ్యాన మార్గం1.pdf"), "%PDF"));

        host.tap("ధ్యాన మార్గం");
        assertTrue(host.top() instanceof TeluguliteratureActivityInner);
        // Purchase on a free book opens the PDF outside the app with a VIEW intent.
        host.tap("btnPurchase");
        assertEquals(Intent.ACTION_VIEW, host.external.get(host.external.size() - 1).getAction());
        assertTrue(host.external.get(host.external.size() - 1).getDataString().endsWith("/media/pdf/sample.pdf"));
        host.back();

        host.tap("సేవా దీపిక");
        // A priced book's Purchase opens the order form, which shows the cost in its own wording.
        assertEquals("Rs. 150", text("txtPrice"));
        host.tap("btnPurchase");
        assertTrue(host.top() instanceof PurchaseFormActivity);
        assertEquals("Cost: Rs 150", text("txtPrice"));
    }

    @Test
    public void viewPdfLiteratureShowsTheViewerPageAndDownloads() throws Exception {
        host = new Host("store-viewer");
        // The PDF address comes from the server base by swapping "/api" for the file path.
        String pdf = Host.server().base().replace("/api", "/media/pdf/sample.pdf");
        Activity viewer = host.start(new Intent(RuntimeEnvironment.getApplication(), ViewPdfLiterature.class)
                .putExtra("id", "77").putExtra("name", "Path").putExtra("from", "English Literature").putExtra("pdf", pdf));
        WebView web = viewer.findViewById(R.id.webViewPdf);
        // The viewer loads the PDF through an online document viewer URL with the PDF address
        // URL-encoded.
        assertEquals("http://docs.google.com/viewer?url=" + Uri.encode(pdf), shadowOf(web).getLastLoadedUrl());
        assertEquals("Path", text("txtToolbar"));

        // As in the list, the first tap asks for storage and the second downloads.
        host.tap("btnDownload");
        host.tap("btnDownload");
        File[] files = new File(Environment.getExternalStorageDirectory(), "Aumaujaya/pdfs")
                .listFiles((dir, name) -> name.startsWith("Path ") && name.endsWith(".pdf"));
        assertEquals(1, files.length);
        assertFalse(files[0].getName().contains(":"));
        assertTrue(downloaded(files[0], "%PDF"));
    }

    @Test
    public void panchayutaasPageOnAndAPricedOneGoesToTheOrderForm() {
        store("store-panchayutaas");
        host.tap("txtPanchayutaas");
        // Paging to the end leaves 12 Panchayutaas listed.
        assertEquals(12, scrollToEnd());

        host.tap("Rudraksha Mala");
        assertEquals("Rs. 700", text("txtPrice"));
        host.tap("btnPurchase");
        assertTrue(host.top() instanceof PurchaseFormActivity);
        assertEquals("Rudraksha Mala", text("txtTitle"));
    }

    @Test
    public void cdsDownloadAFreeAlbumListTracksAndBuyAPricedOne() throws Exception {
        store("store-cds");
        host.tap("txtAudio");
        // Only the first album is free, so only it has a download icon; its download saves each
        // track as an .mp3 under audios.
        assertNull(host.find("imgDownload#2"));
        host.tap("imgDownload");
        host.tap("imgDownload");
        assertTrue(downloaded(stored("audios", "CD Song 1.mp3"), "RIFF"));
        assertTrue(downloaded(stored("audios", "CD Song 2.mp3"), "RIFF"));

        host.tap("Retreat DVD");
        assertEquals("Rs. 250", text("txtPrice"));
        // The track list opens over the item and imgClose closes it before Purchase.
        host.tap("txtBhajansList");
        assertEquals("DVD Talk 2", text("DVD Talk 2"));
        host.tap("imgClose");
        host.tap("btnPurchase");
        assertTrue(host.top() instanceof PurchaseFormActivity);
        assertEquals("Cost: Rs 250", text("txtPrice"));
    }

    @Test
    public void magazinesOpenAFolderAndAMagazinesPdf() {
        store("store-magazines");
        host.tap("txtMagazines");
        assertTrue(host.top() instanceof MagazinesMainActivity);
        host.tap("2020");
        assertTrue(host.top() instanceof MagazinesActivityInner);
        assertEquals("January 2020", text("txtPdfName"));
        host.tap("February 2020");
        Intent view = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/media/pdf/sample.pdf"));
    }

    @Test
    public void orderFormSendsTheOrderAndUnlocksNothing() {
        store("store-order");
        signIn();
        host.tap("txtEnglishliterature");
        host.tap("Lamp of Service");
        host.tap("btnPurchase");
        // The order form starts filled from the preferences signIn stored.
        assertEquals("Ravi Kumar", text("edtUsername"));
        assertEquals("12 Temple Street", text("edtAddress"));

        host.tap("btnSubmit");
        // Placing the order returns to the item, which keeps its price and Purchase button; back
        // on the list the priced book still has no download icon.
        assertEquals("Order placed, we will contact you", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof TeluguliteratureActivityInner);
        assertEquals("Rs. 200", text("txtPrice"));
        assertEquals("Purchase", text("btnPurchase"));
        host.back();
        assertNull(host.find("imgDownload#2"));
    }

    @Test
    public void aPushOpensTheNamedItemOnceNotOnLaterPages() throws Exception {
        // The push opens item 82 once; after going back, paging to the end leaves the list showing
        // and does not reopen it.
        store("store-push-once", "from", "PUSHNOTIFICATION_PANCHAYUTAAS", "folder_id", "82");
        assertEquals("Panchayuta Set", text("txtTitle"));
        host.back();
        assertEquals(12, scrollToEnd());
        assertTrue(host.top() instanceof PanchayutaasMainActivity);

        store("store-push-once-2", "from", "PUSHNOTIFICATION_TELUGU_LITERATURE", "folder_id", "72");
        assertEquals("సేవా దీపిక", text("txtTitle"));
        host.back();
        // a later page's reply reaches the list (literature pages hold 100 books)
        JSONObject book = new JSONObject().put("id", "73").put("item_name", "C").put("item_image", "http://127.0.0.1/c.png")
                .put("item_pdf", "").put("item_price", "90").put("description", "");
        ((IParseListener) host.top()).SuccessResponse(new JSONObject().put("status", "200").put("total_no_of_records", 3)
                .put("data", new JSONArray().put(book).put(book)).toString(), RequestCodes.REQ_LITERATURE);
        host.settle();
        assertTrue(host.top() instanceof TeluguLiteratureMainActivity);
    }

    @Test
    public void orderFormRefusesEachIncompleteField() {
        store("store-refusals");
        signIn();
        host.tap("txtAudio");
        host.tap("Retreat DVD");
        host.tap("btnPurchase");
        // Each row holds a field, a bad value and the message it must raise; the good value is put
        // back after each so only one field fails at a time.
        String[][] cases = {{"edtUsername", "", "Please enter your name"},
                {"edtEmailid", "ravi@", "Please enter a valid email id"},
                {"edtMobileno", "98765", "Mobile number must have 10 digits"},
                {"edtAddress", "", "Please enter your address"}};
        for (String[] c : cases) {
            String good = text(c[0]);
            host.type(c[0], c[1]);
            host.tap("btnSubmit");
            // Finding a view by the message text proves the dialog shows it; OK closes the dialog
            // before the field is restored.
            assertTrue(c[2], host.find(c[2]) != null);
            host.tap("OK");
            host.type(c[0], good);
        }
        assertTrue(host.top() instanceof PurchaseFormActivity);
    }
}
