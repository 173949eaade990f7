/*
 * Shows schedule entries grouped under their type headings in an expandable list. onCreate sets up
 * the preferences and lists, then loadDates either rebuilds the data from JSON cached in
 * AppPreferences or, when either cached string is empty, calls fetchDates. fetchDates POSTs to the
 * server, parses two arrays into Section and Schedule objects, and caches them as Gson JSON. It
 * then calls groupDatesByType, which attaches each Section's entries and binds them to a
 * BidaAdapter through setupRecyclerView. The refresh menu item always goes to the network, and the
 * adapter's expand state is saved and restored with the activity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters2.BidaAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Schedule;
import net.velrivex.pis.model.Section;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

public class DatesActivity extends AppCompatActivity {

    // Fields and objects.
    Context context;
    /**
     * Source and store of the cached type and entry JSON; it is created in onCreate, so loadDates
     * and fetchDates must not run before that.
     */
    AppPreferences prefs;
    /**
     * Each fetchDates call makes a new dialog and stores it here, so the field holds the latest
     * one, which onDestroy closes.
     */
    ProgressDialog progressDialog;
    /**
     * Flat list of all entries; loadDates and a successful fetchDates replace it with a new list
     * rather than filling the old one.
     */
    List<Schedule> dates;
    /**
     * The Section headings in server order; groupDatesByType attaches each heading's entries to
     * these same objects.
     */
    List<Section> dateTypes;
    HashMap<Integer, List<Schedule>> datesByType;
    RecyclerView recyclerView;
    /**
     * Null until setupRecyclerView first runs; the instance-state methods check for that before
     * using it.
     */
    private BidaAdapter adapter;
    /**
     * The list the adapter displays; created with the field so it exists before any grouping, and
     * emptied at the start of every grouping pass.
     */
    List<Section> groupedTypes = new ArrayList<>();

    /**
     * Loads events in RecyclerView.
     */
    public void loadDates() {

        // fetchDates writes both strings together after a successful reply; the cache is read only
        // when neither is empty.
        String bidaTypeJson = prefs.getBidaTypeJson();
        String bidaJson = prefs.getBidaJson();

        if (!bidaTypeJson.isEmpty() && !bidaJson.isEmpty()) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build Section objects rather than maps.
                dateTypes = gson.fromJson(bidaTypeJson, new TypeToken<List<Section>>() {
                }.getType());
                dates = gson.fromJson(bidaJson, new TypeToken<List<Schedule>>() {
                }.getType());
                groupDatesByType();
            } catch (Exception e) {
                AppUtils.log(e.toString());
            }
        } else {
            // With no usable cache the list is loaded from the server instead.
            fetchDates();
        }
    }

    /**
     * Each Section gets the entries whose type equals its id, kept in the order they appear in
     * dates. For example, sections with ids 1 and 2 and entries of types 1, 2, 1 and 5 give
     * section 1 two entries and section 2 one, and the type-5 entry appears in no section. The
     * work is sections times entries comparisons.
     */
    public void groupDatesByType() {

        datesByType.clear();
        // Clearing first keeps a refresh from appending the new sections after the old ones.
        groupedTypes.clear();

        for (Section dateType : dateTypes) {
            List<Schedule> gDates = new ArrayList<>();

            for (Schedule date : dates) {
                if (date.getType() == dateType.getId()) {
                    gDates.add(date);
                }
            }

            // setItems changes the Section object itself, so the same object held in dateTypes now
            // carries its entries as well.
            dateType.setItems(gDates);
            groupedTypes.add(dateType);
            setupRecyclerView();
        }
    }

    /**
     * Builds a new BidaAdapter over groupedTypes on every call and puts it on rvDates, so the
     * adapter field always refers to the one on screen. The expand and collapse callbacks do
     * nothing.
     */
    public void setupRecyclerView() {

        // This is the same view onCreate stores in recyclerView; it is looked up again here by id.
        RecyclerView view = (RecyclerView) findViewById(R.id.rvDates);

        adapter = new BidaAdapter(DatesActivity.this, groupedTypes);
        adapter.setExpandCollapseListener(new com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
            }

            @Override
            public void onListItemCollapsed(int position) {

            }
        });

        view.setAdapter(adapter);
        // The layout manager comes from org.solovyev.android.views.llm, not the support library.
        view.setLayoutManager(new LinearLayoutManager(this));
    }

    /*
 * Make API request for dates
 */
    public void fetchDates() {

        // Replies are parsed into these per-call lists, which replace dates and dateTypes only
        // when at least one of them ends up non-empty.
        final List<Schedule> newsList = new ArrayList<>();
        final List<Section> typeList = new ArrayList<>();

        // Creating ProgressDialog
        progressDialog = new ProgressDialog(DatesActivity.this, R.style.AppTheme_Dark_Dialog);
        // The new dialog is also stored in the field, which onDestroy relies on to close it.
        progressDialog.setIndeterminate(true);

        // Offline, no request is made and the dialog is created but never shown.
        if (AppUtils.isOnline(getApplicationContext())) {

            // Showing progress dialog before making http request
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();

            // Sent as a POST with no body parameters, since the anonymous StringRequest subclass
            // overrides nothing.
            String bidaNewsUrl = "http://www.records-portal.example/news/bida";

            // Making string request
            @SuppressWarnings("unchecked")
            StringRequest req = new StringRequest(Request.Method.POST, bidaNewsUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                // Volley delivers this callback on the main thread, so the UI can
                                // be changed directly. A missing key or a value of the wrong type
                                // makes the org.json getters throw JSONException, handled below.
                                JSONObject object = new JSONObject(response);

                                if (object.getString("status").equals("success")) {

                                    JSONObject data = object.getJSONObject("data");

                                    // Section
                                    JSONArray types = data.getJSONArray("bida_type_master");
                                    int tCount = types.length();

                                    typeList.clear();
                                    for (int j = 0; j < tCount; j++) {
                                        JSONObject t = types.getJSONObject(j);

                                        // Each type needs bida_type_id as an integer and
                                        // description as a string; the description is trimmed of
                                        // surrounding whitespace.
                                        int bidaTypeId = t.getInt("bida_type_id");
                                        String bidaTypeName = t.getString("description").trim();

                                        // to Section class
                                        Section type = new Section(bidaTypeId, bidaTypeName);

                                        typeList.add(type);
                                    }

                                    // Items
                                    JSONArray date = data.getJSONArray("bida");
                                    // Each entry needs all nine fields read below; one missing or
                                    // mistyped field aborts the whole reply through JSONException,
                                    // so nothing is cached or shown.
                                    int dCount = date.length();

                                    newsList.clear();
                                    for (int k = 0; k < dCount; k++) {

                                        JSONObject d = date.getJSONObject(k);

                                        // to Schedule class
                                        Schedule item = new Schedule();
                                        item.setId(d.getInt("bida_id"));
                                        item.setType(d.getInt("bida_type"));
                                        item.setMonth(d.getString("bida_month").trim());
                                        item.setDate(d.getString("bida_date").trim());
                                        item.setDay(d.getString("bida_day").trim());
                                        item.setDescription(d.getString("bida_desc").trim());
                                        item.setRemarks(d.getString("remarks").trim());
                                        item.setMonthId(d.getInt("month_id"));
                                        item.setDateId(d.getInt("date_id"));

                                        // Array of Schedule
                                        newsList.add(item);
                                    }

                                    // First check to see if any data is obtained, then proceed.
                                    if (newsList.size() != 0 || typeList.size() != 0) {

                                        // Remove old data from the lists
                                        dateTypes.clear();
                                        // The data is replaced when either list has items, not
                                        // only both: a reply with types but no entries still
                                        // replaces the data and shows empty sections.
                                        dates.clear();

                                        // Populate Arrays with new data
                                        dateTypes = typeList;
                                        dates = newsList;

                                        // Store JSON in preferences as back up.
                                        prefs.setBidaTypeJson(new Gson().toJson(dateTypes));
                                        // The cache is written from the model objects with Gson,
                                        // not from the server's JSON, because loadDates reads it
                                        // back with Gson into the same types. It is written before
                                        // groupDatesByType attaches entries to the sections.
                                        prefs.setBidaJson(new Gson().toJson(dates));

                                        // Rebuilds groupedTypes and the adapter from the new
                                        // lists.
                                        groupDatesByType();

                                        progressDialog.dismiss();

                                    } else {
                                        // Show no data
                                        AppUtils.showToast(context, getString(R.string.no_data_obtained));
                                    }

                                } else {
                                    // Any status other than success shows the no-data message.
                                    progressDialog.dismiss();
                                    // Show result error message
                                    AppUtils.showToast(context, getString(R.string.no_data_availabe));
                                }

                                // Runs after every branch of the success check, so the
                                // empty-result path, which has no dismiss of its own, still closes
                                // the dialog; dismissing a dialog that is already closed has no
                                // effect.
                                progressDialog.dismiss();

                            } catch (JSONException e) {
                                // Reached on malformed JSON or a missing or mistyped field; the
                                // cache and the shown data stay as they were.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // No network response covers timeouts and connection failures; only a timeout
                    // gets a message, and the others just close the dialog. Any reply with an HTTP
                    // error status shows the generic error instead.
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
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.error_occurred),
                                Toast.LENGTH_LONG).show();
                    }

                    // The dialog is closed on every error path after the message is chosen.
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
            // context is the application context, set in onCreate before loadDates can reach this
            // method.
            AppUtils.showToast(context, getString(R.string.text_no_internet));
        }

    } // fetchDates() ends here

    /**
     * context, prefs and the three collections are all set before loadDates runs at the end,
     * because both loading paths use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dates);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarDates);
        setSupportActionBar(myToolbar);

        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar's back arrow closes this screen.
                finish();
            }
        });

        context = getApplicationContext();
        prefs = new AppPreferences(context);

        dates = new ArrayList<>();
        dateTypes = new ArrayList<>();
        datesByType = new HashMap<>();

        recyclerView = (RecyclerView) findViewById(R.id.rvDates);

        // Runs after all fields are ready; with a cache this shows data at once, otherwise it
        // starts a fetch.
        loadDates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);

        // Returning true shows the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection simplifiableifstatements
        if (id == R.id.action_refresh) {

            // Refresh always asks the server and ignores the cache; a successful reply overwrites
            // the cached JSON.
            fetchDates();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The adapter exists here only if data was shown during onCreate, as when the cache was
        // read; while a fetch is still pending it is null and the saved expand state is skipped.
        if (adapter != null) {
            adapter.onRestoreInstanceState(savedInstanceState);
        }
    }


    /** Save current state of the Adapter */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when nothing has been shown yet, as after an offline start with no cache.
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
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
