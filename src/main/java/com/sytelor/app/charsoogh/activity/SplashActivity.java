/*
 * Entry screen. It fetches the index for the stored city, using an empty id when none is stored,
 * and saves it. It then opens the city picker when no city is chosen, forwards to the new-ad form
 * when Session holds "newad", or else shows the city name.
 */
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.utils.EdgeToEdgeUtils;
import com.sytelor.app.charsoogh.utils.General;
import com.sytelor.app.charsoogh.utils.Session;

/**
 * The start: loads the index data for the chosen city, then asks for a city, resumes the flow
 * that restarted the app, or shows the city.
 */
public class SplashActivity extends Activity {
    TextView cityTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EdgeToEdgeUtils.keepSystemBarsAboveContent(this);
        cityTv = findViewById(R.id.city_tv);
        cityTv.setOnClickListener(v -> General.getInstance().pickCity(this, "select_city"));
        getIndexData();
    }

    public void getIndexData() {
        final Session session = new Session(this);
        General.getInstance().get(this, "index?city=" + Uri.encode(session.getCity()), body -> {
            // Saved before the branches run, because pickCity builds its rows from the index kept
            // in Session.
            session.setIndexData(body);
            if (session.getCity().isEmpty()) {
                General.getInstance().pickCity(this, null);
            } else if (session.getShouldGo().equals("newad")) {
                // Cleared before moving on so that a later start does not forward again; a cleared
                // tag reads back as "".
                session.setShouldGo(null);
                startActivity(new Intent(this, ActivityNewAdvertise.class));
                finish();
            } else {
                session.setShouldGo(null);
                cityTv.setText(session.getCityName());
            }
        });
    }
}
