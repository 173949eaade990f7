/*
 * Shows a single FAQ entry as HTML in a WebView, taking it from a JSON copy in AppPreferences when
 * one exists and otherwise from a POST to the server. onCreate prepares the preferences store and
 * an empty list, then calls loadFaqFromCache, which either parses the cache or falls through to
 * fetchFaqFromServer. A successful fetch replaces faqItems, writes the list back to the cache as
 * JSON and renders the first item's label. The refresh menu action skips the cache and fetches
 * again, and onDestroy closes whatever progress dialog the last fetch opened.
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

public class FaqActivity extends AppCompatActivity {
    /**
     * Application context set in onCreate, used for the preferences store and for messages shown
     * from the request callbacks.
     */
    Context context;
    /**
     * Dialog of the most recent fetch, kept so onDestroy can dismiss it; each fetch creates a new
     * one and overwrites this reference.
     */
    ProgressDialog progressDialog;
    WebView webView;
    AppPreferences storage;
    /**
     * Parsed FAQ entries, of which only the first is rendered; starts as an empty list in onCreate
     * and is replaced by the cache parse or by a fetched list.
     */
    List<Choice> faqItems;

    /**
     * Prepends a fixed style block that renders links as full-width bold red blocks, then loads
     * the combined markup as UTF-8 HTML; content is inserted unescaped, so it must already be
     * HTML.
     */
    public void showContent(String content) {
        String html_diff = "<style>a{color:red; padding:10px 0; font-weight:bold; font-size:1.2em; line-height:1.2; float:left; width:100%; margin:5px 0;  text-decoration:none;} a:hover{background:none; }</style>";
        // JavaScript is switched on before each load, so scripts inside the FAQ markup run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("", html_diff + content, "text/html", "UTF-8", "");
    }

    public void loadFaqFromCache() {
        // An empty string means nothing is cached; if the store returned null, isEmpty would throw
        // here.
        String jsonFaq = storage.getFaqJson();

        if (!jsonFaq.isEmpty()) {
            try {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the List<Choice> element type for Gson; a plain
                // List.class would give untyped maps instead of Choice objects.
                faqItems = gson.fromJson(jsonFaq, new TypeToken<List<Choice>>(){}.getType());
                // An empty cached list makes get(0) throw, and the catch below only logs it, so
                // the WebView stays blank and no fetch is started.
                showContent(faqItems.get(0).getLabel());
            } catch (Exception e) {
                AppUtils.logError(e.toString());
            }
        } else {
            fetchFaqFromServer();
        }
    }

    public void fetchFaqFromServer() {
        // Entries from this request collect here, so faqItems is replaced only after the response
        // has parsed.
        final List<Choice> faqServer = new ArrayList<>();
        // The dialog goes both into the field, for onDestroy, and into a final local that the
        // callbacks capture.
        final ProgressDialog progress = this.progressDialog = new ProgressDialog(FaqActivity.this, R.style.AppTheme_Dark_Dialog);
        progress.setIndeterminate(true);

        //make a request and get json
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            progress.setMessage(getString(R.string.connecting_to_server));
            progress.show();
            String endpoint = AppUtils.getBaseUrl() + "/news/android_health";
            // Creating volley request obj
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    endpoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply without a status key throws JSONException, which lands in the
                        // catch below.
                        String status = json.getString("status");
                        if (status.equals("success")) {
                            JSONObject faq = json.getJSONObject("faq");
                            AppUtils.logData(faq.toString());
                            Choice faqItem = new Choice();
                            // The id arrives as a string and is parsed to int, e.g. "7" becomes 7.
                            faqItem.setId(Integer.parseInt(faq.getString("id")));
                            // The markup is kept as it came, for the WebView. The label holds the
                            // description and the value holds the title.
                            String faqInHtml = faq.getString("description");
                            faqItem.setLabel(faqInHtml);
                            faqItem.setValue(faq.getString("title"));
                            faqServer.add(faqItem);

                            if (faqServer.size() != 0) {
                                // The old list is cleared before the swap, so anything still
                                // holding it sees it emptied.
                                FaqActivity.this.faqItems.clear();
                                faqItems = faqServer;
                                //save to local storage
                                Gson gson = new Gson();
                                // The whole list is written back as JSON, so the next onCreate
                                // renders it from loadFaqFromCache instead of fetching.
                                String jsonFaqItems = gson.toJson(faqItems);
                                FaqActivity.this.storage.setFaqJson(jsonFaqItems);
                                //update or display list
                                showContent(faqItems.get(0).getLabel());
                            } else {
                                // Writing an empty string clears the cache, so the next launch
                                // fetches again.
                                FaqActivity.this.storage.setFaqJson("");
                                AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                            }
                        } else {
                            progress.dismiss();
                            AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                        }
                        // Runs after either status branch, so the dialog also closes on success;
                        // on failure this is a second dismiss of the same dialog.
                        progress.dismiss();
                    } catch (JSONException e) {
                        progress.dismiss();
                        Toast.makeText(FaqActivity.this.getApplicationContext(), getString(R.string.exception), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // With no networkResponse no HTTP reply arrived; only a timeout gets its own
                    // toast then, and other transport errors just close the dialog, while an HTTP
                    // error reply shows the no-data message.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class))
                            Toast.makeText(FaqActivity.this.getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                    } else {
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.no_data_obtained));
                    }
                    progress.hide();
                    progress.dismiss();
                }
            });

            // Setting a timeout of 10s with no retries
            strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            // Volley runs the request off the main thread and delivers both listeners on the main
            // thread, so they can update views directly.
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            // Without a network the dialog is created but never shown, nothing is fetched and the
            // WebView keeps what it had.
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, FaqActivity.this);

        // storage and faqItems must be set before loadFaqFromCache, which reads the one and may
        // clear the other.
        context = getApplicationContext();
        storage = new AppPreferences(context);
        faqItems = new ArrayList<>();
        // Found before loading, because both the cache path and the fetch callback render into
        // this view.
        webView = (WebView) findViewById(R.id.webViewFaq);
        //see if we have it cached or fetch from server
        loadFaqFromCache();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        // Returning true makes the inflated refresh menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Refresh calls the server fetch directly, skipping the cache, and a successful reply
        // overwrites it.
        if(id == R.id.action_refresh){
            fetchFaqFromServer();
            return true;
        }
        // Other items go to the default handling.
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
