/*
 * Holds the map's city and category filters. Each label opens a picker built from the index rows
 * kept in Session, and the city picker carries the "FullMap" tag. The picked id comes back through
 * setCity or changeCatSpinner, which look up the label's text in the rows they are given.
 */
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.utils.EdgeToEdgeUtils;
import com.sytelor.app.charsoogh.utils.General;

import java.util.List;

/**
 * The full-width map's filters: a city and a category.
 */
public class ActivityFullWidthMapWeb extends Activity {
    String cityId;
    String catId;
    TextView cityTv;
    TextView categoryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_width_map);
        EdgeToEdgeUtils.keepSystemBarsAboveContent(this);
        cityTv = findViewById(R.id.city_tv);
        categoryTv = findViewById(R.id.category_tv);
        cityTv.setOnClickListener(v -> General.getInstance().pickCity(this, "FullMap"));
        categoryTv.setOnClickListener(v -> General.getInstance().pickCategory(this));
    }

    /**
     * The label shows nameOf's match; an id missing from cities gives null and an empty label,
     * while cityId still takes the new id.
     */
    public void setCity(List<String[]> cities, String cityId) {
        this.cityId = cityId;
        cityTv.setText(General.getInstance().nameOf(cities, cityId));
    }

    public void changeCatSpinner(List<String[]> categories, String catId) {
        this.catId = catId;
        categoryTv.setText(General.getInstance().nameOf(categories, catId));
    }
}
