/*
 * Runs the correction form end to end under Robolectric and checks both what the form shows and
 * what the server recorded. openTheForm registers the Documents provider under four authorities,
 * logs in, and opens the form from the home screen. Picks from the test provider and from the
 * system downloads and media document providers all resolve to files in one temporary folder.
 * attach writes a file into that folder before it answers the picker, so sizes and contents come
 * from disk, except for names starting with "big". alertAfterSending waits until the result dialog
 * has replaced the progress dialog.
 */
package net.velrivex.pis.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.velrivex.pis.App;
import net.velrivex.pis.AppTest;
import net.velrivex.pis.R;
import net.velrivex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CorrectionTest extends AppTest {

    /** The host's document provider: picked files with their name, size and path on disk. */
    public static class Documents extends ContentProvider {
        /**
         * Shared by every provider instance, one per authority, and replaced with a fresh
         * temporary folder before each test, so files written in one test never satisfy a lookup
         * in another.
         */
        static File folder;

        /** Also the system's downloads and media documents: "raw:<path>" and "document:<name>" ids, and media rows by _id. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The last path segment comes back decoded, so for a downloads pick it is the whole
            // document id, for example "raw:/tmp/picked…/order.pdf".
            String id = uri.getLastPathSegment();
            // When the query carries selection arguments, the first one is the name. Otherwise the
            // name is whatever follows the last '/' or ':'. "raw:/…/order.pdf" gives "order.pdf",
            // "document:photo.pdf" gives "photo.pdf", and "citizenship.pdf" has neither character,
            // so max(-1, -1) + 1 = 0 keeps the whole id.
            String name = args != null ? args[0] : id.substring(Math.max(id.lastIndexOf('/'), id.lastIndexOf(':')) + 1);
            File file = new File(folder, name);
            // Names starting with "big" report 11 × 1024 × 1024 = 11,534,336 bytes whatever is on
            // disk, which is over the 10 MB limit behind the form's refusal toast. Other names
            // report their real file length.
            long size = name.startsWith("big") ? 11 * 1024 * 1024 : file.length();
            // The "_data" column gives the absolute path on disk. The downloads and media test
            // depends on the form reading the file from there.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "_data"});
            cursor.addRow(new Object[] {name, size, file.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The activity under test, opened anew for each test by openTheForm.
     */
    private CorrectionActivity form;

    @Before
    public void openTheForm() throws Exception {
        Documents.folder = Files.createTempDirectory("picked").toFile();
        // Each authority gets its own provider instance, a ProviderInfo in the package manager,
        // and an intent filter for DocumentsContract.PROVIDER_INTERFACE. Without that filter,
        // DocumentsContract does not treat these URIs as document URIs.
        for (String authority : new String[] {"test.documents", "com.android.providers.downloads.documents",
                "com.android.providers.media.documents", "media"}) {
            Robolectric.setupContentProvider(Documents.class, authority);
            ProviderInfo provider = new ProviderInfo();
            provider.authority = authority;
            provider.packageName = "test.documents";
            provider.name = authority;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(provider);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                    new ComponentName("test.documents", authority), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        MainActivity main = App.loggedIn();
        // Storage permissions are granted before the form opens, so the form finds them already
        // allowed.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.linearPisCorrection).performClick();
        // App.next hands back the activity that the tap on the correction tile started.
        form = (CorrectionActivity) App.next(main);
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Taps the form's add-attachment control and answers the picker with a document. */
    private void attach(String name, String content) throws Exception {
        // The default pick is a content URI on the test authority whose last segment is the file
        // name, which query maps straight to the file.
        attach(name, content, Uri.parse("content://test.documents/" + name));
    }

    private void attach(String name, String content, Uri picked) throws Exception {
        // The file must exist before the result arrives, because the form reads the picked
        // document's name and size when it handles the result.
        Files.write(new File(Documents.folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.tvRowCorrectionAddAttachment).performClick();
        // The add control must have started an activity for result. The assertion pins that
        // activity to the open-document picker.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's answer is delivered as RESULT_OK with the picked URI as data.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Fills every field with fixed values and attaches one file. Only the PIS number varies:
     * "E1001" is accepted by the server, "E9999" gets a failed status, and "" leaves a required
     * field empty.
     */
    private void fill(String pisNo) throws Exception {
        type(R.id.etCorrectionName, "Ram Bahadur Thapa");
        type(R.id.etCorrectionSymbol, pisNo);
        type(R.id.etDialogCorrectionBibaran, "Birth date");
        type(R.id.etDialogCorrectionPisBibaran, "2031-01-15");
        type(R.id.etDialogCorrectionBastabikBibaran, "2030-01-15");
        attach("citizenship.pdf", "citizenship certificate");
    }

    private static String alertAfterSending() {
        // The result is shown only once the latest alert dialog is showing and the latest dialog
        // of any kind is no longer a ProgressDialog. That means the sending progress has closed
        // and its result has taken its place.
        App.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void fillDialog(String detail, String pis, String actual) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etDialogCorrectionBibaran)).setText(detail);
        ((EditText) dialog.findViewById(R.id.etDialogCorrectionPisBibaran)).setText(pis);
        ((EditText) dialog.findViewById(R.id.etDialogCorrectionBastabikBibaran)).setText(actual);
        // The positive button saves the row. The dialog must close on it, which shows the three
        // values were accepted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRowIsAddedEditedAndDeletedThroughTheDialog() {
        // A new row is made through the dialog. Edit reopens the same dialog prefilled with the
        // row's values, and delete asks for confirmation first.
        form.findViewById(R.id.tvCorrectionNewRow).performClick();
        fillDialog("Name", "Ram Thapa", "Ram Bahadur Thapa");
        RecyclerView rows = form.findViewById(R.id.rvCorrection);
        assertTrue(App.rows(form, R.id.rvCorrection).contains("Ram Bahadur Thapa"));

        rows.getChildAt(0).findViewById(R.id.tvRowCorrectionEdit).performClick();
        EditText detail = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etDialogCorrectionBibaran);
        assertEquals("Name", detail.getText().toString());
        fillDialog("Full name", "Ram Thapa", "Ram B. Thapa");
        App.idleUntil(() -> App.texts(rows).contains("Ram B. Thapa"));

        rows.getChildAt(0).findViewById(R.id.tvRowCorrectionDelete).performClick();
        // Tapping delete alone keeps the row; it goes only after the confirmation's positive
        // button, and the wait covers the list updating afterwards.
        assertEquals(1, rows.getAdapter().getItemCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void twoFilesAreAttachedOneRemovedAndATooLargeOneRefused() throws Exception {
        // Attachments fill slots in pick order. The third pick, "big.pdf", is reported as 11 MB by
        // the provider, so it is refused with a toast and slot three stays hidden.
        attach("citizenship.pdf", "citizenship certificate");
        attach("letter.pdf", "appointment letter");
        assertEquals("citizenship.pdf", ((TextView) form.findViewById(R.id.tvRowCorrectionAttachmentOne)).getText().toString());
        assertEquals("letter.pdf", ((TextView) form.findViewById(R.id.tvRowCorrectionAttachmentTwo)).getText().toString());
        attach("big.pdf", "");
        assertEquals("File Size should be less than 10 MB. Choose file again.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.correctionAttachmentThree).isShown());

        // Removing the first attachment moves the second one up into slot one and hides slot two.
        form.findViewById(R.id.tvRowCorrectionRemoveOne).performClick();
        assertEquals("letter.pdf", ((TextView) form.findViewById(R.id.tvRowCorrectionAttachmentOne)).getText().toString());
        assertFalse(form.findViewById(R.id.correctionAttachmentTwo).isShown());
    }

    @Test
    public void aFilledFormIsSentAndTheServerKeepsItsFieldsAndFiles() throws Exception {
        fill("E1001");
        form.findViewById(R.id.btnCorrectionSend).performClick();
        assertEquals(form.getString(R.string.dialog_correction_success), alertAfterSending());
        // The last recorded correction is the one this send produced.
        StubServer.Post kept = server.corrections().get(server.corrections().size() - 1);
        assertEquals("E1001", kept.fields.get("pisno"));
        assertEquals("Ram Bahadur Thapa", kept.fields.get("name"));
        assertEquals("2030-01-15", kept.fields.get("actual_info"));
        // Uploaded files are keyed by their attachment index and name. The single file from fill
        // is index 0.
        assertArrayEquals("citizenship certificate".getBytes(StandardCharsets.UTF_8), kept.files.get("file[0]:citizenship.pdf"));
        assertEquals("", ((EditText) form.findViewById(R.id.etCorrectionName)).getText().toString());
    }

    @Test
    public void filesPickedFromDownloadsAndMediaDocumentsAreSentFromTheirPaths() throws Exception {
        fill("E1001");
        String path = new File(Documents.folder, "order.pdf").getPath();
        // A downloads pick uses a "raw:" id carrying the absolute path. A media pick uses a
        // "document:" id, and the provider answers that lookup with the file's path as well.
        attach("order.pdf", "transfer order", DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:" + path));
        attach("photo.pdf", "passport photo", DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:photo.pdf"));
        form.findViewById(R.id.btnCorrectionSend).performClick();
        assertEquals(form.getString(R.string.dialog_correction_success), alertAfterSending());
        StubServer.Post kept = server.corrections().get(server.corrections().size() - 1);
        // fill already attached the first file at index 0, so these two arrive as file[1] and
        // file[2].
        assertArrayEquals("transfer order".getBytes(StandardCharsets.UTF_8), kept.files.get("file[1]:order.pdf"));
        assertArrayEquals("passport photo".getBytes(StandardCharsets.UTF_8), kept.files.get("file[2]:photo.pdf"));
    }

    @Test
    public void aFailedStatusKeepsTheForm() throws Exception {
        // "E9999" makes the server answer with a failed status. The filled name and the attachment
        // slot must both stay in place.
        fill("E9999");
        form.findViewById(R.id.btnCorrectionSend).performClick();
        assertEquals(form.getString(R.string.dialog_correction_failed), alertAfterSending());
        assertEquals("Ram Bahadur Thapa", ((EditText) form.findViewById(R.id.etCorrectionName)).getText().toString());
        assertTrue(form.findViewById(R.id.correctionAttachmentOne).isShown());
    }

    @Test
    public void aFileGoneBeforeSendingShowsFileNotFound() throws Exception {
        fill("E1001");
        // The file is deleted after it was attached but before sending, so the form still lists it
        // while the read fails.
        assertTrue(new File(Documents.folder, "citizenship.pdf").delete());
        form.findViewById(R.id.btnCorrectionSend).performClick();
        assertEquals("File Not Found", alertAfterSending());
    }

    @Test
    public void anEmptyFieldGetsItsErrorAndNothingIsSent() throws Exception {
        // Only the PIS number is left empty. That field alone gets the empty warning, no progress
        // dialog appears, and the server's count of corrections does not change.
        fill("");
        int kept = server.corrections().size();
        form.findViewById(R.id.btnCorrectionSend).performClick();
        assertEquals(form.getString(R.string.warn_empty), ((EditText) form.findViewById(R.id.etCorrectionSymbol)).getError().toString());
        assertEquals(null, ((EditText) form.findViewById(R.id.etDialogCorrectionBibaran)).getError());
        assertFalse(form.progressDialog.isShowing());
        assertEquals(kept, server.corrections().size());
    }
}
