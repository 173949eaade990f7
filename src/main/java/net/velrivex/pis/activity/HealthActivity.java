/*
 * Lists health topics in a RecyclerView, taking them from a JSON cache in AppPreferences when
 * present and otherwise from a POST to the server. onCreate prepares the store and an empty list
 * and calls loadHealthItems, which parses the cache or falls through to
 * fetchHealthItemsFromServer. A fetch turns each result into a Link holding a plain-text
 * description, replaces healthItems, rewrites the cache and rebuilds the list through
 * setupRecyclerView. The refresh menu fetches without looking at the cache, and onDestroy closes
 * the dialog of the last fetch.
 */
package net.velrivex.pis.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.app.ProgressDialog;
import android.content.Context;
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
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.HealthAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Link;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;
import net.velrivex.pis.support.DividerItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

public class HealthActivity extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    /**
     * Recreated on every setupRecyclerView call over the current healthItems list.
     */
    HealthAdapter adapter;
    /**
     * Current topics; starts empty in onCreate and is replaced, never appended to, after a cache
     * parse or a fetch.
     */
    List<Link> healthItems;
    ProgressDialog progressDialog;
    AppPreferences storage;

    /**
     * Gives the list a new layout manager and a new adapter on each call, so the rows shown are
     * whatever healthItems holds at that moment.
     */
    public void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvHealth);
        // With setHasFixedSize(false) the list's own size can change as its contents change.
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        //add horizontal line in between items
        // setupRecyclerView runs again on each refresh, and the divider is added only once.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        }

        // The adapter gets the list itself, so after healthItems is reassigned it must be rebuilt,
        // as both callers do by calling this method.
        adapter = new HealthAdapter(healthItems, context);
        recyclerView.setAdapter(adapter);
    }

    public void loadHealthItems() {
        // An empty string means nothing cached; isEmpty would throw if the store returned null.
        String jsonHealth = storage.getHealthJson();

        if (!jsonHealth.isEmpty()) {
            try {
                Gson gson = new Gson();
                // The TypeToken keeps the List<Link> element type for Gson; a malformed cache is
                // only logged, leaving the list blank without a fetch until refresh is used.
                healthItems = gson.fromJson(jsonHealth, new TypeToken<List<Link>>(){}.getType());
                setupRecyclerView();
            } catch (Exception e) {
                AppUtils.logError(e.toString());
            }
        } else {
            fetchHealthItemsFromServer();
        }
    }

    public void fetchHealthItemsFromServer() {
        // Fetched items collect here, so healthItems changes only once the whole array has parsed.
        final List<Link> healthServer = new ArrayList<>();
        // The callbacks read this field rather than a local, so if a second fetch starts before
        // the first replies, both callbacks act on the newer dialog.
        progressDialog = new ProgressDialog(HealthActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        //make a request and get json
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();
            String endpoint = AppUtils.getBaseUrl() + "/news/android_health";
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

                            // A success with an empty result array leaves healthServer empty and
                            // falls through to the no-data message below.
                            for(int i = 0; i < countResults; i++){
                                JSONObject child = resultSet.getJSONObject(i);
                                Link healthItem = new Link();
                                // info_id goes into the url field and title into the label.
                                healthItem.setUrl(child.getString("info_id"));
                                healthItem.setLabel(child.getString("title"));
                                // Strips markup and decodes entities, e.g. "<b>Rest</b> &amp;
                                // fluids" gives "Rest & fluids".
                                String deflation = Html.fromHtml(child.getString("description")).toString();
                                // A second pass decodes entities the first one produced, e.g.
                                // "&amp;lt;" becomes "&lt;" and then "<"; trim drops leading and
                                // trailing whitespace before the text is stored as the icon.
                                deflation = Html.fromHtml(deflation).toString().trim();
                                healthItem.setIcon(deflation);
                                healthServer.add(healthItem);
                            }
                            if (healthServer.size() != 0) {
                                // The old list is cleared before the swap, so the current
                                // adapter's rows empty until the new adapter is set.
                                HealthActivity.this.healthItems.clear();
                                healthItems = healthServer;
                                //cache the new contents
                                Gson gson = new Gson();
                                // Serializes the list that is about to be shown, so the next
                                // launch shows it from cache.
                                String jsonHealthItems = gson.toJson(healthServer);
                                HealthActivity.this.storage.setHealthJson(jsonHealthItems);
                                setupRecyclerView();
                            } else {
                                // The cache is left untouched here, so previously cached topics
                                // still load on the next launch.
                                AppUtils.showMessage(context, getString(R.string.no_data_obtained));
                            }
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                        }
                        // Reached after either status branch, so the dialog closes on success as
                        // well.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(HealthActivity.this.getApplicationContext(), getString(R.string.exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The timeout toast appears only when no HTTP reply came, while the generic
                    // error message below shows for every failure, so a timeout shows both.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class))
                            Toast.makeText(HealthActivity.this.getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                    }
                    progressDialog.hide();
                    AppUtils.showMessage(getApplicationContext(), getString(R.string.error_occurred));
                    progressDialog.dismiss();
                }
            });

            // Setting a timeout of 10s with no retries
            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            // Volley runs the request off the main thread and delivers both listeners on the main
            // thread.
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            // Without a network nothing is fetched and the list keeps whatever it held.
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarHealth);
        setSupportActionBar(toolbar);
        // The back arrow behaves like the system back button.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // storage and healthItems must exist before loadHealthItems, which reads the one and
        // clears the other after a fetch.
        context = getApplicationContext();
        storage = new AppPreferences(context);
        healthItems = new ArrayList<>();
        //get cached health or decide to fetch from server
        loadHealthItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Refresh goes straight to the server and, on success, overwrites the cache.
        if(id == R.id.action_refresh){
            fetchHealthItemsFromServer();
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
