/*
 * Lists cities in a dialog and, on a tap, applies the chosen city in a way picked by the where tag
 * given to the constructor. Rows are String arrays with the id at index 0 and the name at index 1.
 * searchText swaps data for a case-insensitive match on the name, always starting from
 * originalData, and restart restores it. With no tag, the city is saved to Session and the splash
 * activity reloads its index data. Other tags either call back into the host activity or save the
 * city and restart the app at the splash screen.
 */
package com.sytelor.app.charsoogh.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.ActivityFullWidthMapWeb;
import com.sytelor.app.charsoogh.activity.MyAdsActivity;
import com.sytelor.app.charsoogh.activity.SplashActivity;
import com.sytelor.app.charsoogh.utils.General;
import com.sytelor.app.charsoogh.utils.Session;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.VHX> {
    Context context;
    Dialog dialog;
    List<String[]> data;
    /**
     * Null selects the first-launch path in the click handler; the tags that are matched are
     * compared ignoring case.
     */
    String where = null;
    List<String[]> originalData;

    public class VHX extends RecyclerView.ViewHolder {

        public TextView title;

        public VHX(View v) {
            super(v);
            title = itemView.findViewById(R.id.title_tv);
        }
    }

    public CityAdapter(Context context, List<String[]> data, Dialog dialog) {
        this.context = context;
        this.data = data;
        this.dialog = dialog;
        originalData = data;
    }

    public CityAdapter(Context context, List<String[]> data, Dialog dialog, String where) {
        this.context = context;
        this.data = data;
        this.dialog = dialog;
        originalData = data;
        this.where = where;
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
        final String cityId = choice[0];

        vhx.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path casts context to SplashActivity without a check, so the three-argument
                // constructor needs that activity as its context, or the tap throws
                // ClassCastException.
                if (where == null) {
                    Session session = new Session(context);
                    session.setCity(cityId);
                    session.setCityName(choice[1]);

                    dialog.dismiss();
                    ((SplashActivity) context).getIndexData();
                } else {
                    // Unlike the other tags, FullMap checks the context type, and it passes
                    // originalData so the map screen gets every city rather than the search
                    // result.
                    if (where.equalsIgnoreCase("FullMap")) {
                        if (context instanceof ActivityFullWidthMapWeb) {
                            ((ActivityFullWidthMapWeb) context).setCity(originalData, cityId);
                            dialog.dismiss();
                        }
                    } else {
                        Session session = new Session(context);
                        if (where.equalsIgnoreCase("myads")) {
                            ((MyAdsActivity) context).setCityId(cityId, choice[1]);
                            ((MyAdsActivity) context).getDataFromWeb(cityId);
                        } else if (where.equalsIgnoreCase("newad")) {
                            session.setShouldGo(where);
                            session.setCity(cityId);
                            session.setCityName(choice[1]);
                            Intent intent = new Intent(context, SplashActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the current task, so the splash
                            // screen starts as the only activity, after the city and the shouldGo
                            // tag have already been written to Session; finish then closes this
                            // activity as well.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else if (where.equalsIgnoreCase("select_city")) {
                            session.setShouldGo(where);
                            session.setCity(cityId);
                            session.setCityName(choice[1]);
                            Intent intent = new Intent(context, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    }

                    // Reached for every non-null tag, including one that matches none of the
                    // branches; in that case the tap only closes the dialog.
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void searchText(String text) {
        // Filtering always starts from the full list; otherwise a second query would search only
        // the matches of the previous one.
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
