/*
 * Checks the home screen and navigation drawer inside Robolectric while AppTest's stub server
 * runs. Each test starts the app through App.start, which passes the splash screen, then clicks
 * views or taps drawer rows and reads which activity the main screen asked to start from the
 * shadow's next started intent. A null next intent means no screen was opened.
 */
package net.velrivex.pis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.velrivex.pis.activity.AboutusActivity;
import net.velrivex.pis.activity.ActActivity;
import net.velrivex.pis.activity.AnthemActivity;
import net.velrivex.pis.activity.AwardActivity;
import net.velrivex.pis.activity.ContactActivity;
import net.velrivex.pis.activity.DatesActivity;
import net.velrivex.pis.activity.DownloadActivity;
import net.velrivex.pis.activity.FaqActivity;
import net.velrivex.pis.activity.FeedbackActivity;
import net.velrivex.pis.activity.HealthActivity;
import net.velrivex.pis.activity.InfoActivity;
import net.velrivex.pis.activity.LoginActivity;
import net.velrivex.pis.activity.MainActivity;
import net.velrivex.pis.activity.NoticeActivity;
import net.velrivex.pis.activity.PensionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeAndDrawerTest extends AppTest {

    @Test
    public void splashOpensMainWithHomeGridAndNineDrawerItems() {
        MainActivity main = App.start();
        // The notice tile being shown proves the home grid is visible after the splash.
        assertTrue(main.findViewById(R.id.linearNotice).isShown());
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        // The drawer adapter holds exactly nine rows.
        assertEquals(9, drawer.getAdapter().getItemCount());
        // Rows are laid out lazily, so the test waits until row 8 has a bound view holder before
        // reading it.
        App.idleUntil(() -> drawer.findViewHolderForAdapterPosition(8) != null);
        TextView last = drawer.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.title);
        // The ninth row's title reads Login.
        assertEquals("Login", last.getText().toString());
    }

    @Test
    public void homeGridEntriesOpenTheirScreensAndLoginGatesSalaryAndCorrection() {
        MainActivity main = App.start();
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], so
        // btnImportantDates is paired with AboutusActivity.
        int[] entries = {R.id.linearNotice, R.id.linearHealth, R.id.linearInfo, R.id.linearPensionCalcu,
                R.id.linearConstitutionRules, R.id.btnImportantDates};
        Class<?>[] screens = {NoticeActivity.class, HealthActivity.class, InfoActivity.class, PensionActivity.class,
                ActActivity.class, AboutusActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start only.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        for (int gated : new int[] {R.id.linearSalaryCalcu, R.id.linearPisCorrection}) {
            // Clearing the toasts makes the latest toast belong to this click.
            ShadowToast.reset();
            main.findViewById(gated).performClick();
            // The gated tiles start no activity.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            // They show the warn_must_login message instead.
            assertEquals(main.getString(R.string.warn_must_login), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = App.start();
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        Class<?>[] screens = {ContactActivity.class, DownloadActivity.class, DatesActivity.class, AnthemActivity.class,
                FeedbackActivity.class, FaqActivity.class, AwardActivity.class, LoginActivity.class};
        // Rows 1 to 8 map to screens[0] to screens[7]; row 0 is tested after the loop.
        for (int i = 0; i < screens.length; i++) {
            App.tapRow(drawer, i + 1);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 0 starts nothing and leaves the home grid showing.
        App.tapRow(drawer, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.linearNotice).isShown());
    }

    @Test
    public void contactScreenShowsTheContactDetails() {
        MainActivity main = App.start();
        // Row 1 opens the contact screen, which App.next builds from the started intent.
        App.tapRow((RecyclerView) main.findViewById(R.id.drawerList), 1);
        Activity contact = App.next(main);
        TextView text = contact.findViewById(R.id.tvContact);
        // Only part of the text is checked, so other contact details may change without failing
        // the test.
        assertTrue(text.getText().toString().contains("Personnel Information System"));
    }
}
