/*
 * Shows the personnel record of the employee whose code is stored in AppPreferences: a header with
 * personal and service fields and a photo, above six swipeable tabs. On creation it posts that
 * code to a profile endpoint and parses the JSON reply into employeeProfile and four lists. It
 * then chains a second post for asset entries. Only a parsed asset reply leads to initTabData,
 * which builds the tab descriptors and per-tab Report data, binds the header and attaches the
 * ViewPager and TabLayout. The activity implements the tab fragments' listener interfaces and
 * serves getItem(int) from the per-tab map. One ProgressDialog spans both requests and is closed
 * at whichever step ends the chain.
 */
package net.velrivex.pis.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velrivex.pis.R;
import net.velrivex.pis.app.AppController;
import net.velrivex.pis.fragments.AwardFragment;
import net.velrivex.pis.fragments.EducationFragment;
import net.velrivex.pis.fragments.GeneralFragment;
import net.velrivex.pis.fragments.ServiceFragment;
import net.velrivex.pis.fragments.ServiceListFragment;
import net.velrivex.pis.fragments.TrainingListFragment;
import net.velrivex.pis.model.Address;
import net.velrivex.pis.model.Assignment;
import net.velrivex.pis.model.Contact;
import net.velrivex.pis.model.Profile;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;
import net.velrivex.pis.model.Subject;
import net.velrivex.pis.model.Summary;
import net.velrivex.pis.support.AppPreferences;
import net.velrivex.pis.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six fragment listener interfaces; getItem(int) is the only method of theirs shown
 * here. The fields below are filled by Volley response callbacks on the main thread and read when
 * the tabs are built, so they must be populated before initTabData runs.
 */
public class NewProfileActivity extends AppCompatActivity implements ServiceFragment.OnFragmentAssetListener,
        AwardFragment.OnFragmentAwardListener, EducationFragment.OnFragmentEducationListener, GeneralFragment.OnGeneralFragmentListener,
        ServiceListFragment.OnServiceListener, TrainingListFragment.OnTrainingListener {

    /**
     * Created anew by each fetchEmployeeProfile call. It is closed by whichever callback ends the
     * two-request chain, or by onDestroy.
     */
    ProgressDialog progressDialog;

    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Employee code read from AppPreferences in onCreate and sent as the employee_cd form
     * parameter of both POST requests.
     */
    String employeeCd;
    AppPreferences session;
    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProfilePagerAdapter pagerAdapter;

    /*  Header data */
    Profile employeeProfile = new Profile();  //header
    /**
     * Each list holds one model type filled from one JSON array: service_book into Subject,
     * education into Address, training into Assignment, award into Summary and asset_detail into
     * Contact. The list fields are never reassigned, only cleared and refilled, and initTabData
     * passes these list references to the per-tab Report objects.
     */
    List<Subject> serviceList = new ArrayList<>();
    List<Address> educationList = new ArrayList<>();
    List<Assignment> trainingList = new ArrayList<>();
    List<Summary> awardList = new ArrayList<>();
    List<Contact> assetList = new ArrayList<>();

    /**
     * Tab descriptors built by initTabData, one Status per tab with code, title, icon and layout;
     * setupViewPager reads indexes 0 to 5, so the list needs at least six entries.
     */
    List<Status> tabList = new ArrayList<>();
    /**
     * Per-tab data keyed by tab position 0 to 5, each entry a Report carrying the layout and the
     * matching profile or list.
     */
    HashMap<Integer, Report> pageDataMap = new HashMap<>();

    /**
     * Serves getItem(int) from one of the implemented listener interfaces by looking up the tab's
     * Report. HashMap.get gives null for a position with no entry, which is every position until
     * initTabData has run. Example: position 3 returns the Report whose trainings are
     * trainingList.
     */
    @Override
    public Report getItem(int position) {
        return pageDataMap.get(position);
    }

    /**
     * Builds a fresh adapter holding the six tab fragments in a fixed order, each created from its
     * Status and titled with its name, then attaches it. The order of adding fixes the pager
     * position, so position 1 is the service list and position 5 the asset fragment; a tabList
     * shorter than six throws IndexOutOfBoundsException.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());

        // add all fragments for each tab
        Status tabStatus = tabList.get(0);
        GeneralFragment generalFragment = GeneralFragment.newInstance(tabStatus);
        pagerAdapter.addFragment(generalFragment, tabStatus.getName());

        tabStatus = tabList.get(1);
        ServiceListFragment serviceFragment = ServiceListFragment.newInstance(tabStatus);
        pagerAdapter.addFragment(serviceFragment, tabStatus.getName());

        tabStatus = tabList.get(2);
        EducationFragment educationFragment = EducationFragment.newInstance(tabStatus);
        pagerAdapter.addFragment(educationFragment, tabStatus.getName());

        tabStatus = tabList.get(3);
        TrainingListFragment trainingFragment = TrainingListFragment.newInstance(tabStatus);
        pagerAdapter.addFragment(trainingFragment, tabStatus.getName());

        tabStatus = tabList.get(4);
        AwardFragment awardFragment = AwardFragment.newInstance(tabStatus);
        pagerAdapter.addFragment(awardFragment, tabStatus.getName());

        tabStatus = tabList.get(5);
        ServiceFragment assetFragment = ServiceFragment.newInstance(tabStatus);
        pagerAdapter.addFragment(assetFragment, tabStatus.getName());

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Any NullPointerException raised while a touch event is dispatched is caught and the event is
     * reported as unhandled, so the touch is dropped and the activity keeps running.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        }catch (NullPointerException e){
            return false;
        }
    }

    /**
     * Runs after each parsed asset reply, once both requests have filled the fields. It appends
     * six Status descriptors and replaces the six pageDataMap entries, then binds the header and
     * builds the pager.
     */
    public void initTabData(){

        //tab titles
        Status tab = new Status();    // general tab
        // Index i in tabList, key i in pageDataMap, setCode(i), setPosition(i) and the fragment
        // position in setupViewPager must all agree; reorder one and the others must follow.
        tab.setCode(0);
        // Titles come from string resources, so they follow the app's current locale.
        tab.setName(getString(R.string.general));
        tab.setIcon(R.drawable.icon_general_white);
        tab.setLayout(R.layout.layout_general);
        tabList.add(tab);

        tab = new Status();           // service tab
        tab.setCode(1);
        tab.setName(getString(R.string.service));
        tab.setIcon(R.drawable.icon_service_white);
        tab.setLayout(R.layout.row_service);
        tabList.add(tab);

        tab = new Status();           // education tab
        tab.setCode(2);
        tab.setName(getString(R.string.education));
        tab.setIcon(R.drawable.icon_general_white);
        tab.setLayout(R.layout.row_education);
        tabList.add(tab);

        tab = new Status();           // training tab
        tab.setCode(3);
        tab.setName(getString(R.string.training));
        tab.setIcon(R.drawable.icon_training_white);
        tab.setLayout(R.layout.row_training);
        tabList.add(tab);

        tab = new Status();           // award tab
        tab.setCode(4);
        tab.setName(getString(R.string.awards));
        tab.setIcon(R.drawable.icon_awards_white);
        tab.setLayout(R.layout.row_awards);
        tabList.add(tab);

        tab = new Status();           // asset tab
        tab.setCode(5);
        tab.setName(getString(R.string.assets));
        tab.setIcon(R.drawable.icon_salary_calcu_white);
        tab.setLayout(R.layout.row_property);
        tabList.add(tab);

        //data for each tab
        //general
        Report tabData = new Report();
        tabData.setPosition(0);
        tabData.setLayout(R.layout.layout_general);  //using this as xml resource
        // employeeProfile is replaced by a fresh Profile in the profile reply, so this read must
        // come after that reply; done earlier, the Report would hold the old object.
        tabData.setProfile(employeeProfile); //employee profile
        pageDataMap.put(0, tabData);


        //service
        tabData = new Report();
        tabData.setPosition(1);
        tabData.setLayout(R.layout.row_service);  //using this as xml resource
        tabData.setServices(serviceList); //service list
        pageDataMap.put(1, tabData);

        //education
        tabData = new Report();
        tabData.setPosition(2);
        tabData.setLayout(R.layout.row_education);  //using this as xml resource
        tabData.setEducation(educationList); //education data
        pageDataMap.put(2, tabData);

        //training
        tabData = new Report();
        tabData.setPosition(3);
        tabData.setLayout(R.layout.row_training);  //using this as xml resource
        tabData.setTrainings(trainingList); //training data
        pageDataMap.put(3, tabData);

        //award
        tabData = new Report();
        tabData.setPosition(4);
        tabData.setLayout(R.layout.row_awards);  //using this as xml resource
        tabData.setAwards(awardList); //awards list
        pageDataMap.put(4, tabData);

        //asset
        tabData = new Report();
        tabData.setPosition(5);
        tabData.setLayout(R.layout.row_property);  //using this as xml resource
        tabData.setAssets(assetList); //assetList
        pageDataMap.put(5, tabData);

        // Header binding and pager setup wait until all six descriptors and data entries exist,
        // because the pager fragments are built from tabList.
        bindProfileViews();
    }

    /**
     * Copies header fields from employeeProfile into the header views, starts the photo download
     * and then builds the pager. The views must already be inflated by setContentView in onCreate;
     * otherwise findViewById returns null and the first setText throws.
     */
    public void bindProfileViews() {
        final TextView tvDesignation = (TextView) findViewById(R.id.tvProfilePad);
        final TextView tvSection = (TextView) findViewById(R.id.tvProfileShreni);
        final TextView tvFullName = (TextView) findViewById(R.id.tvPuraaNaam);
        final TextView tvCurService = (TextView) findViewById(R.id.tvSewaSamuha);
        final TextView tvCodeNumber = (TextView) findViewById(R.id.tvSanketNo);
        final TextView tvGender = (TextView) findViewById(R.id.tvLinga);
        final TextView tvbirthDate = (TextView) findViewById(R.id.tvJanma);
        final TextView tvServicePeriod = (TextView) findViewById(R.id.tvNokari);
        final TextView tvAwakashMiti = (TextView) findViewById(R.id.tvAwakashMiti);
        final TextView tvAwakashAadhar = (TextView) findViewById(R.id.tvAwakashAadhar);

        tvDesignation.setText(employeeProfile.getDesignation());
        tvSection.setText(employeeProfile.getSection());
        tvFullName.setText(employeeProfile.getFullName());
        tvCurService.setText(employeeProfile.getService());

        // This second group of values gets a leading space, and string concatenation turns a null
        // getter result into the visible text "null".
        tvCodeNumber.setText(" " + employeeProfile.getCodeNumber());
        tvGender.setText(" " + employeeProfile.getGender());
        tvbirthDate.setText(" " + employeeProfile.getBirthDate());
        tvServicePeriod.setText(" " + employeeProfile.getServicePeriod());
        tvAwakashMiti.setText(" " + employeeProfile.getRetirementDate());
        tvAwakashAadhar.setText(" " + employeeProfile.getRetirementBasis());

        // The URL is whatever the profile reply stored. An empty or malformed URL makes the URL
        // constructor in the task throw; the task catches it and then sets a null bitmap, which
        // clears the image.
        String imageUrl = employeeProfile.getImageLink();
        ImageView profileImageView = (ImageView) findViewById(R.id.imageProfile);
        //Execute the download task
        ProfileImageTask downloadTask = new ProfileImageTask(profileImageView);
        // doInBackground runs off the main thread and onPostExecute on it. The URL is the
        // IMAGE_LINK value stored through setImageLink.
        downloadTask.execute(new String[]{imageUrl});

        // The pager is built right after the task starts, so pager setup never waits for the
        // download to finish.
        setupPagerAndTabs();
    }

    //to get profile data from server
    public void fetchEmployeeProfile() {
        // Each call creates a new dialog, including a refresh from the menu; the indeterminate
        // style shows a spinner with no progress value.
        progressDialog = new ProgressDialog(NewProfileActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);

        // With no network the dialog is created but never shown: only a message appears and no
        // request is sent.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog.show();

            // Volley delivers both listeners on the main thread, so the callbacks below can touch
            // views and fields directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hr-portal.example/api/employeeData.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException when a key is missing, and the
                                // catch below turns that into an error toast and a closed dialog.
                                // Any status other than success only closes the dialog and keeps
                                // the old data.
                                String status = jsonObject.getString("status");
                                if (status.equals("success")) {

                                    // The four lists are emptied before refilling so that a
                                    // refresh does not append duplicates; assetList is cleared
                                    // separately in fetchAssetDetails, and only when assets are
                                    // present.
                                    educationList.clear();
                                    serviceList.clear();
                                    trainingList.clear();
                                    awardList.clear();

                                    JSONObject subdetailData = jsonObject.getJSONObject("employee_subdetails");
                                    AppUtils.logDebug("employee_subdetails: " + subdetailData);
                                    // A new Profile replaces the old one, so every field this
                                    // method does not set starts again from Profile's defaults.
                                    employeeProfile = new Profile();

                                    // DEF_EMPLOYEE_CD is stored twice: raw as the employee code,
                                    // and decoded as the code number shown in the header.
                                    employeeProfile.setEmployeeCode(subdetailData.getString("DEF_EMPLOYEE_CD"));

                                    // Html.fromHtml(...).toString() unescapes HTML entities and
                                    // drops any tags, giving plain text.
                                    String codeNumber = Html.fromHtml(subdetailData.getString("DEF_EMPLOYEE_CD")).toString();
                                    employeeProfile.setCodeNumber(codeNumber);

                                    // Fields read without fromHtml are stored exactly as sent,
                                    // entities included.
                                    String fullName = subdetailData.getString("FULL_NAME_LOC");
                                    employeeProfile.setFullName(fullName);

                                    String retirementDate = Html.fromHtml(subdetailData.getString("ESTIMATED_RETIRED_DT_LOC")).toString();
                                    employeeProfile.setRetirementDate(retirementDate);

                                    String birthDate = Html.fromHtml(subdetailData.getString("BIRTH_DT_LOC")).toString();
                                    employeeProfile.setBirthDate(birthDate);

                                    String gender = Html.fromHtml(subdetailData.getString("GENDER")).toString();
                                    employeeProfile.setGender(gender);

                                    String age = subdetailData.getString("AGE_YEARS");
                                    employeeProfile.setAge(age);

                                    String disability = subdetailData.getString("HANDICAPPED_INFO");
                                    employeeProfile.setDisability(disability);

                                    String photoUrl = subdetailData.getString("IMAGE_LINK");
                                    employeeProfile.setImageLink(photoUrl);

                                    String retirementReason = Html.fromHtml(subdetailData.getString("RETIREMENT_BASIS")).toString();
                                    employeeProfile.setRetirementBasis(retirementReason);

                                    String imgLink = subdetailData.getString("IMAGE_LINK");
                                    employeeProfile.setImageLink(imgLink);

                                    // The address, service_period, family and current-service
                                    // objects are required. If any of them is missing, the reply
                                    // goes to the catch and neither the header nor the tabs are
                                    // built from it.
                                    JSONObject employeeAddress = jsonObject.getJSONObject("employee_address");

                                    String zone = employeeAddress.getString("ZONE");
                                    employeeProfile.setZone(zone);
                                    String municipality = employeeAddress.getString("VDC_MUNICIPALITY");
                                    employeeProfile.setMunicipality(municipality);
                                    String district = employeeAddress.getString("DISTRICT");
                                    employeeProfile.setDistrict(district);

                                    String ward = Html.fromHtml(employeeAddress.getString("WARD")).toString();
                                    employeeProfile.setWard(ward);

                                    JSONObject servicePeriod = jsonObject.getJSONObject("service_period");
                                    AppUtils.logDebug("service_period: " + servicePeriod);

                                    //in server take year month day separately parsing
                                    String servicePeriodAvailable = servicePeriod.getString("status");
                                    // The period parts are read only when the server's status
                                    // string is exactly "true"; any other value leaves the period
                                    // empty.
                                    if (servicePeriodAvailable.equals("true")) {
                                        String year = servicePeriod.getString("year");
                                        String month = servicePeriod.getString("month");
                                        String day = servicePeriod.getString("day");

                                        year = Html.fromHtml(year).toString();
                                        month = Html.fromHtml(month).toString();
                                        day = Html.fromHtml(day).toString();

                                        // Each part is added only when it is not the Devanagari
                                        // zero digit. Example: year "५", month "०" and day "३"
                                        // give "५ वर्ष ३ दिन", and three zeros give an empty
                                        // string.
                                        String servicePeriodText = "";
                                        if (!year.equals("०"))
                                            servicePeriodText = servicePeriodText + year + " वर्ष ";
                                        if (!month.equals("०"))
                                            servicePeriodText = servicePeriodText + month + " महिना ";
                                        if (!day.equals("०"))
                                            servicePeriodText = servicePeriodText + day + " दिन";
                                        employeeProfile.setServicePeriod(servicePeriodText);
                                    } else {
                                        employeeProfile.setServicePeriod("");
                                    }

                                    JSONObject employeeFamilyDetail = jsonObject.getJSONObject("employee_family_detail");
                                    String fatherName = employeeFamilyDetail.getString("FATHER_NAME");
                                    employeeProfile.setFatherName(fatherName);

                                    String grandfatherName = employeeFamilyDetail.getString("GRAND_FATHER_NAME");
                                    employeeProfile.setGrandfatherName(grandfatherName);

                                    String spouseName = employeeFamilyDetail.getString("SPOUCE_NAME");
                                    employeeProfile.setSpouseName(spouseName);

                                    String nomineeName = employeeFamilyDetail.getString("NOMINEE_NAME");
                                    employeeProfile.setNomineeName(nomineeName);

                                    JSONObject employeeService = jsonObject.getJSONObject("employee_cur_service");

                                    String office, service, officeJoinDate, position, designation, section, decisionDate;

                                    office = employeeService.getString("CUR_OFFICE");
                                    employeeProfile.setOffice(office);
                                    service = employeeService.getString("CUR_SERVICE");
                                    employeeProfile.setService(service);
                                    officeJoinDate = employeeService.getString("CUR_OFFICE_JOIN_DT_LOC");
                                    employeeProfile.setOfficeJoinDate(officeJoinDate);
                                    position = employeeService.getString("CUR_POSITION");
                                    employeeProfile.setPosition(position);
                                    designation = employeeService.getString("CUR_DESIGNATION");
                                    employeeProfile.setDesignation(designation);
                                    section = employeeService.getString("CUR_SECTION");
                                    employeeProfile.setSection(section);
                                    decisionDate = employeeService.getString("DECISION_DT");
                                    employeeProfile.setDecisionDate(decisionDate);

                                    // Each list section is gated by a flag string. Only the exact
                                    // value "yes" causes the matching array to be read; any other
                                    // value leaves that list empty after the clear above.
                                    String tempServiceData = jsonObject.getString("service_book_data");
                                    if (tempServiceData.equals("yes")) {
                                        JSONArray tempService = jsonObject.getJSONArray("service_book");
                                        AppUtils.logDebug("service_book: " + tempService.toString());
                                        // len is read once before the loop, which is sound because
                                        // the array is not changed inside it.
                                        for (int i = 0, len = tempService.length(); i < len; i++) {
                                            JSONObject tempSub = tempService.getJSONObject(i);
                                            Subject subject = new Subject();
                                            subject.setOffice(tempSub.getString("OFFICE_DESC_L"));
                                            subject.setDetails(tempSub.getString("SERVICE_EVENT_DESC_LOC_S"));
                                            subject.setPostGrade(tempSub.getString("POSITION"));
                                            String serviceDecisionDate = tempSub.getString("DECISION_DT_LOC");
                                            serviceDecisionDate = Html.fromHtml(serviceDecisionDate).toString();
                                            subject.setDecisionDate(serviceDecisionDate);
                                            subject.setServiceGroup(tempSub.getString("SERVICE"));
                                            serviceList.add(subject);
                                        }
                                    }

                                    String tempEduData = jsonObject.getString("education_data");
                                    if (tempEduData.equals("yes")) {
                                        JSONArray tempEdu = jsonObject.getJSONArray("education");
                                        for (int i = 0, len = tempEdu.length(); i < len; i++) {
                                            JSONObject tempSub = tempEdu.getJSONObject(i);
                                            Address address = new Address();

                                            // Year, qualification and institute get the same
                                            // double decoding as faculty.
                                            String year = Html.fromHtml(tempSub.getString("PASSED_YEAR_LOC")).toString();
                                            address.setPassingYear(year);

                                            String faculty = Html.fromHtml(tempSub.getString("FACULTY_LOC")).toString();
                                            // fromHtml is applied twice, which unescapes entities
                                            // that were escaped twice. For example, "&amp;lt;"
                                            // becomes "&lt;" and then "<".
                                            faculty = Html.fromHtml(faculty).toString();
                                            address.setFaculty(faculty);

                                            String qualification = Html.fromHtml(tempSub.getString("EDUCATION_LEVEL_LOC")).toString();
                                            qualification = Html.fromHtml(qualification).toString();
                                            address.setQualification(qualification);

                                            // Country and grade are stored undecoded.
                                            String country = tempSub.getString("COUNTRY_LOC");
                                            address.setCountry(country);

                                            // org.json returns the text "null" for a JSON null, so
                                            // this check turns a missing institute name into an
                                            // empty string.
                                            String temState = tempSub.getString("INSTITUTE_NAME_LOC");
                                            String tempStr = "";
                                            if (temState.equals("null")) {
                                                tempStr = "";
                                            } else {
                                                tempStr = Html.fromHtml(tempSub.getString("INSTITUTE_NAME_LOC")).toString();
                                                tempStr = Html.fromHtml(tempStr).toString();
                                            }
                                            address.setInstitution(tempStr);

                                            String grade = tempSub.getString("DIVISION_LOC");
                                            address.setGrade(grade);
                                            educationList.add(address);
                                        }
                                    }

                                    //training list
                                    String tempTraingingData = jsonObject.getString("training_data");
                                    // Same "yes" flag gate as the service and education sections.
                                    if (tempTraingingData.equals("yes")) {
                                        JSONArray tempTraining = jsonObject.getJSONArray("training");
                                        for (int i = 0, len = tempTraining.length(); i < len; i++) {
                                            JSONObject tempSub = tempTraining.getJSONObject(i);
                                            Assignment assignment = new net.velrivex.pis.model.Assignment();
                                            // The decoded training title is stored through setId,
                                            // and the description through setTitle.
                                            String tempId = Html.fromHtml(tempSub.getString("TRAINING_TITLE_LOC")).toString();
                                            tempId = Html.fromHtml(tempId).toString();
                                            assignment.setId(tempId);
                                            String tempTitle = tempSub.getString("TRAINING_DESC_LOC");
                                            assignment.setTitle(tempTitle);
                                            String organizer = tempSub.getString("ORGANIZED_BY_LOC");
                                            assignment.setOrganizer(organizer);
                                            String year = Html.fromHtml(tempSub.getString("TRAINING_YEAR_LOC")).toString();
                                            year = Html.fromHtml(year).toString();
                                            assignment.setYear(year);
                                            // TRN_YEAR, TRN_MONTH and TRN_DAY are stored as
                                            // separate fields; only the year part is decoded.
                                            String trnYear = Html.fromHtml(tempSub.getString("TRN_YEAR")).toString();
                                            trnYear = Html.fromHtml(trnYear).toString();
                                            assignment.setTrnYear(trnYear);
                                            String trnMonth = tempSub.getString("TRN_MONTH");
                                            assignment.setTrnMonth(trnMonth);
                                            String trnDay = tempSub.getString("TRN_DAY");
                                            assignment.setTrnDay(trnDay);
                                            String country = tempSub.getString("COUNTRY_DESC_LOC");
                                            assignment.setCountry(country);
                                            String agency = Html.fromHtml(tempSub.getString("AGENCY_DESC_LOC")).toString();
                                            agency = Html.fromHtml(agency).toString();
                                            assignment.setAgency(agency);
                                            trainingList.add(assignment);
                                        }
                                    }

                                    //award data
                                    String tempAwardData = jsonObject.getString("award_data");
                                    // The award title and date are decoded once, the office twice
                                    // and the service not at all.
                                    if (tempAwardData.equals("yes")) {
                                        JSONArray tempAward = jsonObject.getJSONArray("award");
                                        for (int i = 0, len = tempAward.length(); i < len; i++) {
                                            JSONObject tempSub = tempAward.getJSONObject(i);
                                            Summary award = new Summary();
                                            String title = Html.fromHtml(tempSub.getString("AWARD_LOC_S")).toString();
                                            award.setTitle(title);
                                            String tempDate = Html.fromHtml(tempSub.getString("AWARD_DT_LOC")).toString();
                                            award.setDate(tempDate);

                                            String awardOffice = Html.fromHtml(tempSub.getString("OFFICE_LOC_S")).toString();
                                            awardOffice = Html.fromHtml(awardOffice).toString();
                                            award.setOffice(awardOffice);

                                            String tempService = tempSub.getString("SERVICE_LOC_S");
                                            award.setService(tempService);

                                            awardList.add(award);
                                        }
                                    }

                                    // The asset request starts from inside this callback, so it
                                    // always follows a parsed profile, and the dialog stays open
                                    // for it.
                                    fetchAssetDetails();

                                } else {
                                    // A non-success status ends the chain here: no tabs are built
                                    // and no message is shown.
                                    progressDialog.dismiss();
                                }

                            } catch (JSONException e) {
                                // A malformed body or missing key stops parsing part way, so the
                                // lists may be partly refilled, and the tabs are not rebuilt.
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
                            // networkResponse is set only when the server answered, for example
                            // with an error status. Without it, only a timeout gets a toast, so
                            // other failures such as a refused connection close the dialog with no
                            // message.
                            if (error.networkResponse != null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                            } else {
                                if (error.getClass().equals(TimeoutError.class)) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                                }
                            }
                            progressDialog.hide();
                            AppUtils.logError("volley error: msg = " + error.toString());
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map into the POST body, so the server receives the
                    // single field employee_cd.
                    Map<String, String> params = new HashMap<>();
                    params.put("employee_cd", employeeCd);
                    return params;
                }
            };
            // The timeout starts at 100000 ms with one retry. A backoff multiplier of 1 makes
            // Volley add the current timeout to itself, so the retry waits up to 200000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
            // Queued on the app-wide request queue held by AppController. The call returns at
            // once, and the reply later arrives at one of the listeners above.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // context is the application context set in onCreate.
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
    }

    /**
     * Second step of the load, started only from the profile reply while its dialog is still
     * showing. It fills assetList, builds the tabs through initTabData and closes the dialog. An
     * error reply or an unparseable body closes the dialog without building tabs.
     */
    public void fetchAssetDetails() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://hr-portal.example/api/api_asset_detail.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                AppUtils.logDebug("asset object: " + jsonObject.toString());

                                String assetData = jsonObject.getString("asset_detail_data");
                                // Unlike the profile sections, a value other than "yes" here still
                                // builds the tabs from whatever the other lists hold, then shows
                                // the no-data message.
                                if (assetData.equals("yes")) {
                                    // Cleared only when new entries arrive; with no assets, the
                                    // previous list stays.
                                    assetList.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("asset_detail");

                                    AppUtils.logDebug("asset_detail: " + jsonArray.toString());

                                    int size = jsonArray.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        Contact contact = new Contact();

                                        // Fiscal year, serial number and submission date are
                                        // decoded; IN_OUT_FRAME is stored raw.
                                        String year = object.getString("FISCAL_YR");
                                        year = Html.fromHtml(year).toString();
                                        contact.setFiscalYear(year);
                                        String sno = object.getString("SNO");
                                        sno = Html.fromHtml(sno).toString();
                                        contact.setSerialNumber(sno);

                                        String submitDate = object.getString("SUBMISSION_DT_LOC");
                                        submitDate = Html.fromHtml(submitDate).toString();
                                        contact.setSubmitDate(submitDate);
                                        contact.setInOutDate(object.getString("IN_OUT_FRAME"));

                                        assetList.add(contact);
                                    }
                                    // The tabs are built before the dialog closes, so the screen
                                    // is complete when the spinner goes.
                                    initTabData();
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    // The order differs from the "yes" branch: the dialog closes
                                    // first, then the tabs are built from the profile data and the
                                    // message is shown.
                                    initTabData();
                                    AppUtils.showMessage(context, getString(R.string.no_data_availabe));
                                }
                            } catch (JSONException e) {
                                // A parse error skips initTabData, so on a first load the header
                                // stays unbound and no tabs appear.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // When the server answered with an error, this branch shows the
                            // general error text; a timeout below shows the timeout text.
                            if (error.networkResponse != null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                            } else {
                                if (error.getClass().equals(TimeoutError.class)) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
                                }
                            }
                            progressDialog.hide();
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Same single employee_cd parameter as the profile request.
                    Map<String, String> params = new HashMap<>();
                    params.put("employee_cd", employeeCd);

                    return params;
                }
            };
            // Same timeout and retry policy as the profile request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // The profile fetch's dialog is still up when the network is gone by now.
            progressDialog.dismiss();
            AppUtils.showMessage(context, getString(R.string.text_no_internet));
        }
    }

    /**
     * Must run after setContentView and after tabList is filled. setupWithViewPager then creates
     * one tab per adapter page, titled by getPageTitle.
     */
    public void setupPagerAndTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpagerNewProfile);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabsNewProfile);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Sets up the toolbar and collapsing header, loads the employee code from preferences and
     * starts the profile request. The tabs are built later by the response chain, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        // The application context outlives the activity and is used for colors, preferences and
        // messages.
        context = getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarNewProfile);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getString(R.string.title_activity_new_profile));
        // A transparent expanded title hides the title while the header is open, so it appears
        // only once the toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(context, android.R.color.transparent));

        session = new AppPreferences(context);
        // The code must be loaded before fetchEmployeeProfile, because the requests' getParams
        // reads employeeCd when the body is built.
        employeeCd = session.getEmployeeCode();

        fetchEmployeeProfile();
    }

    /**
     * Inflates menu_profile, whose items are handled in onOptionsItemSelected; returning true lets
     * the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh reruns the whole two-request chain with a new dialog. The lists are cleared
        // inside the reply, so the old data stays on screen until a new success reply is parsed.
        if (id == R.id.action_item_refresh) {
            fetchEmployeeProfile();

            return true;
        }
        // Shows the disclaimer layout in a dialog without a title, with a cancel button that
        // closes it.
        if (id == R.id.action_item_info) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_desclaimer);
            dialog.setTitle("title");
            dialog.show();

            // findViewById on the dialog searches the dialog's own content view, set above, not
            // the activity's.
            Button dialog_btnDismiss = (Button) dialog.findViewById(R.id.btnDialogDesclaimerCancel);

            dialog_btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Returning true marks the item as handled, so the superclass is not asked.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Create an AsyncTask to download and decode the Bitmap from a URL
     */
    private class ProfileImageTask extends AsyncTask {

        /**
         * Target view captured at creation; the task writes to it on the main thread once decoding
         * ends.
         */
        ImageView imageView;

        public ProfileImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Opens the URL stream, decodes it into a Bitmap and returns null on any failure, such as
         * a bad URL or a network error. decodeStream itself also returns null for data it cannot
         * decode.
         */
        protected Bitmap downloadBitmap(String... params) {
            String url = params[0];
            Bitmap bitmap = null;
            try {
                URL urlObj = new URL(url);
                InputStream inputStream = urlObj.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception e) {
                Log.e("Error Message", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null result clears the image view.
         */
        protected void showBitmap(Bitmap result) {
            imageView.setImageBitmap(result);
        }

        /**
         * Runs on a background thread. The cast works because execute received the String[] itself
         * as its varargs array, so params is that same array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }

        /**
         * Runs on the main thread with the value doInBackground returned, which is a Bitmap or
         * null.
         */
        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment adds to both together, so
     * index i pairs fragment i with title i.
     */
    class ProfilePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragment added at that position. FragmentPagerAdapter calls this only for
         * pages it has not already created.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        /**
         * The page count is the number of fragments added, six in setupViewPager.
         */
        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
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
