package net.velrivex.pis;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.velrivex.pis.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (see README): launches the app from SplashActivity inside Robolectric with
 * the stand-in server up, waits for MainActivity and prints what its home screen and drawer show. Not part of the test run.
 */
public class Start extends AppTest {

    private static void printTexts(View view, String indent) {
        for (String line : App.texts(view).split("\n")) {
            System.out.println(indent + line);
        }
    }

    @Test
    public void start() {
        MainActivity main = App.start();
        System.out.println("== " + main.getSupportActionBar().getTitle() + " (home screen)");
        printTexts(main.findViewById(R.id.container_body), "  ");
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        if (message != null && message.isShowing()) {
            System.out.println("== message dialog");
            printTexts(message.findViewById(R.id.tvDialogMessage), "  ");
        }
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        System.out.println("== drawer");
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            final int position = i;
            App.idleUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null);
            printTexts(drawer.findViewHolderForAdapterPosition(i).itemView, "  " + i + " ");
        }
    }
}
