/*
 * Lets the user pick a category to sort by: the label opens the category picker over the stored
 * index, and changeCatSpinner stores the picked id and shows its name from the rows, or an empty
 * label when the id is not among them.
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
 * Chooses the category to sort by.
 */
public class SortActivity extends Activity {
    String catId;
    TextView categoryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        EdgeToEdgeUtils.keepSystemBarsAboveContent(this);
        categoryTv = findViewById(R.id.category_tv);
        categoryTv.setOnClickListener(v -> General.getInstance().pickCategory(this));
    }

    public void changeCatSpinner(List<String[]> categories, String catId) {
        this.catId = catId;
        categoryTv.setText(General.getInstance().nameOf(categories, catId));
    }
}
