package net.velrivex.pis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.velrivex.pis.activity.MainActivity;
import net.velrivex.pis.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run: starts the app from its launcher inside Robolectric, opens the
 * activities it asks for, lets the main looper run while replies come in, and taps as a user does.
 */
public final class App {
    private App() {
    }

    /** Launches SplashActivity and opens the activity it starts after its 3 s wait. */
    public static MainActivity start() {
        // The host's media player knows the bundled mp3, as a device's decoder would.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return (MainActivity) next(splash, 10000);
    }

    /** Opens the activity that this one started last, as the system would. */
    public static Activity next(Activity from) {
        return next(from, 2000);
    }

    public static Activity next(Activity from, long millis) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10000);
    }

    private static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Clock time moves on too, so animations end while a reply is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the login screen from the drawer, fills the chosen tab (0 id, 1 dates) and taps Login. */
    public static Activity login(MainActivity main, int tab, String first, String second) {
        tapRow((RecyclerView) main.findViewById(R.id.drawerList), 8);
        Activity login = next(main);
        ((TabLayout) login.findViewById(R.id.tabsLogin)).getTabAt(tab).select();
        ViewPager pager = login.findViewById(R.id.vpLogin);
        idleUntil(() -> pager.getCurrentItem() == tab && pager.getChildCount() == 2);
        ((EditText) login.findViewById(tab == 0 ? R.id.input_login_id : R.id.input_login_dob)).setText(first);
        ((EditText) login.findViewById(tab == 0 ? R.id.input_login_password : R.id.input_login_niyukti)).setText(second);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** The profile that a successful login opens; the login screen has closed. */
    public static Activity profileAfter(Activity login) {
        Activity profile = next(login, 10000);
        if (!login.isFinishing()) {
            throw new AssertionError("the login screen stayed open");
        }
        return profile;
    }

    /** Starts the app, logs in as employee E1001 and comes back to the home screen. */
    public static MainActivity loggedIn() {
        profileAfter(login(start(), 0, "ram", "secret"));
        return (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The texts of the visible text views inside a view, one a line. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Waits until the list has rows, and gives their texts. */
    public static String rows(Activity screen, int list) {
        idleUntil(() -> screen.findViewById(list) != null && ((RecyclerView) screen.findViewById(list)).getChildCount() > 0);
        return texts(screen.findViewById(list));
    }

    /** A finger's tap on a list row: down and up at its centre. */
    public static void tapRow(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
