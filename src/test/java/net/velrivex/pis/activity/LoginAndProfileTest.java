/*
 * Drives login, logout and the profile screen against the test server. login starts the app and
 * enters two values on a login tab: tab 0 takes an id and password, tab 1 takes birth and
 * appointment dates. App.profileAfter follows the login to the profile screen. Session state is
 * read back through AppPreferences. The drawer row at position 8 reads "Login" or "Logout"
 * depending on that state.
 */
package net.velrivex.pis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.velrivex.pis.App;
import net.velrivex.pis.AppTest;
import net.velrivex.pis.R;
import net.velrivex.pis.support.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginAndProfileTest extends AppTest {

    /**
     * Set by login and by drawerLastAfterResume, so later steps reach the newest home screen and
     * its drawer.
     */
    private MainActivity main;

    private static String drawerLast(MainActivity main) {
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        // Drawer rows are bound lazily, so the test waits until position 8 has a view holder
        // before reading its title.
        App.idleUntil(() -> drawer.findViewHolderForAdapterPosition(8) != null);
        return ((TextView) drawer.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.title)).getText().toString();
    }

    private Activity login(int tab, String first, String second) {
        main = App.start();
        return App.login(main, tab, first, second);
    }

    private static Activity profileAfter(Activity login) {
        return App.profileAfter(login);
    }

    @Test
    public void loginByIdOpensTheProfileAndTurnsTheDrawerItemToLogout() {
        Activity profile = profileAfter(login(0, "ram", "secret"));
        assertEquals("E1001", new AppPreferences(profile).getEmployeeCode());
        // The profile fields are filled only after the fetch completes, so the full name is
        // awaited before the fixed-format service-length text is compared exactly, spaces
        // included.
        App.idleUntil(() -> ((TextView) profile.findViewById(R.id.tvPuraaNaam)).getText().toString().equals("राम बहादुर थापा"));
        assertEquals(" २६ वर्ष ३ महिना ", ((TextView) profile.findViewById(R.id.tvNokari)).getText().toString());
        assertEquals("Logout", drawerLastAfterResume());
    }

    private String drawerLastAfterResume() {
        // A new MainActivity is built through its full lifecycle so its drawer is made from the
        // saved login state. It also becomes main, so logout taps this drawer.
        main = (MainActivity) org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        return drawerLast(main);
    }

    @Test
    public void loginByBirthAndAppointmentDates() {
        Activity profile = profileAfter(login(1, "2035-06-02", "2062-09-12"));
        assertEquals("E1002", new AppPreferences(profile).getEmployeeCode());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheSessionStaysLoggedOut() {
        Activity login = login(0, "ram", "wrong");
        // A wrong password is reported by a toast once the server answers. Afterwards the session
        // stays logged out, the login screen stays open, and no further activity is started.
        App.idleUntil(() -> "Invalid login details".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new AppPreferences(login).isLoggedIn());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        Activity login = login(0, "ram", "");
        EditText password = login.findViewById(R.id.input_login_password);
        // An empty password is caught before any request: the field gets its error, and the latest
        // dialog is not a progress dialog.
        assertEquals("should not be empty", password.getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void logoutClearsTheSessionAndTurnsTheItemBackToLogin() {
        profileAfter(login(0, "ram", "secret"));
        assertEquals("Logout", drawerLastAfterResume());
        // Tapping the Logout row clears the session, leaves an empty employee code, and relabels
        // the row "Login" on the same drawer.
        App.tapRow((RecyclerView) main.findViewById(R.id.drawerList), 8);
        assertFalse(new AppPreferences(main).isLoggedIn());
        assertEquals("", new AppPreferences(main).getEmployeeCode());
        assertEquals("Login", drawerLast(main));
    }

    @Test
    public void loggedInHomeOpensSalaryWithTotalsAndCorrection() {
        main = App.loggedIn();
        main.findViewById(R.id.linearPisCorrection).performClick();
        assertEquals(CorrectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.linearSalaryCalcu).performClick();
        Activity salary = App.next(main);
        String rows = App.rows(salary, R.id.rvSalary);
        // Salary rows include the fiscal year and its amount, and the footer carries the total.
        assertTrue(rows.contains("2079/80") && rows.contains("626000"));
        assertTrue(App.texts(salary.findViewById(R.id.linearSalaryFooter)).contains("1190000"));
    }

    @Test
    public void profileShowsTheSixTabsListsTheAssetsAndThePhoto() {
        Activity profile = profileAfter(login(0, "ram", "secret"));
        TabLayout tabs = profile.findViewById(R.id.tabsNewProfile);
        // Tabs are added once the profile data loads, so the test waits for all six.
        App.idleUntil(() -> tabs.getTabCount() == 6);
        ImageView photo = profile.findViewById(R.id.imageProfile);
        // The photo arrives asynchronously and counts as loaded only once it is a BitmapDrawable
        // holding a bitmap.
        App.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);
        ViewPager pager = profile.findViewById(R.id.viewpagerNewProfile);
        // expected[i] is a text that must appear on tab i's page.
        String[] expected = {"ललितपुर", "सडक डिभिजन, पोखरा", "त्रिभुवन विश्वविद्यालय", "Road safety audit", "सुप्रबल जनसेवा श्री", "In time"};
        for (int tab = 0; tab < 6; tab++) {
            tabs.getTabAt(tab).select();
            final int page = tab;
            App.idleUntil(() -> pager.getCurrentItem() == page);
            StringBuilder shown = new StringBuilder();
            // The pager keeps the current page and its neighbours as children, so all their texts
            // are joined and searched together.
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown.append(App.texts(pager.getChildAt(i)));
            }
            assertTrue(expected[tab], shown.toString().contains(expected[tab]));
        }
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void profileRefreshRefetchesAndInfoShowsTheDisclaimer() throws Exception {
        Activity profile = profileAfter(login(0, "ram", "secret"));
        TextView name = profile.findViewById(R.id.tvPuraaNaam);
        App.idleUntil(() -> name.getText().toString().equals("राम बहादुर थापा"));
        // The default employees file is read from the folder named by the "stub.data" property.
        // The name is changed and that data is served, so the refresh must fetch again to show the
        // new name. startServer then puts the default data back.
        String employees = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"), "employees.json")), StandardCharsets.UTF_8);
        serve(dataWith("employees.json", employees.replace("राम बहादुर थापा", "राम थापा")));
        Menu menu = ((Toolbar) profile.findViewById(R.id.toolbarNewProfile)).getMenu();
        menu.performIdentifierAction(R.id.action_item_refresh, 0);
        App.idleUntil(() -> name.getText().toString().equals("राम थापा"));
        startServer();

        // The info action opens the disclaimer dialog, and its cancel button closes it.
        menu.performIdentifierAction(R.id.action_item_info, 0);
        assertTrue(App.texts(ShadowDialog.getLatestDialog().findViewById(R.id.tvDisclaimer)).contains("PIS Correction"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogDesclaimerCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
