/*
 * Collects a name, email and message, checks them when the send button is tapped and posts them as
 * form fields to the server. The click handler runs validateInputs, which copies the three texts
 * into fields and marks each bad input with an error; only when all pass does sendFeedback queue
 * the request. The request's getParams reads those same fields, so it sends the values that were
 * checked at click time. A success status closes the activity, while any other reply or error
 * leaves it open for another try.
 */
package net.velrivex.pis.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.velrivex.pis.R;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Application context set in onCreate, used for the no-internet message.
     */
    Context context;
    /**
     * Dialog of the latest send, kept so onDestroy can dismiss it.
     */
    ProgressDialog progressDialog;
    EditText nameInput;
    EditText emailInput;
    EditText messageInput;
    Button sendButton;
    /**
     * Values captured by validateInputs and read later, on the request thread, by getParams.
     */
    String userName;
    String userEmail;
    String userMessage;

    /**
     * Checks every input rather than stopping at the first failure, so all errors show at once; an
     * input that now passes has its earlier error cleared with setError(null).
     */
    public boolean validateInputs() {
        boolean isValid = true;
        userName = nameInput.getText().toString();
        userEmail = emailInput.getText().toString();
        userMessage = messageInput.getText().toString();

        // Only the empty string fails; the text is not trimmed, so a name of just spaces passes.
        if (userName.isEmpty()) {
            nameInput.setError("should not be empty");
            isValid = false;
        } else {
            nameInput.setError(null);
        }

        if (userEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
            emailInput.setError("enter a valid email address");
            isValid = false;
        } else {
            emailInput.setError(null);
        }

        if (userMessage.isEmpty()) {
            messageInput.setError("should not be empty");
            isValid = false;
        } else {
            messageInput.setError(null);
        }

        return isValid;
    }

    public void sendFeedback() {
        // Stored in the field for onDestroy and in a final local that the callbacks capture.
        final ProgressDialog progress = this.progressDialog = new ProgressDialog(FeedbackActivity.this, R.style.AppTheme_Dark_Dialog);
        progress.setIndeterminate(true);

        //make a request and get json
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            progress.setMessage(getString(R.string.sending_message));
            progress.show();
            String endpoint = AppUtils.getBaseUrl() + "/news/android_comment";
            // Creating volley request obj
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    endpoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        // Only a success status closes the screen; the toast uses the application
                        // context, so it still shows after finish.
                        if (status.equals("success")) {
                            progress.dismiss();
                            Toast.makeText(FeedbackActivity.this.getApplicationContext(), getString(R.string.sending_message_success), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            progress.dismiss();
                            Toast.makeText(FeedbackActivity.this.getApplicationContext(), getString(R.string.sending_message_failed), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or has no status key, is reported the same way
                        // as a failed send.
                        e.printStackTrace();
                        progress.dismiss();
                        Toast.makeText(FeedbackActivity.this.getApplicationContext(), getString(R.string.sending_message_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a timeout with no HTTP reply gets a message; other network errors and
                    // HTTP error replies just close the dialog.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class))
                            Toast.makeText(FeedbackActivity.this.getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                    }
                    progress.hide();
                    progress.dismiss();
                }
            }){
                // Volley calls getParams when it builds the POST body and form-encodes the map, so
                // the fields set by validateInputs are what gets sent.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", userName);
                    params.put("email", userEmail);
                    params.put("message", userMessage);
                    return params;
                }
            };

            // Setting a timeout of 10s with no retries
            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            // The request goes onto the shared queue; Volley delivers both listeners on the main
            // thread.
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            // Without a network the dialog is never shown and the inputs keep what was typed.
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFeedback);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, FeedbackActivity.this);
        AppUtils.hideKeyboard(this);

        context = getApplicationContext();
        nameInput = (EditText) findViewById(R.id.etFeedbackName);
        emailInput = (EditText) findViewById(R.id.etFeedbackEmail);
        messageInput = (EditText) findViewById(R.id.etFeedbackMsg);
        sendButton = (Button) findViewById(R.id.btnFeedbackSend);
        // The listener needs all three inputs found first, since validateInputs reads them.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    sendFeedback();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the screen goes, as on a rotation mid-request, closes with it
        // instead of leaking its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
