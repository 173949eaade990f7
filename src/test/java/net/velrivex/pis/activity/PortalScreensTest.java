/*
 * Covers the list, web and form screens reached from home tiles and drawer rows, against the test
 * server. fromHome and fromDrawer start the app, tap an entry, and return the screen that opened.
 * Several tests stop the server and reopen a screen from its own intent to prove its content now
 * comes from a cache. Tests that need other data serve a folder built with dataWith and call
 * startServer at the end to restore the defaults. records builds 16-entry JSON arrays so lists are
 * long enough to scroll and recycle row views.
 */
package net.velrivex.pis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.velrivex.pis.App;
import net.velrivex.pis.AppTest;
import net.velrivex.pis.R;
import net.velrivex.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PortalScreensTest extends AppTest {

    private static Activity fromHome(int entry) {
        MainActivity main = App.start();
        main.findViewById(entry).performClick();
        return App.next(main);
    }

    private static Activity fromDrawer(int position) {
        MainActivity main = App.start();
        App.tapRow((RecyclerView) main.findViewById(R.id.drawerList), position);
        return App.next(main);
    }

    /**
     * Triggers the screen's refresh action through its toolbar menu, the same route a tap on the
     * toolbar item takes.
     */
    private static void refresh(Activity screen, int toolbar) {
        ((Toolbar) screen.findViewById(toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
    }

    /** Sixteen records from one template: # is the index, and even rows carry a file. */
    private static String records(String record) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 16; i++) {
            // Each entry replaces "#" with its index. "FILE" becomes "f<i>.pdf" for even indexes
            // and an empty string for odd ones: index 2 gets "f2.pdf", index 3 gets "". The first
            // entry gets no leading comma.
            json.append(i == 0 ? "" : ",").append(record.replace("#", String.valueOf(i)).replace("FILE", i % 2 == 0 ? "f" + i + ".pdf" : ""));
        }
        return json.append("]").toString();
    }

    /** Scrolls the list so rows are recycled, then checks each shown row's button against its own record. */
    private static void assertButtonsAfterScrolling(Activity screen, int listId, int button) {
        // App.rows runs first so the list has its rows before it is scrolled.
        App.rows(screen, listId);
        RecyclerView list = screen.findViewById(listId);
        list.scrollBy(0, 3000);
        // Once the first visible row is past position 2, rows have left the screen and their views
        // have been reused for later positions.
        App.idleUntil(() -> list.getChildAdapterPosition(list.getChildAt(0)) > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Even adapter positions carry a file. The button must have a click listener and a
            // non-gray text color exactly then, so a reused row must not keep the previous
            // record's state.
            boolean withFile = list.getChildAdapterPosition(list.getChildAt(i)) % 2 == 0;
            Button download = list.getChildAt(i).findViewById(button);
            assertEquals(withFile, download.hasOnClickListeners());
            assertEquals(withFile, download.getCurrentTextColor() != Color.GRAY);
        }
    }

    private static String webText(Activity screen, int view) {
        // Waits until the WebView has been given HTML through loadDataWithBaseURL, then returns
        // that HTML.
        App.idleUntil(() -> shadowOf((WebView) screen.findViewById(view)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) screen.findViewById(view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void noticesShowTheirRowsWithADownloadOnlyForAFile() {
        Activity notices = fromHome(R.id.linearNotice);
        String rows = App.rows(notices, R.id.rvNotice);
        assertTrue(rows.contains("बढुवा सूची") && rows.contains("शुक्रबार कार्यालय बन्द रहनेछ।"));
        RecyclerView list = notices.findViewById(R.id.rvNotice);
        // Row 0 has a file and row 1 does not. The row without a file is gray with no listener,
        // while tapping the other starts a view of the file's full URL.
        Button withFile = list.getChildAt(0).findViewById(R.id.btnRowNewsDownload);
        Button without = list.getChildAt(1).findViewById(R.id.btnRowNewsDownload);
        assertEquals(Color.GRAY, without.getCurrentTextColor());
        assertFalse(without.hasOnClickListeners());
        withFile.performClick();
        assertEquals("http://www.portal.example/uploads/news/promotion-list.pdf",
                shadowOf(notices.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void recycledRowsKeepTheirOwnDownloadButton() throws Exception {
        // The same 16-entry pattern feeds three screens. The info category gets id 11 and the
        // download category gets id 31, matching the extras used below to open their detail
        // screens directly.
        Path data = dataWith("notices.json", records("{\"id\": #, \"news_title_en\": \"N\", \"description_en\": \"d\", \"news_title_np\": \"Notice #\","
                + " \"description_np\": \"d\", \"created_date\": \"2081-05-10\", \"imp_notice\": \"0\", \"status\": \"1\", \"image\": \"FILE\"}"));
        Files.write(data.resolve("info.json"), ("[{\"id\": \"11\", \"title\": \"Transfer rules\", \"entries\": "
                + records("{\"title\": \"Entry #\", \"created_date\": \"2081-04-01\", \"description\": \"d\", \"file\": \"FILE\"}") + "}]").getBytes(StandardCharsets.UTF_8));
        Files.write(data.resolve("downloads.json"), ("[{\"id\": \"31\", \"cat_title\": \"Forms\", \"slug\": \"forms\", \"documents\": "
                + records("{\"id\": \"#\", \"cat_id\": \"31\", \"status\": \"1\", \"download_title_en\": \"D\", \"description_en\": \"d\", \"download_title_np\": \"Document #\","
                + " \"description_np\": \"d\", \"document\": \"FILE\", \"created_on\": \"2081-01-01\", \"updated_on\": \"2081-02-01\"}") + "}]").getBytes(StandardCharsets.UTF_8));
        serve(data);
        assertButtonsAfterScrolling(fromHome(R.id.linearNotice), R.id.rvNotice, R.id.btnRowNewsDownload);
        assertButtonsAfterScrolling(App.open(new Intent(App.start(), InfoDetailActivity.class).putExtra("InfoId", 11)),
                R.id.rvInfoDetail, R.id.btnRowInfoDetailDownload);
        assertButtonsAfterScrolling(App.open(new Intent(App.start(), DownloadDetailActivity.class).putExtra("DownloadCatId", 31)),
                R.id.rvDownloadDetail, R.id.btnRowNewsDownload);
        startServer();
    }

    @Test
    public void healthIsFetchedOnceThenShownFromTheCacheAndRefreshRefetches() throws Exception {
        Activity health = fromHome(R.id.linearHealth);
        assertTrue(App.rows(health, R.id.rvHealth).contains("Civil servants and their families are covered"));
        // After the first fetch the server is stopped. The reopened screen must still show the
        // items from cache, and only the later refresh picks up the newly served item.
        StubServer.stop();
        Activity again = App.open(health.getIntent());
        assertTrue(App.rows(again, R.id.rvHealth).contains("Health insurance"));

        serve(dataWith("health.json", "{\"result\": [{\"info_id\": \"9\", \"title\": \"Eye care\", \"description\": \"Glasses\"}]}"));
        refresh(again, R.id.toolbarHealth);
        App.idleUntil(() -> App.texts(again.findViewById(R.id.rvHealth)).contains("Eye care"));
        startServer();
    }

    @Test
    public void infoListOpensATappedItemsDetail() {
        Activity info = fromHome(R.id.linearInfo);
        assertTrue(App.rows(info, R.id.rvInfo).contains("Leave rules"));
        App.tapRow((RecyclerView) info.findViewById(R.id.rvInfo), 0);
        Activity detail = App.next(info);
        String rows = App.rows(detail, R.id.rvInfoDetail);
        assertTrue(rows.contains("Transfer rules 2081") && rows.contains("2081-04-15") && rows.contains("Rules for the transfer"));
        RecyclerView list = detail.findViewById(R.id.rvInfoDetail);
        assertTrue(list.getChildAt(0).findViewById(R.id.btnRowInfoDetailDownload).hasOnClickListeners());
        assertEquals(Color.GRAY, ((Button) list.getChildAt(1).findViewById(R.id.btnRowInfoDetailDownload)).getCurrentTextColor());
    }

    @Test
    public void anUnknownInfoIdShowsNoData() {
        // Id 99 is absent from the default data, so the detail screen reports no data with a toast
        // and its list stays empty.
        Activity detail = App.open(new Intent(App.start(), InfoDetailActivity.class).putExtra("InfoId", 99));
        App.idleUntil(() -> detail.getString(R.string.no_data_availabe).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rvInfoDetail)).getChildCount());
    }

    @Test
    public void actAndFaqTextReachTheWebViewAndAreCached() {
        Activity act = fromHome(R.id.linearConstitutionRules);
        assertTrue(webText(act, R.id.webViewAct).contains("<h3>Civil Service Act, 2049</h3><p>Part 1: Preliminary.</p>"));
        Activity faq = fromDrawer(6);
        assertTrue(webText(faq, R.id.webViewFaq).contains("<h3>How do I correct my record?</h3>"));
        StubServer.stop();
        // With the server stopped, both web screens reopened from their intents must still load
        // their HTML.
        assertTrue(webText(App.open(act.getIntent()), R.id.webViewAct).contains("Part 1: Preliminary."));
        assertTrue(webText(App.open(faq.getIntent()), R.id.webViewFaq).contains("Use PIS Correction"));
        startServer();
    }

    @Test
    public void aboutShowsTitleAndDescriptionAndIsCached() {
        Activity about = fromHome(R.id.btnImportantDates);
        App.idleUntil(() -> ((TextView) about.findViewById(R.id.tvAboutTitle)).getText().toString().equals("About PIS"));
        StubServer.stop();
        Activity again = App.open(about.getIntent());
        assertEquals("The Personnel Information System keeps the service records of civil servants.",
                ((TextView) again.findViewById(R.id.tvAboutDescription)).getText().toString().trim());
        startServer();
    }

    @Test
    public void downloadsOpenATappedCategorysDocuments() {
        Activity downloads = fromDrawer(2);
        assertTrue(App.rows(downloads, R.id.rvDownloads).contains("Circulars"));
        App.tapRow((RecyclerView) downloads.findViewById(R.id.rvDownloads), 1);
        Activity documents = App.next(downloads);
        String rows = App.rows(documents, R.id.rvDownloadDetail);
        // Tapping category row 1 lists only that category's documents. A document from another
        // category must not appear.
        assertTrue(rows.contains("पोशाक") && rows.contains("2080-12-02"));
        assertFalse(rows.contains("बिदा फारम"));
    }

    @Test
    public void publicHolidaysAreGroupedByTypeAndCached() {
        Activity dates = fromDrawer(3);
        String sections = App.rows(dates, R.id.rvDates);
        assertTrue(sections.contains("National holidays") && sections.contains("Festivals"));
        StubServer.stop();
        Activity again = App.open(dates.getIntent());
        App.rows(again, R.id.rvDates);
        RecyclerView list = again.findViewById(R.id.rvDates);
        // Tapping the second row opens that group, and the wait covers its rows appearing. A row
        // from another group must stay hidden.
        list.getChildAt(1).performClick();
        App.idleUntil(() -> App.texts(list).contains("Tihar"));
        String rows = App.texts(list);
        assertTrue(rows.contains("असोज १० गते  बिहीबार") && rows.contains("Five days"));
        assertFalse(rows.contains("New Year"));
        startServer();
    }

    @Test
    public void awardsShowTheChosenYearsAwardsByCategoryAndAreCached() {
        Activity awards = fromDrawer(7);
        Spinner years = awards.findViewById(R.id.spinnerPuraskar);
        // The year spinner is filled once the awards load. Two years are expected before the
        // server is stopped.
        App.idleUntil(() -> years.getAdapter() != null && years.getAdapter().getCount() == 2);
        StubServer.stop();
        Activity again = App.open(awards.getIntent());
        Spinner cachedYears = again.findViewById(R.id.spinnerPuraskar);
        // The cached screen preselects "2080/81".
        assertEquals("2080/81", cachedYears.getSelectedItem());
        RecyclerView list = again.findViewById(R.id.rvPuraskar);
        App.rows(again, R.id.rvPuraskar);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each category row is tapped to open it, and idleUntil with an always-true condition
            // lets pending work run once after each tap.
            list.getChildAt(i).performClick();
            App.idleUntil(() -> true);
        }
        String rows = App.texts(list);
        // Only the selected year's winners are listed. A winner absent from it stays hidden.
        assertTrue(rows.contains("Sita Sharma") && rows.contains("Ram Thapa"));
        assertFalse(rows.contains("Gita Rai"));
        startServer();
    }

    @Test
    public void awardsWhoseYearsComePaddedStillShowUnderTheirYear() throws Exception {
        // The year arrives with spaces around it, yet its award must still appear under its
        // category heading.
        serve(dataWith("awards.json", "[{\"year\": \" 2080/81 \", \"category\": \"1\", \"name\": \"Sita Sharma\","
                + " \"designation\": \"Under Secretary\", \"office\": \"Ministry of Finance\"}]"));
        assertTrue(App.rows(fromDrawer(7), R.id.rvPuraskar).contains("उत्कृष्ट निजामती सेवा पुरस्कार"));
        startServer();
    }

    @Test
    public void aRotationWhileTheCategoriesLoadClosesTheirDialog() throws Exception {
        MainActivity main = App.start();
        StubServer.stop();
        try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            App.tapRow((RecyclerView) main.findViewById(R.id.drawerList), 2);
            ActivityController<DownloadActivity> downloads = Robolectric.buildActivity(DownloadActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Recreating the activity while the request is pending must dismiss the dialog it had
            // shown.
            downloads.recreate();
            assertFalse(loading.isShowing());
        }
        startServer();
    }

    @Test
    public void feedbackIsSentAndClosesTheScreenButAnInvalidEmailSendsNothing() {
        Activity feedback = fromDrawer(5);
        ((EditText) feedback.findViewById(R.id.etFeedbackName)).setText("Ram");
        ((EditText) feedback.findViewById(R.id.etFeedbackEmail)).setText("ram@example");
        ((EditText) feedback.findViewById(R.id.etFeedbackMsg)).setText("Please add leave balance.");
        feedback.findViewById(R.id.btnFeedbackSend).performClick();
        // "ram@example" has no domain suffix and is rejected with an error, and the screen stays
        // open.
        assertEquals("enter a valid email address", ((EditText) feedback.findViewById(R.id.etFeedbackEmail)).getError().toString());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etFeedbackEmail)).setText("ram@example.com");
        feedback.findViewById(R.id.btnFeedbackSend).performClick();
        // A valid address sends the feedback and the screen finishes. The server then holds
        // exactly one comment, carrying the typed message.
        App.idleUntil(feedback::isFinishing);
        assertEquals(1, server.comments().size());
        assertEquals("Please add leave balance.", server.comments().get(0).fields.get("message"));
        assertNull(((EditText) feedback.findViewById(R.id.etFeedbackEmail)).getError());
    }
}
