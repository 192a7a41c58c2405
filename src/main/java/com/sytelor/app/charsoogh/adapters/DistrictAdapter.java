/*
 * Lists districts in a dialog, filters them by name, and on a tap reports the chosen district's id
 * and name to the hosting new-ad or edit-ad screen, then closes the dialog. Rows are String arrays
 * with the id at index 0 and the name at index 1. data holds what is shown: either the
 * constructor's list, which is also kept as originalData, or a filtered copy built by searchText.
 */
package com.sytelor.app.charsoogh.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.ActivityEditAdvertise;
import com.sytelor.app.charsoogh.activity.ActivityNewAdvertise;
import com.sytelor.app.charsoogh.utils.General;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.VHX> {
    Context context;
    Dialog dialog;
    List<String[]> data;
    List<String[]> originalData;

    public class VHX extends RecyclerView.ViewHolder {

        public TextView title;

        public VHX(View v) {
            super(v);
            title = itemView.findViewById(R.id.title_tv);
        }
    }

    public DistrictAdapter(Context context, List<String[]> data, Dialog dialog) {
        this.context = context;
        this.data = data;
        this.dialog = dialog;
        originalData = data;
    }

    @Override
    public VHX onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.city_row, parent, false);
        return new VHX(inflate);
    }

    @Override
    public void onBindViewHolder(VHX vhx, int position) {
        final String[] choice = data.get(position);
        vhx.title.setText(choice[1]);
        final String districtId = choice[0];

        vhx.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks use instanceof, so a host of any other type gets no callback and the
                // tap only closes the dialog.
                if(context instanceof ActivityNewAdvertise){
                    ((ActivityNewAdvertise) context).selectDistrictsAndUpdateUI(districtId, choice[1]);
                }

                if(context instanceof ActivityEditAdvertise){
                    ((ActivityEditAdvertise) context).selectDistrictsAndUpdateUI(districtId, choice[1]);
                }

                dialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void searchText(String text) {
        // Restoring the full list first means each query filters all districts, not just those
        // left by the previous query. restart's own notify is followed by a second one for the
        // filtered result.
        restart();
        List<String[]> filtered = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            final String[] item = data.get(i);
            if (General.getInstance().containsIgnoreCase(item[1], text)) {
                filtered.add(item);
            }
        }
        this.data = filtered;
        notifyDataSetChanged();
    }

    public void restart() {
        this.data = originalData;
        notifyDataSetChanged();
    }
}
