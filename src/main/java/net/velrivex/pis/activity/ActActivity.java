/*
 * Renders one piece of HTML in a WebView, from a JSON cache in preferences when present and
 * otherwise from a Volley POST. The cache holds a list of Choice in which the label carries the
 * markup and the value the title. loadData renders the first label and falls through to fetchData
 * only when the cached string is empty. fetchData reads the "act" object of a successful response,
 * builds one Choice from it, stores the list as JSON and renders it through loadHtml, which
 * prefixes a style block. The refresh item refetches without consulting the cache.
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
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Choice;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    AppPreferences prefs;
    List<Choice> items;
    WebView webView;

    public void loadHtml(String content) {
        // The prefixed style block makes each link a red, full-width line with no underline, with
        // padding and margins that space links apart vertically.
        String summary = "<style>a{color:red; padding:10px 0; font-size:1.2em; line-height:1.2; float:left; width:100%; margin:5px 0;  text-decoration:none;} a:hover{background:none; }</style>" + content;
        // JavaScript is switched on before loading, so scripts in the fetched markup run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The markup is passed as UTF-8 text/html with empty base and history URLs.
        webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
    }

    public void loadData() {
        String json = prefs.getActJson();
        if (!json.isEmpty()) {
            try {
                items = new Gson().fromJson(json, new TypeToken<List<Choice>>() {
                }.getType());
                // The first entry's label is the markup; its value, the title, is not shown here.
                // A malformed string or an empty list is only logged, and nothing loads.
                loadHtml(items.get(0).getLabel());
            } catch (Exception e) {
                AppUtils.logError(e.toString());
            }
        } else {
            fetchData();
        }
    }

    public void fetchData() {

        // Each fetch collects into a fresh list, so a response that fails before the swap leaves
        // items and the cache as they were.
        final List<Choice> tempData = new ArrayList<>();

        // The same new dialog goes into a final local for the listeners and into the field that
        // onDestroy dismisses; each call replaces the field.
        final ProgressDialog progressDialog = this.progressDialog = new ProgressDialog(ActActivity.this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);


        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();


            String url = AppUtils.getBaseUrl() + "/news/android_health";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        if (status.equals("success")) {
                            // A missing "act" object or field throws JSONException, which ends in
                            // the exception toast below.
                            JSONObject jResult = jObj.getJSONObject("act");
                            Choice choice = new Choice();
                            // The id arrives as a JSON string and is parsed to an int, so "7"
                            // becomes 7.
                            choice.setId(Integer.parseInt(jResult.getString("id")));
                            // The markup is kept as it came, so the WebView renders its links and
                            // paragraphs.
                            String contentHtml = jResult.getString("description");
                            Html.fromHtml(contentHtml).toString();
                            choice.setLabel(contentHtml);
                            choice.setValue(jResult.getString("title"));
                            tempData.add(choice);
                            if (tempData.size() != 0) {
                                // The old list is emptied, then items points at the new one, which
                                // is cached and rendered.
                                items.clear();
                                items = tempData;
                                prefs.setActJson(new Gson().toJson(items));
                                loadHtml(items.get(0).getLabel());
                            } else {
                                prefs.setActJson("");
                                AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                            }
                        } else {
                            progressDialog.dismiss();
                            AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                        }

                        // Reached after either branch; on the non-success path the dialog was
                        // already dismissed above.
                        progressDialog.dismiss();

                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // There are three outcomes. No response plus a timeout gives the timeout
                    // toast. Any response, such as an error status, gives the no-data-obtained
                    // message. No response for another reason shows nothing. The dialog closes in
                    // each case.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.no_data_obtained));
                    }
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
            }) {
            };

            // A 10000 ms timeout with 0 retries means one attempt that gives up after about ten
            // seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, this);

        context = getApplicationContext();
        prefs = new AppPreferences(context);
        items = new ArrayList<>();
        // Looked up before loadData, because the cached path renders into the WebView at once.
        webView = (WebView) findViewById(R.id.webViewAct);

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
            // Refresh skips the cache and always fetches.
            fetchData();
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
