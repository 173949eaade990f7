/*
 * Fetches a list of info titles from the server each time the screen opens, shows them in a
 * RecyclerView and opens InfoDetailActivity with the id of the tapped item. Nothing is cached:
 * onCreate starts the fetch only when a network is available, and the response callback replaces
 * infoItems and rebuilds the list through setupRecyclerView. Each item keeps only the id and title
 * from the reply. onDestroy closes the dialog of the last fetch.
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
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.DownloadAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Badge;
import net.velrivex.pis.support.AppUtils;
import net.velrivex.pis.support.DividerItemDecoration;
import net.velrivex.pis.support.ItemClickSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

public class InfoActivity extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    DownloadAdapter adapter;
    /**
     * Created only when onCreate finds a network; without one it stays null, but then no fetch
     * runs to read it.
     */
    List<Badge> infoItems;
    ProgressDialog progressDialog;

    /**
     * Rebuilds the layout manager, adapter and click listener around the current infoItems on each
     * call, so it must run after infoItems is reassigned.
     */
    public void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvInfo);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        //add horizontal line in between items
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));

        adapter = new DownloadAdapter(infoItems, context);
        recyclerView.setAdapter(adapter);

        // The click listener reads the adapter field, which this same call has just set to the
        // current list.
        ItemClickSupport.of(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                //get clicked item data using a reference of the adapter
                Badge info = adapter.getDownload(position);
                // position indexes the adapter's list, the same infoItems list handed to it above.
                Intent infoDetail = new Intent(InfoActivity.this, InfoDetailActivity.class);
                // The "InfoId" key and its int type must match what InfoDetailActivity reads.
                infoDetail.putExtra("InfoId", info.getId());
                startActivity(infoDetail);
            }
        });
    }

    public void fetchInfoFromServer() {
        // Fetched items collect here, so infoItems changes only after the whole array has parsed.
        final List<Badge> infoServer = new ArrayList<>();
        // The callbacks read this field rather than a local, so they act on whichever dialog the
        // latest fetch created.
        progressDialog = new ProgressDialog(InfoActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        //make a request and get json
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();
            String endpoint = AppUtils.getBaseUrl() + "/news/android_info";
            // Creating volley request obj
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    endpoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("status");
                        if (status.equals("success")) {
                            JSONArray resultSet = json.getJSONArray("result");
                            int countResults = resultSet.length();

                            for(int i = 0; i < countResults; i++){
                                JSONObject child = resultSet.getJSONObject(i);
                                Badge downloadItem = new Badge();

                                // The id arrives as a string and is parsed to int, e.g. "42"
                                // becomes 42, for the int extra passed on tap.
                                downloadItem.setId(Integer.parseInt(child.getString("id")));
                                downloadItem.setTitle(child.getString("title"));
                                infoServer.add(downloadItem);
                            }
                            // A success with an empty result array shows the no-data message and
                            // leaves the list as it was.
                            if (infoServer.size() != 0) {
                                // onCreate creates infoItems before it calls this fetch, so the
                                // list exists to be cleared here.
                                InfoActivity.this.infoItems.clear();
                                infoItems = infoServer;
                                setupRecyclerView();
                            } else {
                                AppUtils.showMessage(context, getString(R.string.no_data_obtained));
                            }
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                        }
                        // Runs after either status branch, so the dialog closes on success too.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(InfoActivity.this.getApplicationContext(), getString(R.string.exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // With no HTTP reply only a timeout shows a message, other transport errors
                    // just close the dialog, and an HTTP error reply shows the generic error.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class))
                            Toast.makeText(InfoActivity.this.getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(InfoActivity.this.getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                    }
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
            });

            // Setting a timeout of 10s with no retries
            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            // Volley runs the request off the main thread and delivers both listeners on the main
            // thread.
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarInfo);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        context = getApplicationContext();
        // The network is checked here and again inside fetchInfoFromServer; without one infoItems
        // is never created and only the no-internet message shows.
        if (AppUtils.isNetworkAvailable(context)) {
            infoItems = new ArrayList<>();
            fetchInfoFromServer();
        } else {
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
