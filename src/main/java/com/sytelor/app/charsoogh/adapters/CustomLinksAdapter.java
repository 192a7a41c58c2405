/*
 * Shows a list of custom link rows, each with an icon and a title, and opens the row's link when
 * tapped. Each entry is a String array holding the icon URL, title and target URL at indexes 0 to
 * 2. Icons whose value starts with http load through Glide, scaled to 64 pixels. All others show a
 * built-in external-link drawable.
 */
package com.sytelor.app.charsoogh.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelor.app.charsoogh.R;

import java.util.List;

public class CustomLinksAdapter extends RecyclerView.Adapter<CustomLinksAdapter.VHCL> {

    Context context;
    List<String[]> data;

    public class VHCL extends RecyclerView.ViewHolder{
        TextView title_tv;
        ImageView image_iv;

         public VHCL(View v){
             super(v);
             title_tv = v.findViewById(R.id.title_tv);
             image_iv = v.findViewById(R.id.image_iv);
         }
    }

    public CustomLinksAdapter(Context context, List<String[]> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VHCL onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.settings_custom_link_row, parent, false);
        return new VHCL(inflate);
    }

    @Override
    public void onBindViewHolder(VHCL vhcl, int position) {
        // A row with fewer than three entries throws here, and the catch leaves the recycled view
        // showing whatever it last held.
        try {
            String[] row = data.get(position);
            final String icon = row[0];
            String title = row[1];
            final String url = row[2];
            if(icon.length() > 0 && icon.startsWith("http")){
                Glide.with(context).load(icon).apply(new RequestOptions().override(64)).into(vhcl.image_iv);
            }else{
                // Cancels a load still pending from the row this view showed before.
                Glide.with(context).clear(vhcl.image_iv);
                vhcl.image_iv.setImageResource(R.drawable.external_ic);
            }

            vhcl.title_tv.setText(title);

            vhcl.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        // Targets that don't start with http are sent only to one fixed app
                        // package rather than to any app that can view them.
                        if(!url.startsWith("http")){
                            myIntent.setPackage("com.damlink.app.android");
                        }
                        myIntent.setData(Uri.parse(url));
                        // If no app handles the intent, startActivity throws
                        // ActivityNotFoundException; the catch absorbs it, so the tap does
                        // nothing.
                        context.startActivity(myIntent);
                    }catch (Exception e){
                    }
                }
            });
        }catch (Exception e){
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
