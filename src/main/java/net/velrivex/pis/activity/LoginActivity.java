/*
 * Signs a user in with one of two credential pairs, chosen by tab, and on success records the
 * session and moves to the profile. The pager shows two fragments held as fields, and the single
 * Login button calls submit on the fragment of the visible tab. The activity receives credentials
 * through onIdLogin or onDobLogin. Both lead into login, which checks the network, shows a
 * progress dialog and posts the pair under the keys it was given. It then either stores the
 * returned employee code or shows the server's message.
 */
package net.velrivex.pis.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import net.velrivex.pis.R;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.fragments.LoginDobFragment;
import net.velrivex.pis.fragments.LoginIdFragment;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in by id and password (tab 0) or by date of birth and appointment date (tab 1). On success
 * the session keeps the employee code and the profile opens.
 */
public class LoginActivity extends AppCompatActivity implements LoginIdFragment.IdLoginListener,
        LoginDobFragment.DobLoginListener {

    ViewPager viewPager;
    /**
     * Created once with the activity; the pager's getItem returns these same instances, and the
     * button handler calls submit on them.
     */
    LoginIdFragment idFragment = new LoginIdFragment();
    LoginDobFragment dobFragment = new LoginDobFragment();
    /**
     * Kept as a field so the response handlers and onDestroy can dismiss it; it stays null until
     * the first login attempt.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLogin);
        setSupportActionBar(toolbar);
        AppUtils.setupToolbar(toolbar, this);

        viewPager = (ViewPager) findViewById(R.id.vpLogin);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the id-and-password form and any other position is the date form;
                // getCount limits positions to 0 and 1.
                return position == 0 ? idFragment : dobFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.login_id : R.string.login_dob);
            }
        });
        ((TabLayout) findViewById(R.id.tabsLogin)).setupWithViewPager(viewPager);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible tab decides which form submits. For example, with tab 1 showing, the
                // date form is submitted even if the id form was also filled in.
                if (viewPager.getCurrentItem() == 0) {
                    idFragment.submit();
                } else {
                    dobFragment.submit();
                }
            }
        });
    }

    @Override
    public void onIdLogin(String id, String password) {
        // The four strings become two form fields; for example id "E12" and password "pw" are
        // posted as login_id=E12 and password=pw.
        login("login_id", id, "password", password);
    }

    @Override
    public void onDobLogin(String dob, String niyukti) {
        // Uses the same request with the date keys, and niyukti is sent as appointment_date.
        login("birth_date", dob, "appointment_date", niyukti);
    }

    /**
     * The keys are passed in so both login forms share one request. All four parameters are final
     * because the anonymous request's getParams reads them when the body is built.
     */
    private void login(final String firstKey, final String first, final String secondKey, final String second) {
        // Checked before the dialog is created, so an offline tap shows the network error with no
        // dialog and no request.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.showNetworkError(getApplicationContext());
            return;
        }
        progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.connecting_to_server));
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://hr-portal.example/api/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // A reply without "status", or a success without "employee_cd", throws
                            // JSONException and shows the exception text, and nothing is stored.
                            if (json.getString("status").equals("success")) {
                                new AppPreferences(getApplicationContext()).setLogin(json.getString("employee_cd"));
                                startActivity(new Intent(LoginActivity.this, NewProfileActivity.class));
                                // Finishing removes the login screen from the back stack, so
                                // pressing Back on the profile does not return here.
                                finish();
                            } else {
                                // optString falls back to the generic error text when the reply
                                // has no "message".
                                AppUtils.showMessage(getApplicationContext(), json.optString("message", getString(R.string.error_occurred)));
                            }
                        } catch (JSONException e) {
                            AppUtils.showMessage(getApplicationContext(), getString(R.string.exception));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Every network or HTTP failure gets the same generic message; timeouts
                        // are not told apart here.
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.error_occurred));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(firstKey, first);
                params.put(secondKey, second);
                return params;
            }
        };
        // One attempt with a 10,000 ms timeout and no retries, so the credentials are posted once
        // per tap.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        AppController.getInstance().addToRequestQueue(request);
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
