/*
 * Shows a list of comments in which each top-level comment fills one recycled row, while its
 * replies, at any depth, are inflated by hand into that row's replies container. onBindViewHolder
 * hands each row to bindComment. bindComment fills the texts, shows the rating badge only when a
 * rating exists and routes Reply taps to the listener. It then calls itself for every reply, using
 * a freshly inflated comment_row nested inside the parent's container.
 */
package com.sytelor.app.charsoogh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.data.CommentData;
import com.sytelor.app.charsoogh.utils.OnReplyClickListener;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.VHC> {
    Context context;
    List<CommentData> data;
    private OnReplyClickListener replyListener;

    public class VHC extends RecyclerView.ViewHolder{
        public TextView user_name_tv;
        public TextView date_tv;
        public TextView comment_desc_tv;
        public TextView star_tv;
        public FrameLayout star_rl;
        public TextView reply_tv;

        public VHC(View v){
            super(v);
        }
    }

    public CommentsAdapter(Context context, List<CommentData> data, OnReplyClickListener listener) {
        this.context = context;
        this.data = data;
        this.replyListener = listener;
    }

    @Override
    public VHC onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.comment_row, parent, false);
        return new VHC(inflate);
    }

    @Override
    public void onBindViewHolder(VHC vhc, int position) {
        CommentData comment = data.get(position);
        // Views are looked up through bindComment on the item view because the same code must also
        // fill reply views, which have no view holder.
        bindComment(vhc.itemView, comment, 0);
    }

    private void bindComment(View itemView, CommentData comment, int indentLevel) {
        TextView userNameTv = itemView.findViewById(R.id.user_name_tv);
        TextView dateTv = itemView.findViewById(R.id.date_tv);
        TextView descTv = itemView.findViewById(R.id.comment_desc_tv);
        TextView starTv = itemView.findViewById(R.id.star_tv);
        FrameLayout starRl = itemView.findViewById(R.id.star_rl);
        TextView replyTv = itemView.findViewById(R.id.reply_tv);
        LinearLayout repliesContainer = itemView.findViewById(R.id.replies_container);

        userNameTv.setText(comment.username);
        dateTv.setText(comment.date);
        descTv.setText(comment.text);

        // A null rating hides the whole star frame; any other value is shown as the star text.
        if (comment.rating == null) {
            starRl.setVisibility(View.GONE);
        } else {
            starRl.setVisibility(View.VISIBLE);
            starTv.setText(comment.rating);
        }

        // Set click listener on Reply TextView
        replyTv.setOnClickListener(v -> {
            // With a null listener, Reply taps do nothing.
            if (replyListener != null) {
                replyListener.onReply(comment);
            }
        });

        // Clear old replies
        repliesContainer.removeAllViews();

        // Add replies recursively
        if (comment.replies != null && !comment.replies.isEmpty()) {
            repliesContainer.setVisibility(View.VISIBLE);
            for (CommentData reply : comment.replies) {
                // Inflating with the container as parent but not attached gives the view
                // LinearLayout params; the MarginLayoutParams cast below relies on those, and
                // attaching here would add the view twice.
                View replyView = LayoutInflater.from(context).inflate(R.layout.comment_row, repliesContainer, false);

                // Indent the reply by 15dp relative to its parent
                int indent = dpToPx(context, 15);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) replyView.getLayoutParams();
                // The left margin is the dp-converted indent, while the top and bottom values of 5
                // are used as raw pixels. Each reply sits inside its parent's container, so
                // indents add up: a reply to a reply starts 30dp in.
                params.setMargins(indent, 5, 0, 5);
                replyView.setLayoutParams(params);

                bindComment(replyView, reply, indentLevel + 1); // recursion
                repliesContainer.addView(replyView);
            }
        } else {
            repliesContainer.setVisibility(View.GONE);
        }
    }

    private int dpToPx(Context context, int dp) {
        // Density is pixels per dp: at 2.0, 15dp gives 30px; at 1.5, 22.5 rounds to 23px.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
}
