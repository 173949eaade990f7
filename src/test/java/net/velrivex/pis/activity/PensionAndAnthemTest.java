/*
 * Checks the pension calculator and the national anthem screen. The pension test fills grade,
 * grade amount, salary, years and months and expects the result "12710.0". It then opens a fresh
 * screen with a zero grade and expects a grade error and a hidden result. The anthem test opens
 * the screen from drawer row 4, checks its three tabs, and toggles playback from the toolbar menu,
 * reading the player state through Robolectric's ShadowMediaPlayer.
 */
package net.velrivex.pis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import net.velrivex.pis.App;
import net.velrivex.pis.AppTest;
import net.velrivex.pis.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PensionAndAnthemTest extends AppTest {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void pensionIsComputedAndAZeroGradeIsRefused() {
        MainActivity main = App.start();
        main.findViewById(R.id.linearPensionCalcu).performClick();
        Activity pension = App.next(main);
        type(pension, R.id.etPensionGrade, "2");
        type(pension, R.id.etPensionGradeAmount, "500");
        type(pension, R.id.etPensionSalary, "30000");
        type(pension, R.id.etPensionYear, "20");
        type(pension, R.id.etPensionMonth, "6");
        pension.findViewById(R.id.btnPensionCalculate).performClick();
        TextView result = pension.findViewById(R.id.tvResultValue);
        assertEquals("12710.0", result.getText().toString());
        assertEquals(View.VISIBLE, result.getVisibility());

        // Reopening from the same intent gives a fresh screen, so the earlier result cannot leak
        // into the zero-grade check.
        Activity again = App.open(pension.getIntent());
        type(again, R.id.etPensionGrade, "0");
        type(again, R.id.etPensionGradeAmount, "500");
        type(again, R.id.etPensionSalary, "30000");
        again.findViewById(R.id.btnPensionCalculate).performClick();
        assertEquals("should not be empty or zero", ((EditText) again.findViewById(R.id.etPensionGrade)).getError().toString());
        // The filled salary stays without an error and the result stays hidden, so only the zero
        // grade is flagged.
        assertNull(((EditText) again.findViewById(R.id.etPensionSalary)).getError());
        assertEquals(View.GONE, again.findViewById(R.id.tvResultValue).getVisibility());
    }

    @Test
    public void anthemShowsThreeTabsAndPlaysAndPauses() {
        MainActivity main = App.start();
        App.tapRow((RecyclerView) main.findViewById(R.id.drawerList), 4);
        AnthemActivity anthem = (AnthemActivity) App.next(main);
        TabLayout tabs = anthem.findViewById(R.id.tabsAnthem);
        assertEquals(3, tabs.getTabCount());
        assertTrue(anthem.findViewById(R.id.linearAnthemNepali).isShown());
        tabs.getTabAt(2).select();
        ViewPager pager = anthem.findViewById(R.id.vpAnthem);
        // All three pages must be attached as pager children before their sections can be counted.
        App.idleUntil(() -> pager.getChildCount() == 3);
        assertEquals(2, pager.getCurrentItem());
        int translatedShown = 0;
        for (int i = 0; i < 3; i++) {
            // Counts the pages whose translated section is visible. Exactly one page may show it.
            translatedShown += pager.getChildAt(i).findViewById(R.id.linearAnthemTranslated).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, translatedShown);

        Menu menu = ((Toolbar) anthem.findViewById(R.id.toolbarAnthem)).getMenu();
        menu.performIdentifierAction(R.id.action_anthem_play, 0);
        // The activity's mediaPlayer field is read through its shadow to check the playback state.
        ShadowMediaPlayer player = Shadow.extract(anthem.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playing turns the text item into "Pause". Tapping it pauses the player and turns the
        // label back to "Play".
        assertEquals("Pause", menu.findItem(R.id.action_anthem_play_text).getTitle().toString());
        menu.performIdentifierAction(R.id.action_anthem_play_text, 0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals("Play", menu.findItem(R.id.action_anthem_play_text).getTitle().toString());
    }
}
