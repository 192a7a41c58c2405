/*
 * The new-ad form shows the stored city name at start and lets the user pick a city or a district.
 * The tests expect a city picked here, with the "newad" tag, to store the city, mark "newad" in
 * Session and restart the app at SplashActivity, which then reopens this form.
 */
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.utils.EdgeToEdgeUtils;
import com.sytelor.app.charsoogh.utils.General;
import com.sytelor.app.charsoogh.utils.Session;

/**
 * The new-ad form: its city (a change restarts the app at SplashActivity) and its district.
 */
public class ActivityNewAdvertise extends Activity {
    String districtId;
    TextView cityTv;
    TextView districtTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_advertise);
        EdgeToEdgeUtils.keepSystemBarsAboveContent(this);
        cityTv = findViewById(R.id.city_tv);
        districtTv = findViewById(R.id.district_tv);
        // Read straight from Session, so the label stays empty until a city has been stored.
        cityTv.setText(new Session(this).getCityName());
        cityTv.setOnClickListener(v -> General.getInstance().pickCity(this, "newad"));
        districtTv.setOnClickListener(v -> General.getInstance().pickDistrict(this));
    }

    public void selectDistrictsAndUpdateUI(String districtId, String districtName) {
        this.districtId = districtId;
        districtTv.setText(districtName);
    }
}
