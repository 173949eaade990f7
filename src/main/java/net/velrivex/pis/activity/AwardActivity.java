/*
 * Shows award records by fiscal year: a spinner of years picks which year's awards fill an
 * expandable list split into up to three sections. Data comes from two JSON strings cached in
 * preferences. It comes from a POST request instead when either string is empty or the user taps
 * refresh, and the parsed result replaces the cache. Either source fills the shared fields
 * fiscalYears and awards. groupByFiscalYear then builds awardsByYear, and only after that does
 * setupSpinner wire the year picker, since its selection callback reads that map. Each selection
 * builds a new section list and a new BidaPuraskarAdapter.
 */
package net.velrivex.pis.activity;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters2.BidaPuraskarAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Index;
import net.velrivex.pis.model.Staff;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

public class AwardActivity extends AppCompatActivity {

    List<String> fiscalYears;
    List<Index> sections;
    List<Staff> awards;
    /**
     * Maps a year string to that year's awards. groupByFiscalYear puts an entry for every year, so
     * a lookup by a spinner choice finds a list, possibly empty.
     */
    HashMap<String, List<Staff>> awardsByYear;
    ProgressDialog progressDialog;
    Context appContext;
    AppPreferences prefManager;
    Spinner spinner;
    RecyclerView recyclerView;
    LinearLayout fiscalContainer;
    /**
     * Null until the first selection builds a section list; the save and restore hooks skip it
     * while null.
     */
    private BidaPuraskarAdapter adapter;

    /**
     * Uses the cache only when both preference strings are non-empty; if either is empty it goes
     * to the network. A cached year list that parses empty shows a message rather than fetching.
     * Any parse or grouping exception is only logged, leaving the year container hidden.
     */
    public void loadData(){
        String yearSavedJson = prefManager.getFiscalJson();
        String awardSavedJson = prefManager.getPuraskarJson();

        if (!(yearSavedJson.isEmpty() || awardSavedJson.isEmpty())){
            try {
                Gson gson = new Gson();
                fiscalYears = gson.fromJson(yearSavedJson, new TypeToken<List<String>>(){}.getType());
                awards = gson.fromJson(awardSavedJson, new TypeToken<List<Staff>>(){}.getType());

                if (fiscalYears.size() != 0){
                    fiscalContainer.setVisibility(View.VISIBLE);
                    groupByFiscalYear();
                    setupSpinner();
                } else {
                    AppUtils.showMessage(getApplicationContext(), getString(R.string.no_data_availabe));
                }
            } catch (Exception e){
                AppUtils.logError(e.toString());
            }
        }
        else {
            fetchAwards();
        }
    }

    /**
     * Rebuilds the map from scratch on each call. For years A and B and awards dated A, B, A, it
     * yields A with two entries and B with one. A year with no awards still gets an empty list,
     * and awards whose year is not in fiscalYears are left out.
     */
    public void groupByFiscalYear(){
        awardsByYear.clear();
        for (String year : fiscalYears){
            List<Staff> temp = new ArrayList<>();
            for (Staff s : awards){
                if (s.getYear().equals(year)){
                    temp.add(s);
                }
            }
            awardsByYear.put(year, temp);
        }
        AppUtils.logDebug("map size = " + awardsByYear.size());
    }

    public void setupSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fiscalYears);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Setting the adapter selects the first year, and the selection callback set just below
        // runs on the next layout, so the first year's awards show without a tap.
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String choice = (String) spinner.getSelectedItem();
                // Non-null for any year in the spinner, because groupByFiscalYear puts every year
                // in the map.
                List<Staff> temp = awardsByYear.get(choice);
                List<Staff> first = new ArrayList<Staff>();
                List<Staff> second = new ArrayList<Staff>();
                List<Staff> third = new ArrayList<Staff>();

                // Split the year's awards into sections by category code
                for (Staff s : temp){
                    // Codes go to sections in this order: "3" to the first, "1" to the second, "2"
                    // to the third; any other code is not shown.
                    if(s.getCategory().equals("3")){
                        first.add(s);
                    }
                    else  if(s.getCategory().equals("1")){
                        second.add(s);
                    }
                    else  if(s.getCategory().equals("2")){
                        third.add(s);
                    }
                }

                sections = new ArrayList<>();

                // Empty categories add no section, but ids stay tied to the category: a year with
                // only codes "1" and "2" gives sections with ids 2 and 3.
                if (first.size() != 0){
                    Index i1 = new Index();
                    i1.setId(1);
                    i1.setTitle("सर्वोत्कृष्ट निजामती सेवा पुरस्कार");
                    i1.setStaffList(first);
                    sections.add(i1);
                }

                if (second.size() != 0){
                    Index i2 = new Index();
                    i2.setId(2);
                    i2.setTitle("उत्कृष्ट निजामती सेवा पुरस्कार");
                    i2.setStaffList(second);
                    sections.add(i2);
                }

                if (third.size() != 0){
                    Index i3 = new Index();
                    i3.setId(3);
                    i3.setTitle("निजामती सेवा पुरस्कार");
                    i3.setStaffList(third);
                    sections.add(i3);
                }

                // When the year has none of the three codes, no new adapter is built and only the
                // message shows.
                if (sections.size() != 0){
                    setupRecyclerView();
                }
                else {
                    AppUtils.showMessage(getApplicationContext(), getString(R.string.no_data_availabe));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds a fresh adapter for the current sections on each selection. The adapter field set
     * here is the one the save and restore hooks use.
     */
    public void setupRecyclerView(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvPuraskar);
        adapter = new BidaPuraskarAdapter(this, sections);
        // Both callbacks do nothing.
        adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
            }

            @Override
            public void onListItemCollapsed(int position) {
            }
        });

        recyclerView.setAdapter(adapter);
        // This LinearLayoutManager is the imported org.solovyev class, not the support library
        // one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Parses into local lists and touches the shared fields and the cache only when both the year
     * and award arrays come back non-empty. An empty or failed response therefore leaves the
     * earlier data and screen as they were. The dialog is built on every call but shown only when
     * a network is available.
     */
    public void fetchAwards(){
        final List<Staff> awardList = new ArrayList<Staff>();
        final List<String> yearList = new ArrayList<String>();

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();
            final String URL = "http://www.award-records.example/news/android_puraskar";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AppUtils.logDebug("response: " + response);

                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        JSONArray data;
                        // Any status other than success shows a message; a missing status,
                        // fiscalyear or result key throws JSONException, handled below.
                        if (status.equals("success")){
                            data = object.getJSONArray("fiscalyear");
                            int fiscalYearCount = data.length();

                            yearList.clear();
                            for (int i = 0; i < fiscalYearCount; i++){
                                JSONObject obj = data.getJSONObject(i);
                                String fiscalYearData = obj.getString("year");
                                // Years are trimmed, as are the award fields, so the equals match
                                // in groupByFiscalYear is not thrown off by stray spaces.
                                yearList.add(fiscalYearData.trim());
                            }

                            data = object.getJSONArray("result");
                            int awardCount = data.length();

                            awardList.clear();
                            for (int i = 0; i < awardCount; i++){
                                JSONObject obj = data.getJSONObject(i);

                                Staff staff = new Staff();
                                staff.setYear(obj.getString("year").trim());
                                staff.setCategory(obj.getString("category").trim());
                                staff.setName(obj.getString("name").trim());
                                staff.setDesignation(obj.getString("designation").trim());
                                staff.setOffice(obj.getString("office").trim());

                                awardList.add(staff);
                            }

                            if (awardList.size() != 0 && yearList.size() != 0){

                                // The old lists are emptied before the fields switch to the new
                                // ones; setupSpinner then gives the spinner a new adapter on the
                                // new year list.
                                fiscalYears.clear();
                                awards.clear();

                                fiscalYears = yearList;
                                awards = awardList;

                                Gson gson = new Gson();
                                // Saving both lists as JSON lets the next loadData read from
                                // preferences instead of the network.
                                prefManager.setFiscalJson(gson.toJson(fiscalYears));
                                prefManager.setPuraskarJson(gson.toJson(awards));

                                fiscalContainer.setVisibility(View.VISIBLE);
                                groupByFiscalYear();
                                setupSpinner();
                                progressDialog.dismiss();
                            }
                            else {
                                AppUtils.showMessage(appContext, getString(R.string.no_data_obtained));
                            }
                        }
                        else {
                            progressDialog.dismiss();
                            AppUtils.showMessage(appContext, getString(R.string.no_data_availabe));
                        }
                        // Closes the dialog on the success path and on the empty-result path,
                        // which has no dismiss of its own; dismissing an already closed dialog
                        // does nothing.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // A timeout that got no response shows the timeout message. Any other error
                    // without a response shows nothing. An error with a response shows the generic
                    // message and is logged.
                    if (error.networkResponse == null){
                        if(error.getClass().equals(TimeoutError.class)){
                            // Show timeout error message
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.timeout_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                        AppUtils.logError("Test->Volley Error: " + error.getMessage());
                    }

                    progressDialog.hide();
                    progressDialog.dismiss();


                }
            }) {


            };
            // Each attempt may take 40000 ms before timing out, with Volley's default retry count
            // and backoff multiplier.
            int socketTimeout = 40000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        }
        else {
            AppUtils.showMessage(appContext, getString(R.string.text_no_internet));
        }
    }


    /**
     * Lists, preferences and views must be set before loadData, which reads prefManager and writes
     * into fiscalContainer and spinner; the year container stays hidden until data has been
     * grouped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppUtils.setupToolbar(toolbar, AwardActivity.this);
        appContext = getApplicationContext();

        prefManager = new AppPreferences(appContext);

        awards = new ArrayList<>();
        fiscalYears = new ArrayList<>();
        sections = new ArrayList<>();
        awardsByYear = new HashMap<>();

        spinner = (Spinner) findViewById(R.id.spinnerPuraskar);
        recyclerView = (RecyclerView) findViewById(R.id.rvPuraskar);
        fiscalContainer = (LinearLayout) findViewById(R.id.awardFiscalContainer);
        fiscalContainer.setVisibility(View.GONE);

        loadData();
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // Refresh always goes to the network, skipping the cache, and on success overwrites
            // it.
            fetchAwards();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The adapter exists only after a year's sections have been shown, so with no data there
        // is no expand state to restore.
        if (adapter != null) {
            adapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);
        if (adapter != null) {
            adapter.onSaveInstanceState(outstate);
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
