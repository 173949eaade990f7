/*
 * Static helpers shared by the screens: the portal's base address, a connectivity check, toast
 * messages, logging under one tag, and small set-ups for a toolbar and the soft keyboard. Apart
 * from the constant tag, nothing is kept between calls.
 */
package net.velrivex.pis.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import net.velrivex.pis.R;

/** The portal's address, network checks, short messages, logging and screen set-up. */
public class AppUtils {
    /**
     * Every log helper below writes under this one tag.
     */
    private static final String TAG = "PIS";

    public static String getBaseUrl() {
        return "http://www.portal.example";
    }

    public static boolean isNetworkAvailable(Context context) {
        // getSystemService can return null, so that case is mapped to a null NetworkInfo and then
        // to false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected.
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        // Gives the same answer as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    public static void showMessage(Context context, String message) {
        // Short toast; showToast below uses the long duration for the same kind of message.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showNetworkError(Context context) {
        // Uses the short toast with the text_no_internet string resource.
        showMessage(context, context.getString(R.string.text_no_internet));
    }

    public static void logError(String message) {
        // The helpers map to error, debug, info and verbose levels; log and logMessage both write
        // at info level.
        Log.e(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logData(String message) {
        Log.v(TAG, message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    /** The back arrow that the other screens set themselves. */
    public static void setupToolbar(Toolbar toolbar, final Activity activity) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        // Tapping the navigation icon behaves like the back button, so it does whatever the
        // activity's onBackPressed does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        // Sets the window's soft input mode so the keyboard is hidden whenever the window gets
        // focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void setupWindow(Activity activity) {
        hideKeyboard(activity);
    }
}
