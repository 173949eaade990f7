package net.velrivex.pis.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.NewsDownloadAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Notice;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Screen listing notices from the server. They load on creation and again from the refresh menu
 * item.
 */
public class NoticeActivity extends AppCompatActivity {

    List<Notice> notices;
    Context context;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    NewsDownloadAdapter adapter;

    /**
     * Builds a new layout manager and adapter on every call, so call it only after notices has
     * been replaced. The adapter receives the current list reference.
     */
    public void setupRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.rvNotice);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        adapter = new NewsDownloadAdapter(notices, context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts to the notice endpoint. A "success" reply with at least one item replaces the shown
     * list. With no network only a toast appears, and the dialog is created but never shown.
     */
    public void fetchNotices() {

        // The callback fills this list, which replaces the shown one only when non-empty. A failed
        // or empty reply leaves the screen unchanged.
        final List<Notice> noticeList = new ArrayList<>();
        final ProgressDialog progressDialog = this.progressDialog = new ProgressDialog(NoticeActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showToast(context, getString(R.string.text_no_internet));
        } else {
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();

            String url = AppUtils.getBaseUrl() + "/news/android_notice";

            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("status").equals("success")) {
                                    JSONArray noticeArray = object.getJSONArray("result");
                                    int noticeArrayLength = noticeArray.length();
                                    for (int i = 0; i < noticeArrayLength; i++) {
                                        JSONObject noticeObject = noticeArray.getJSONObject(i);
                                        Notice notice = new Notice();
                                        notice.setId(noticeObject.getInt("id"));
                                        notice.setTitleEn(noticeObject.getString("news_title_en"));
                                        String noticeDetailsEn = noticeObject.getString("description_en");
                                        // Decoded twice. Text escaped as "&lt;b&gt;Hi&lt;/b&gt;"
                                        // becomes "<b>Hi</b>" after the first pass and "Hi" after
                                        // the second.
                                        String noticeDetailsFormattedEn = Html.fromHtml(Html.fromHtml(noticeDetailsEn).toString()).toString().trim();
                                        notice.setDescriptionEn(noticeDetailsFormattedEn);
                                        notice.setTitle(noticeObject.getString("news_title_np"));
                                        String noticeDetailsNp = noticeObject.getString("description_np");
                                        String noticeDetailsFormattedNp = Html.fromHtml(Html.fromHtml(noticeDetailsNp).toString()).toString().trim();
                                        notice.setDescription(noticeDetailsFormattedNp);
                                        notice.setRawDescription(noticeObject.getString("description_np"));
                                        notice.setCreatedDate(noticeObject.getString("created_date"));
                                        // imp_notice and status must hold integer text.
                                        // Integer.parseInt throws NumberFormatException otherwise,
                                        // and the catch below only handles JSONException.
                                        notice.setImportant(Integer.parseInt(noticeObject.getString("imp_notice")));
                                        notice.setStatus(Integer.parseInt(noticeObject.getString("status")));
                                        notice.setImage(noticeObject.getString("image"));
                                        noticeList.add(notice);
                                    }
                                    if (noticeList.size() != 0) {
                                        // Clearing before reassigning also empties the list the
                                        // old adapter still holds, until setupRecyclerView
                                        // attaches a new one.
                                        notices.clear();
                                        notices = noticeList;
                                        setupRecyclerView();
                                    } else {
                                        AppUtils.showToast(context, getString(R.string.no_data_obtained));
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    AppUtils.showToast(context, getString(R.string.no_data_availabe));
                                }
                                // Reached on every path that parsed, so the dialog closes whether
                                // or not data arrived.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null networkResponse means no HTTP reply came back. Only a timeout
                            // shows a message here; other connection failures just close the
                            // dialog.
                            if (error.networkResponse == null) {
                                if (error.getClass().equals(TimeoutError.class)) {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.timeout_error),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.error_occurred),
                                        Toast.LENGTH_LONG).show();
                            }
                            progressDialog.hide();
                            progressDialog.dismiss();
                        }
                    }
            ) {
            };
            // 10 s timeout with 0 retries, so the multiplier never applies and a silent server
            // fails after one 10 s wait.
            int socketTimeout = 10000;//10 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
            postRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(postRequest);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarNotice);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must be set before fetchNotices, whose toasts use this context.
        context = getApplicationContext();
        notices = new ArrayList<>();
        fetchNotices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Repeats the whole fetch, replacing progressDialog with a new instance.
        if (item.getItemId() == R.id.action_refresh) {
            fetchNotices();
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
