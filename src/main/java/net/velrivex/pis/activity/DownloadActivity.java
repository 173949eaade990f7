/*
 * Lists download categories fetched from the server and opens DownloadDetailActivity for the one
 * tapped. onCreate sets up the toolbar and an empty list, then fetchDownloadList POSTs to the base
 * URL and parses the result array into Note objects. When that list is not empty it replaces
 * downloads and calls setupRecyclerView, which rebuilds the adapter and its click handling. The
 * refresh menu item repeats the fetch, and onDestroy closes any dialog still showing.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.DownloadsAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Note;
import net.velrivex.pis.support.AppUtils;
import net.velrivex.pis.support.DividerItemDecoration;
import net.velrivex.pis.support.ItemClickSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

public class DownloadActivity extends AppCompatActivity {

    // Fields and objects.
    RecyclerView recyclerView;
    /**
     * Recreated by every setupRecyclerView call; the click listener reads items through it, so
     * taps always resolve against the latest list.
     */
    DownloadsAdapter adapter;
    /**
     * Replaced, not refilled, by a successful fetch; setupRecyclerView hands this list to the new
     * adapter.
     */
    List<Note> downloads;
    Context context;
    /**
     * Holds the dialog of the latest fetch so onDestroy can close it.
     */
    ProgressDialog progressDialog;

    // Setup RecyclerView

    public void setupRecyclerView() {

        // Runs after every non-empty fetch, so all settings here are applied again to the same
        // view each time.
        recyclerView = (RecyclerView) findViewById(R.id.rvDownloads);
        // Item views may differ in size, so the view does not assume a fixed size.
        recyclerView.setHasFixedSize(false);

        // use a linear layout manager with default vertical orientation
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Vertical, not reversed.
        recyclerView.setLayoutManager(llm);

        // Item decorator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setupRecyclerView runs again on each refresh, and the divider is added only once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        }

        // Pass arraylist and context to DownloadsAdapter
        adapter = new DownloadsAdapter(downloads, context);

        // Replacing the adapter redraws the list from the new data.
        recyclerView.setAdapter(adapter);

        ItemClickSupport.of(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {

                // The item at the tapped position in the current adapter supplies the category id
                // passed to the detail screen.
                Note download = adapter.getItem(position);

                Intent intent = new Intent(DownloadActivity.this, DownloadDetailActivity.class);
                // The key and the int type must match getIntExtra in DownloadDetailActivity.
                intent.putExtra("DownloadCatId", download.getId());

                startActivity(intent);
            }
        });

        // Returning false leaves a long press unconsumed, so nothing else happens on it.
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
 * Make API request for download categories
 */
    public void fetchDownloadList() {

        // Items collect in this per-call list and replace downloads only when it ends up
        // non-empty, so an empty reply keeps the current list on screen.
        final List<Note> downloadList = new ArrayList<>();
        // The callbacks close over this local; the field points at the same dialog for onDestroy.
        // A second refresh before the first returns makes a new dialog, and the first one is then
        // reachable only from its own callbacks.
        final ProgressDialog progressDialog = this.progressDialog = new ProgressDialog(DownloadActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        // Offline, no request is made and the dialog is never shown.
        if (AppUtils.isOnline(getApplicationContext())) {

            // Showing progress dialog before making http request
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();

            // Sent as a POST with no body parameters.
            String newsFeedUrl = AppUtils.getBaseUrl() + "/download/android_download_list";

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

                                    // Each element needs id, cat_title and slug; a missing one
                                    // throws JSONException and the whole reply is dropped.
                                    for (int i = 0; i < count; i++) {

                                        JSONObject result = feedArray.getJSONObject(i);

                                        // Setters
                                        Note download = new Note();
                                        // The id arrives as a string and is parsed to int.
                                        download.setId(Integer.parseInt(result.getString("id")));
                                        download.setTitle(result.getString("cat_title"));
                                        download.setSlug(result.getString("slug"));

                                        downloadList.add(download);
                                    }

                                    // First check to see if any items obtained, then proceed.
                                    if (downloadList.size() != 0) {

                                        // Remove old items from the list
                                        downloads.clear();

                                        // Populate Arrays with new items
                                        downloads = downloadList;

                                        // Rebuilds the adapter over the new list and re-registers
                                        // the click handlers.
                                        setupRecyclerView();

                                    } else {
                                        // Show no items
                                        AppUtils.showToast(context, getString(R.string.no_data_availabe));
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
                                // own; a second dismiss has no effect.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
                                // Reached on malformed JSON or a missing field; the list on screen
                                // stays as it was.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.exception), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Without a network response only a timeout gets a message, other failures
                    // just close the dialog; a reply with an HTTP error status shows the no-data
                    // message.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            // Show timeout error message
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.timeout_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    } // Handle response code from server.
                    else {

                        AppUtils.showToast(getApplicationContext(), getString(R.string.no_data_obtained));
                    }

                    // The dialog is closed on every error path.
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
            }) {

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

    } // fetchDownloadList() ends here

    /**
     * downloads must exist before fetchDownloadList runs, because a successful reply clears it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        // Customize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDownload);
        setSupportActionBar(toolbar);

        // Further toolbar setup is handed to AppUtils.setupToolbar.
        AppUtils.setupToolbar(toolbar, this);

        // Application context
        context = getApplicationContext();

        downloads = new ArrayList<>();

        // The first load always comes from the server; nothing is cached here.
        fetchDownloadList();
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

            // Refresh repeats the fetch and, on a non-empty reply, rebuilds the list.
            fetchDownloadList();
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
