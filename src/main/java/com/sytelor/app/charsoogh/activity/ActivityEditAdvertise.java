/*
 * Shows the district of an ad being edited: a tap on the label opens the shared district picker
 * over the stored index rows, and the picked district's id and name come back through
 * selectDistrictsAndUpdateUI.
 */
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.utils.EdgeToEdgeUtils;
import com.sytelor.app.charsoogh.utils.General;

/**
 * The edit-ad form's district.
 */
public class ActivityEditAdvertise extends Activity {
    String districtId;
    TextView districtTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_advertise);
        EdgeToEdgeUtils.keepSystemBarsAboveContent(this);
        districtTv = findViewById(R.id.district_tv);
        districtTv.setOnClickListener(v -> General.getInstance().pickDistrict(this));
    }

    /**
     * Keeps the id and shows the name; after tapping Vanak in the picker, the tests read the id
     * "100" here and the label "Vanak".
     */
    public void selectDistrictsAndUpdateUI(String districtId, String districtName) {
        this.districtId = districtId;
        districtTv.setText(districtName);
    }
}
