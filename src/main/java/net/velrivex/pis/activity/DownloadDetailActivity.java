/*
 * Shows the documents of one download category, whose id arrives in the DownloadCatId intent extra
 * from DownloadActivity. onCreate reads that id, using -1 when it is absent, and calls
 * fetchDownloadDocs. That method POSTs the id as the cat_id form field and parses the result array
 * into Employee objects that carry document data. When any arrive, it replaces the list and
 * rebuilds it through setupRecyclerView. The refresh menu item repeats the fetch for the same
 * category, and onDestroy closes any dialog still showing.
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.NewsAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Employee;
import net.velrivex.pis.support.AppUtils;
import net.velrivex.pis.support.ItemClickSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

public class DownloadDetailActivity extends AppCompatActivity {

    // Fields and objects.
    int catId;
    RecyclerView recyclerView;
    /**
     * Recreated on every successful fetch; the click listener calls it, so taps act on the current
     * list.
     */
    NewsAdapter adapter;
    /**
     * Replaced, not refilled, by a successful fetch; setupRecyclerView passes this list to the new
     * adapter.
     */
    List<Employee> documents;
    Context context;
    /**
     * Holds the dialog of the latest fetch so onDestroy can close it.
     */
    ProgressDialog progressDialog;

    // Setup RecyclerView

    public void setupRecyclerView() {

        // Runs after every non-empty fetch, so the settings here are applied again to the same
        // view each time.
        recyclerView = (RecyclerView) findViewById(R.id.rvDownloadDetail);
        recyclerView.setHasFixedSize(false);

        // use a linear layout manager with default vertical orientation
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Pass arraylist and context to NewsAdapter
        adapter = new NewsAdapter(documents, context);

        // Replacing the adapter redraws the list from the new documents.
        recyclerView.setAdapter(adapter);

        ItemClickSupport.of(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {

                // The tap passes the position to the adapter's getNews; any value it returns is
                // not used here.
                adapter.getNews(position);
            }
        });

        // Returning false leaves a long press unconsumed.
        ItemClickSupport.of(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, int position, View v) {
                /*
                * Long click on item
				* Not implemented yet
				*/
                return false;
            }
        });

    }

    /*
 * Make API request for download documents
 */
    public void fetchDownloadDocs() {

        // Items collect in this per-call list and replace documents only when it ends up
        // non-empty.
        final List<Employee> downloadDocList = new ArrayList<>();
        // The callbacks close over this local; the field points at the same dialog so onDestroy
        // can close it even if a later refresh replaced it.
        final ProgressDialog progressDialog = this.progressDialog = new ProgressDialog(DownloadDetailActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        // Offline, no request is made and the dialog is never shown.
        if (AppUtils.isOnline(getApplicationContext())) {

            // Showing progress dialog before making http request
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();

            // The category is sent in the POST body through getParams below.
            String newsFeedUrl = AppUtils.getBaseUrl() + "/download/android_download_doc";

            // Making string request
            @SuppressWarnings("unchecked")
            StringRequest req = new StringRequest(Request.Method.POST, newsFeedUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject object = new JSONObject(response);

                                // Any status other than success shows the no-data message.
                                if (object.getString("status").equals("success")) {

                                    JSONArray feedArray = object.getJSONArray("result");
                                    int count = feedArray.length();

                                    // Each element needs every field read below; a missing one
                                    // throws JSONException and the whole reply is dropped.
                                    for (int i = 0; i < count; i++) {

                                        JSONObject result = feedArray.getJSONObject(i);

                                        // Setters
                                        Employee doc = new Employee();
                                        // id, cat_id and status arrive as strings and are parsed
                                        // to int.
                                        doc.setId(Integer.parseInt(result.getString("id")));
                                        doc.setCatId(Integer.parseInt(result.getString("cat_id")));
                                        doc.setStatus(Integer.parseInt(result.getString("status")));
                                        // Employee fields carry document data: the title and
                                        // description come in _en and _np variants, and the
                                        // created_on and updated_on strings are kept as received.
                                        doc.setTitleEn(result.getString("download_title_en"));
                                        // fromHtml is applied twice for text whose markup is
                                        // entity-escaped. For example, "&lt;b&gt;Hi&lt;/b&gt;"
                                        // becomes "<b>Hi</b>" after the first pass and "Hi" after
                                        // the second. trim drops the trailing line breaks left by
                                        // block tags.
                                        doc.setDescriptionEn(Html.fromHtml(Html.fromHtml(result.getString("description_en")).toString()).toString().trim());
                                        // The _np title and description go to the plain setters,
                                        // the _en ones to the En setters.
                                        doc.setTitle(result.getString("download_title_np"));
                                        doc.setDescription(Html.fromHtml(Html.fromHtml(result.getString("description_np")).toString()).toString().trim());
                                        doc.setDocument(result.getString("document"));
                                        doc.setCreatedOn(result.getString("created_on"));
                                        doc.setUpdatedOn(result.getString("updated_on"));

                                        // Documents keep the server's order.
                                        downloadDocList.add(doc);
                                    }

                                    // First check to see if any items obtained, then proceed.
                                    if (downloadDocList.size() != 0) {

                                        // Remove old items from the list
                                        documents.clear();

                                        // Populate Arrays with new items
                                        documents = downloadDocList;

                                        // Rebuilds the adapter over the new documents and
                                        // re-registers the click handlers.
                                        setupRecyclerView();

                                    } else {
                                        // Show no items
                                        AppUtils.showToast(context, getString(R.string.no_data_obtained));
                                    }

                                } else {
                                    // Closes the dialog before the message for a non-success
                                    // status.
                                    progressDialog.dismiss();
                                    /* Show error message */
                                    AppUtils.showToast(context, getString(R.string.no_data_availabe));
                                }

                                // Closes the dialog on every path through the success check,
                                // including the empty-result path, which has no dismiss of its
                                // own.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
                                // Reached on malformed JSON or a missing field; the documents on
                                // screen stay as they were.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.exception), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Only a timeout gets a message; other failures, including replies with an
                    // HTTP error status, close the dialog without one.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            // Show timeout error message
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.timeout_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    // The dialog is closed on every error path.
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
            }) {
                // Volley calls getParams for a POST and sends the map form-encoded in the body.
                // catId is turned into text, so a missing extra sends cat_id as -1.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cat_id", "" + catId);
                    return params;
                }
            };

            /* 10 second timeout, no retries */
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req);

        } else {
            // context is the application context set in onCreate.
            AppUtils.showToast(context, getString(R.string.text_no_internet));
        }

    } // fetchDownloadDocs() ends here

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);

        // Customize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDownloadDetail);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar's back arrow behaves like the system back button.
                onBackPressed();
            }
        });

        // Initialize application context
        context = getApplicationContext();

        // Get download category to fetch document list.
        Intent intent = getIntent();
        // catId must be read before fetchDownloadDocs, whose getParams sends it; -1 is used when
        // the extra is absent, and the fetch still runs.
        catId = intent.getIntExtra("DownloadCatId", -1);
        // documents must exist before the fetch, because a successful reply clears it.
        documents = new ArrayList<>();

        // Fetch document list
        fetchDownloadDocs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection simplifiableifstatements
        if (id == R.id.action_refresh) {

            // Refresh repeats the fetch for the same catId.
            fetchDownloadDocs();
            return true;
        }

        return super.onOptionsItemSelected(item);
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
