/*
 * Wraps one private SharedPreferences file for the whole app. Login state is a boolean plus the
 * employee code, written together in setLogin and removed together in logout so the two keys
 * change in step. The other entries are strings: a server message, the last app version the user
 * was told about, and raw JSON caches of several screens, each read back as "" when absent. Writes
 * go through apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package net.velrivex.pis.support;

import android.content.Context;
import android.content.SharedPreferences;

import net.velrivex.pis.R;

/**
 * The app's one SharedPreferences file: the login session, the server message, the last version
 * notified for, and the JSON caches of the screens that keep their data.
 */
public class AppPreferences {
    private static final String FILE = "pis_preferences";
    private static final String LOGGED_IN = "logged_in";
    private static final String EMPLOYEE_CODE = "employee_code";
    private static final String PIS_MESSAGE = "pis_message";
    private static final String NEW_VERSION = "new_version";
    private static final String FISCAL_JSON = "fiscal_json";
    private static final String PURASKAR_JSON = "puraskar_json";
    private static final String ADMINISTRATION_JSON = "administration_json";
    private static final String FAQ_JSON = "faq_json";
    private static final String HEALTH_JSON = "health_json";
    private static final String ACT_JSON = "act_json";
    private static final String BIDA_TYPE_JSON = "bida_type_json";
    private static final String BIDA_JSON = "bida_json";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // The application context keeps this object from holding an Activity; since the platform
        // hands out one SharedPreferences per file name in a process, separate AppPreferences
        // instances see the same values.
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // Absent keys read as "", so callers test for the empty string, not null.
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean isLoggedIn() {
        // False both before any login and after logout, since logout removes the key.
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public String getEmployeeCode() {
        return get(EMPLOYEE_CODE);
    }

    /** Keeps the session of the employee who logged in. */
    public void setLogin(String employeeCode) {
        // One editor carries both keys, so they are applied together.
        preferences.edit().putBoolean(LOGGED_IN, true).putString(EMPLOYEE_CODE, employeeCode).apply();
    }

    public void logout() {
        // Only the two session keys are removed; the message, version and every JSON cache remain
        // after logout.
        preferences.edit().remove(LOGGED_IN).remove(EMPLOYEE_CODE).apply();
    }

    public String getPisMessage() {
        return get(PIS_MESSAGE);
    }

    public void setPisMessage(String message) {
        put(PIS_MESSAGE, message);
    }

    /** The version last notified for, or the installed one when none was. */
    public String getNewVersionOrDefault(Context context) {
        // When no version was ever stored, the installed version from R.string.app_version is
        // returned instead.
        return preferences.getString(NEW_VERSION, context.getString(R.string.app_version));
    }

    public void setNewVersion(String version) {
        put(NEW_VERSION, version);
    }

    /**
     * Each cache holds a raw JSON string; "" means nothing is cached yet and must be handled
     * before parsing.
     */
    public String getFiscalJson() {
        return get(FISCAL_JSON);
    }

    public void setFiscalJson(String json) {
        put(FISCAL_JSON, json);
    }

    public String getPuraskarJson() {
        return get(PURASKAR_JSON);
    }

    public void setPuraskarJson(String json) {
        put(PURASKAR_JSON, json);
    }

    public String getAdministrationJson() {
        return get(ADMINISTRATION_JSON);
    }

    public void setAdministrationJson(String json) {
        put(ADMINISTRATION_JSON, json);
    }

    public String getFaqJson() {
        return get(FAQ_JSON);
    }

    public void setFaqJson(String json) {
        put(FAQ_JSON, json);
    }

    public String getHealthJson() {
        return get(HEALTH_JSON);
    }

    public void setHealthJson(String json) {
        put(HEALTH_JSON, json);
    }

    public String getActJson() {
        return get(ACT_JSON);
    }

    public void setActJson(String json) {
        put(ACT_JSON, json);
    }

    public String getBidaTypeJson() {
        return get(BIDA_TYPE_JSON);
    }

    public void setBidaTypeJson(String json) {
        put(BIDA_TYPE_JSON, json);
    }

    public String getBidaJson() {
        return get(BIDA_JSON);
    }

    public void setBidaJson(String json) {
        put(BIDA_JSON, json);
    }
}
