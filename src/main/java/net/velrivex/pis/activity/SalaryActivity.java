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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.SalaryAdapter;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.model.Location;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;
import net.velrivex.pis.support.DividerItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Lists per-fiscal-year salary totals for the stored employee code, with net totals in a footer.
 */
public class SalaryActivity extends AppCompatActivity {

    /**
     * Each Location is a row: the salary totals of one fiscal year.
     */
    List<Location> salaryDetails;
    Context context;
    RecyclerView salaryList;
    ProgressDialog progressDialog;
    AppPreferences session;
    String employeeCode;
    SalaryAdapter adapter;
    LinearLayout footerLayout;
    TextView netBasicSalaryView, netGradeAmountView, netSalaryView;
    String basicSalary, gradeAmount, netSalary;

    /**
     * Must run after basicSalary, gradeAmount and netSalary are set, since it copies them into the
     * footer and makes it visible.
     */
    public void setupRecyclerView() {

        salaryList = (RecyclerView) findViewById(R.id.rvSalary);
        salaryList.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        salaryList.setLayoutManager(llm);
        // setupRecyclerView runs again on each refresh, and the divider is added only once.
        if (salaryList.getItemDecorationCount() == 0) {
            salaryList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
        adapter = new SalaryAdapter(salaryDetails, context);
        salaryList.setAdapter(adapter);
        footerLayout.setVisibility(View.VISIBLE);
        netBasicSalaryView.setText(basicSalary);
        netGradeAmountView.setText(gradeAmount);
        netSalaryView.setText(netSalary);
    }

    /**
     * Posts employee_cd. Totals and rows are read only when status is "success" and
     * salary_detail_data is "yes".
     */
    public void fetchSalary() {

        // This local shadows the salaryList RecyclerView field. Inside the callback the name
        // refers to this list of rows.
        final List<Location> salaryList = new ArrayList<>();
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showToast(context, getString(R.string.text_no_internet));
        } else {

            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://server.example/api/salary_detail.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            AppUtils.logDebug("response: " + response);
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("status").equals("success")) { //success json
                                    if (object.getString("salary_detail_data").equals("yes")) { //salary details received
                                        // The key uses a hyphen, unlike the others, and must match
                                        // the server's spelling exactly.
                                        String netBasicSalary = object.getString("net_basic-salary");
                                        // The footer totals are stored before the rows are read.
                                        // They update even when no rows arrive and the footer
                                        // stays hidden.
                                        basicSalary = Html.fromHtml(netBasicSalary).toString();

                                        String netGradeAmt = object.getString("net_grade_amount");
                                        gradeAmount = Html.fromHtml(netGradeAmt).toString();

                                        String netSalariese = object.getString("net_salary");
                                        netSalary = Html.fromHtml(netSalariese).toString();

                                        JSONArray salaryArray = object.getJSONArray("salary_detail");
                                        int salaryArrayLength = salaryArray.length();
                                        for (int i = 0; i < salaryArrayLength; i++) {
                                            JSONObject salaryObject = salaryArray.getJSONObject(i);
                                            Location location = new Location();

                                            String fiscalYear = salaryObject.getString("fiscal_year");
                                            location.setFiscalYear(Html.fromHtml(fiscalYear).toString());

                                            // These locals shadow the basicSalary and gradeAmount
                                            // fields, so the footer totals set above are
                                            // unaffected.
                                            String basicSalary = salaryObject.getString("total_basic_salary");
                                            location.setTotalBasicSalary(Html.fromHtml(basicSalary).toString());

                                            String gradeAmount = salaryObject.getString("total_grade_amount");
                                            location.setTotalGradeAmount(Html.fromHtml(gradeAmount).toString());

                                            String totalSalary = salaryObject.getString("total_salary");
                                            location.setTotalSalary(Html.fromHtml(totalSalary).toString());

                                            salaryList.add(location);
                                        }
                                        if (salaryList.size() != 0) {
                                            // Clearing before reassigning also empties the list
                                            // the old adapter holds, until setupRecyclerView
                                            // attaches a new one.
                                            salaryDetails.clear();
                                            salaryDetails = salaryList;
                                            setupRecyclerView();
                                        } else {
                                            AppUtils.showToast(context, getString(R.string.no_data_obtained));
                                        }
                                    } else { //salary details not received
                                        AppUtils.showToast(context, getString(R.string.no_salary_info));
                                    }
                                } else { //status false
                                    progressDialog.dismiss();
                                    AppUtils.showToast(context, getString(R.string.no_data_availabe));
                                }
                                // Reached on every path that parsed, so the dialog closes whether
                                // or not data arrived.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                                AppUtils.logError("Json exception: " + e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null networkResponse means no HTTP reply. Only a timeout shows a
                            // toast in that case; other failures just close the dialog.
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
                                AppUtils.logError("Test->Volley Error: " + error.getMessage());
                            }
                            progressDialog.hide();
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // employeeCode is read once in onCreate, so a refresh posts the same code.
                    params.put("employee_cd", employeeCode);
                    return params;
                }
            };
            // One retry with multiplier 1: the first attempt waits 100 s and the retry 100 + 100 ×
            // 1 = 200 s. The dialog can stay up about 300 s before the error listener runs.
            int socketTimeout = 100000;//100 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            postRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(postRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSalary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before any fetch because the success path clears it.
        salaryDetails = new ArrayList<>();
        context = getApplicationContext();
        session = new AppPreferences(context);
        footerLayout = (LinearLayout) findViewById(R.id.linearSalaryFooter);
        netBasicSalaryView = (TextView) findViewById(R.id.tvNetBasicSalary);
        netGradeAmountView = (TextView) findViewById(R.id.tvNetGradeAmount);
        netSalaryView = (TextView) findViewById(R.id.tvNetSalary);
        employeeCode = session.getEmployeeCode();
        // The footer stays hidden until a non-empty result reaches setupRecyclerView.
        footerLayout.setVisibility(View.GONE);
        // Without network, fetchSalary is not called, so only this toast appears.
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, getResources().getString(R.string.text_no_internet));
        } else {
            fetchSalary();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            fetchSalary();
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
