/*
 * Robolectric start-up tests. With the default data, starting the app shows the server's message
 * in a dialog, posts notification 1 announcing version 1.6, and opens the main screen on the home
 * item. With an empty message and version 5, neither the dialog nor notification 1 appears.
 */
package net.velrivex.pis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import net.velrivex.pis.App;
import net.velrivex.pis.AppTest;
import net.velrivex.pis.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends AppTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void splashStoresTheServerMessageAndNotifiesOfANewerVersion() {
        MainActivity main = App.start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tvDialogMessage);
        assertEquals("PIS records for fiscal year 2081/82 are now open for correction.", message.getText().toString());
        assertEquals("CSP 1.6 is available!", shadowOf(shadowOf(notifications()).getNotification(1)).getContentTitle());
        assertEquals(main.getString(R.string.nav_item_home), main.getSupportActionBar().getTitle());
    }

    @Test
    public void noMessageAndNoNewerVersionShowNothing() throws Exception {
        serve(dataWith("message.json", "{\"result\": \"\", \"app_version\": \"5\", \"version_name\": \"1.5\"}"));
        App.start();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(notifications()).getNotification(1));
        // Reached only if both assertions pass; a failing assertion skips this call.
        startServer();
    }
}
