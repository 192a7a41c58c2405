/*
 * Shows the titles of one city's ads. onCreate takes the city from Session, shows its name and
 * fetches that city's ads. The tests expect that picking another city here shows the new name and
 * reloads the list, while the city stored in Session stays unchanged.
 */
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.utils.EdgeToEdgeUtils;
import com.sytelor.app.charsoogh.utils.General;
import com.sytelor.app.charsoogh.utils.Session;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of the ads of a city, starting with the city kept in Session.
 */
public class MyAdsActivity extends Activity {
    String cityId;
    TextView cityTv;
    ListView adsLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ads);
        EdgeToEdgeUtils.keepSystemBarsAboveContent(this);
        cityTv = findViewById(R.id.city_tv);
        adsLv = findViewById(R.id.ads_lv);
        cityTv.setOnClickListener(v -> General.getInstance().pickCity(this, "myads"));
        Session session = new Session(this);
        setCityId(session.getCity(), session.getCityName());
        // Must come after setCityId, which fills cityId from Session.
        getDataFromWeb(cityId);
    }

    public void setCityId(String cityId, String cityName) {
        this.cityId = cityId;
        cityTv.setText(cityName);
    }

    public void getDataFromWeb(String cityId) {
        // The id is URL-encoded into the query; if the request fails, General shows a Toast and
        // the list keeps its previous adapter.
        General.getInstance().get(this, "myads?city=" + Uri.encode(cityId), body -> {
            List<String> titles = new ArrayList<>();
            for (String[] ad : General.getInstance().rows(new JSONArray(body))) {
                // Each row is [id, title] and only the title is listed, so two rows give a
                // two-item list.
                titles.add(ad[1]);
            }
            adsLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        });
    }
}
