/*
 * Fetches the entries of one info item from the server and shows them as a list. onCreate reads
 * the item id from the launching intent. When a network is available it calls
 * fetchDetailFromServer, which posts the id, turns each result entry into a Message appended to
 * details, and calls setupRecyclerView only after the whole array is parsed. A progress dialog
 * covers the request from send until reply or error, and onDestroy closes it if the screen goes
 * first.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.InfoDetailAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Message;
import net.velrivex.pis.support.AppUtils;
import net.velrivex.pis.support.DividerItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Lists the entries of the info item that InfoActivity passes as "InfoId", straight from the
 * server on every open.
 */
public class InfoDetailActivity extends AppCompatActivity {
    /**
     * The application context, set in onCreate and used for the layout manager, divider, adapter,
     * toasts and messages.
     */
    Context context;
    RecyclerView recyclerView;
    /**
     * Filled by the response handler before the adapter is made, so the adapter gets the complete
     * list when it is first attached.
     */
    List<Message> details = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Read from the "InfoId" extra, which defaults to 0 when missing, and then "0" is what the
     * server receives.
     */
    int infoId;

    /**
     * Runs only after a successful parse; until then the list has no layout manager or adapter and
     * shows nothing.
     */
    public void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvInfoDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new InfoDetailAdapter(details, context));
    }

    public void fetchDetailFromServer() {
        // Built on the activity rather than the stored application context, since a dialog needs
        // an activity window to show in.
        progressDialog = new ProgressDialog(InfoDetailActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.connecting_to_server));
        progressDialog.show();
        String endpoint = AppUtils.getBaseUrl() + "/news/android_info_detail";
        StringRequest strReq = new StringRequest(Request.Method.POST, endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes whether the parsing below succeeds or
                // throws.
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without a "status" key throws JSONException and reaches the catch
                    // below; any value other than "success" shows the no-data message.
                    if (json.getString("status").equals("success")) {
                        JSONArray resultSet = json.getJSONArray("result");
                        for (int i = 0; i < resultSet.length(); i++) {
                            // Every entry must carry all four keys. One missing key throws, and
                            // the entries already added stay in details with no adapter attached,
                            // so nothing is shown.
                            JSONObject child = resultSet.getJSONObject(i);
                            Message message = new Message();
                            message.setTitle(child.getString("title"));
                            message.setCreatedDate(child.getString("created_date"));
                            message.setDescription(child.getString("description"));
                            message.setFile(child.getString("file"));
                            details.add(message);
                        }
                        setupRecyclerView();
                    } else {
                        AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, getString(R.string.exception), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Compares the exact class, so only a TimeoutError itself gets the timeout text;
                // any other failure, such as an error status from the server, gets the generic
                // one.
                boolean timeout = error.getClass().equals(TimeoutError.class);
                Toast.makeText(context, getString(timeout ? R.string.timeout_error : R.string.error_occurred), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as a form field of the POST body; for example an infoId of 7 goes out as
                // info_id=7.
                params.put("info_id", String.valueOf(infoId));
                return params;
            }
        };
        // A 10,000 ms timeout, zero retries and a backoff of 1.0 mean one attempt only. The POST
        // is never resent, and a slow server shows the timeout message after about ten seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarInfoDetail);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, this);

        context = getApplicationContext();
        infoId = getIntent().getIntExtra("InfoId", 0);
        if (AppUtils.isNetworkAvailable(context)) {
            fetchDetailFromServer();
        } else {
            // When offline, no request is made and no dialog is created, so the null check in
            // onDestroy skips the dismiss.
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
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
