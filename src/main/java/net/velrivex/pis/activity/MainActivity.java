/*
 * Hosts the home screen and the navigation drawer and routes taps on the drawer. onCreate finds
 * the drawer fragment, wires it to the layout and toolbar, and registers this activity as its
 * click listener. It then shows HomeFragment on a fresh start. onItemClick shows home in place for
 * position 0, starts a separate activity for positions 1 to 7, and for position 8 either logs out
 * or opens the login screen, depending on the session.
 */
package net.velrivex.pis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.velrivex.pis.R;
import net.velrivex.pis.fragments.FragmentDrawer;
import net.velrivex.pis.fragments.HomeFragment;
import net.velrivex.pis.support.AppPreferences;

/**
 * The home grid with the navigation drawer beside it. Drawer positions follow
 * FragmentDrawer.getDrawerItems: 0 Home, 1 Information, 2 Downloads, 3 Public Holidays, 4 Anthem,
 * 5 Feedback, 6 FAQ, 7 Civil Service Awards, 8 Login/Logout.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,
        FragmentDrawer.OnDrawerItemClickListener {

    private FragmentDrawer drawerFragment;
    /**
     * Read on each tap of position 8, so the choice follows the current login state rather than
     * the state at creation.
     */
    private AppPreferences session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new AppPreferences(this);

        // The drawer is a fragment declared in the layout, so it is looked up here rather than
        // created.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerClickListener(this);
        // After a recreation the fragment manager restores the shown fragment itself, and
        // replacing it again would discard it, so home is set only on a fresh start.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login or logout elsewhere turns the drawer's last item.
        drawerFragment.refreshDrawer();
    }

    private void showHome() {
        // Uses replace rather than add, so tapping Home again swaps in a new HomeFragment instead
        // of stacking one over the other; no back-stack entry is added.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new HomeFragment()).commit();
        getSupportActionBar().setTitle(R.string.nav_item_home);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside 0 to 8 match no case and do nothing.
        switch (position) {
            case 0:
                showHome();
                break;
            case 1:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, DownloadActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, DatesActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, AnthemActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, FaqActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, AwardActivity.class));
                break;
            case 8:
                if (session.isLoggedIn()) {
                    // Logging out here needs an immediate refresh, because no other screen opens
                    // and onResume does not run.
                    session.logout();
                    drawerFragment.refreshDrawer();
                } else {
                    // No refresh is needed here, since onResume refreshes the drawer when the user
                    // comes back from the login screen.
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }
}
