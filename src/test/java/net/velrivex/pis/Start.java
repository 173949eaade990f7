package net.velrivex.pis;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.velrivex.pis.activity.MainActivity;

import net.velrivex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app from SplashActivity inside Robolectric with the stand-in server up, waits
 * for MainActivity and prints what its home screen and drawer show. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static void printTexts(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    @Test
    public void start() {
        StubServer.start();
        MainActivity main = App.start();
        System.out.println("== " + main.getSupportActionBar().getTitle() + " (home screen)");
        printTexts(main.findViewById(R.id.container_body), "  ");
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        System.out.println("== drawer");
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            final int position = i;
            App.idleUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null);
            printTexts(drawer.findViewHolderForAdapterPosition(i).itemView, "  " + i + " ");
        }
    }
}
