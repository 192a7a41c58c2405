package com.sytelor.app.charsoogh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps between screens and restarts: the chosen city, where SplashActivity should
 * go after a restart, and the last index data ({"cities", "categories", "districts"}).
 */
public class Session {
    private final SharedPreferences prefs;

    public Session(Context context) {
        // Every Session over the same context reads and writes the one private "session" file.
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setCity(String cityId) {
        // apply writes to disk later, but the next read already sees the new value.
        prefs.edit().putString("city", cityId).apply();
    }

    /**
     * Empty until a city is chosen.
     */
    public String getCity() {
        return prefs.getString("city", "");
    }

    public void setCityName(String cityName) {
        prefs.edit().putString("city_name", cityName).apply();
    }

    public String getCityName() {
        // Empty until a name is stored.
        return prefs.getString("city_name", "");
    }

    /**
     * A where tag of CityAdapter; null clears it.
     */
    public void setShouldGo(String where) {
        prefs.edit().putString("should_go", where).apply();
    }

    /**
     * Empty when no tag is set, including after setShouldGo(null), never null.
     */
    public String getShouldGo() {
        return prefs.getString("should_go", "");
    }

    public void setIndexData(String json) {
        prefs.edit().putString("index", json).apply();
    }

    public String getIndexData() {
        // Empty before the first index arrives. indexRows turns that into no rows.
        return prefs.getString("index", "");
    }
}
