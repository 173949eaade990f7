/*
 * Shows a title and a plain-text description, taken from a JSON cache in preferences when one
 * exists and otherwise fetched with a Volley POST. loadData turns the cached string back into a
 * list of Choice, whose first entry holds the title as label and the description as value. Only an
 * empty cache string leads to fetchFromServer. A successful fetch stores its result in that same
 * list format before showContent puts it on screen, so the next opening reads the cache instead of
 * the network. The refresh item calls fetchFromServer and overwrites the cache.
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
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Choice;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutusActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    AppPreferences prefs;
    List<Choice> items;
    TextView titleView, descriptionView;
    String title, description;

    /**
     * A cached list with no entries throws on get(0), and a malformed string throws inside Gson.
     * Both are only logged by the catch, so showContent is not reached and no fetch is made.
     */
    public void loadData() {
        String json = prefs.getAdministrationJson();
        if (!json.isEmpty()) {
            try {
                items = new Gson().fromJson(json, new TypeToken<List<Choice>>() {
                }.getType());
                title = items.get(0).getLabel();
                description = items.get(0).getValue();
                showContent();
            } catch (Exception e) {
                AppUtils.logError(e.toString());
            }
        } else {
            fetchFromServer();
        }
    }

    /**
     * Writes the title and description fields as they stand, so both must be assigned first; each
     * caller sets them just before this call.
     */
    public void showContent() {
        titleView = (TextView) findViewById(R.id.tvAboutTitle);
        descriptionView = (TextView) findViewById(R.id.tvAboutDescription);
        titleView.setText(title);
        descriptionView.setText(description);
    }

    public void fetchFromServer() {


        // The same new dialog goes into a final local, which the anonymous listeners below can
        // use, and into the field, which onDestroy reads. Each call replaces the field with a
        // fresh dialog.
        final ProgressDialog progressDialog = this.progressDialog = new ProgressDialog(AboutusActivity.this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);


        // Without a network the dialog is built but never shown, and only the no-internet message
        // appears.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();


            String url = AppUtils.getBaseUrl() + "/news/android_otherinfo";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        if (status.equals("success")) {
                            JSONArray result = jObj.getJSONArray("result");
                            // Only the first entry is read. An empty result array makes
                            // getJSONObject(0) throw a JSONException, which ends in the exception
                            // toast rather than the no-data message.
                            JSONObject jobj = result.getJSONObject(0);
                            title = jobj.getString("title");
                            String description1 = jobj.getString("description");
                            // Html.fromHtml parses the markup and toString keeps only its
                            // characters, so tags are dropped and entities decoded for the plain
                            // TextView; for example "<b>A &amp; B</b>" becomes "A & B".
                            description = Html.fromHtml(description1).toString();

                            items = new ArrayList<Choice>();
                            Choice choice = new Choice();
                            choice.setLabel(title);
                            choice.setValue(description);
                            items.add(choice);

                            // Cached in the one-entry list format loadData parses, with the
                            // already stripped text as value.
                            prefs.setAdministrationJson(new Gson().toJson(items));
                            showContent();
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                        }

                        // Reached after either branch; on the non-success path the dialog was
                        // already dismissed above.
                        progressDialog.dismiss();

                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.exception, Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a timeout with no response at all gets a toast; other failures are just
                    // logged, and the dialog closes in every case.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                        }
                    }
                    progressDialog.hide();
                    AppUtils.logError("Volley Error: " + error.getMessage());
                    progressDialog.dismiss();
                }
            });

            // A 10000 ms timeout with 0 retries gives a single attempt, so a silent server ends
            // the request after about ten seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAboutUs);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, this);

        context = getApplicationContext();
        prefs = new AppPreferences(context);
        items = new ArrayList<>();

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
            // Refresh bypasses the cache check in loadData and goes straight to fetchFromServer.
            fetchFromServer();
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
