/*
 * Shows category rows in a dialog's list, filters them by label, and on a tap hands the chosen
 * category id back to the hosting activity before closing the dialog. Each row is a String array
 * whose index 0 is the id and index 1 the label. The adapter keeps two references: originalData,
 * the list given to the constructor, and data, which is either that same list or a filtered copy
 * built by searchText. restart switches back to the full list.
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
import com.sytelor.app.charsoogh.activity.ActivityFullWidthMapWeb;
import com.sytelor.app.charsoogh.activity.SortActivity;
import com.sytelor.app.charsoogh.utils.General;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectDialogAdapter extends RecyclerView.Adapter<CategorySelectDialogAdapter.VHX> {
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

    public CategorySelectDialogAdapter(Context context, List<String[]> data, Dialog dialog) {
        this.context = context;
        this.data = data;
        this.dialog = dialog;
        // Starts as the very same list object as data; searchText only ever replaces data with a
        // new list, so this reference keeps the full set.
        originalData = data;
    }

    @Override
    public VHX onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.city_row, parent, false);
        return new VHX(inflate);
    }

    @Override
    public void onBindViewHolder(VHX vhx, int position) {
        String[] row = data.get(position);
        vhx.title.setText(row[1]);
        final String catId = row[0];

        vhx.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof SortActivity) {
                    ((SortActivity) context).changeCatSpinner(originalData, catId);
                }
                // A host that is neither activity type gets no callback, and the tap only closes
                // the dialog.
                if (context instanceof ActivityFullWidthMapWeb) {
                    ((ActivityFullWidthMapWeb) context).changeCatSpinner(originalData, catId);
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
        // Resets to the full list first, so each query filters everything: typing "ab" and then
        // deleting back to "a" still finds the rows that "ab" had dropped.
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
