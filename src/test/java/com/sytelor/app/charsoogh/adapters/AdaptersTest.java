/*
 * Tests the list adapters directly, outside any picker flow. It covers search filtering in the
 * three picker adapters, the "FullMap" city tag on another screen, nested comments with optional
 * ratings and a reply callback, and custom links with their icons and open intents. Each adapter
 * is shown in a bare RecyclerView that becomes a host screen's content.
 */
package com.sytelor.app.charsoogh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.ActivityVerifySms;
import com.sytelor.app.charsoogh.activity.SortActivity;
import com.sytelor.app.charsoogh.data.CommentData;
import com.sytelor.app.charsoogh.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Three cities chosen so that "ra" matches two of them and "z" matches a different two.
     */
    private static final List<String[]> ROWS = Arrays.asList(
            new String[]{"1", "Tehran"}, new String[]{"2", "Shiraz"}, new String[]{"3", "Tabriz"});

    /**
     * An empty screen used only as a context and host.
     */
    private final Activity activity = Robolectric.setupActivity(ActivityVerifySms.class);

    private static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Idles so the RecyclerView binds and lays out its rows before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void checkSearch(RecyclerView.Adapter<?> adapter, Consumer<String> search, Runnable restart) {
        // Tehran and Shiraz contain "ra" ignoring case; Tabriz has "br" but no "ra".
        search.accept("RA");
        assertEquals(2, adapter.getItemCount());
        // Each search starts from the whole list: Tabriz was not in the last result.
        search.accept("z");
        assertEquals(2, adapter.getItemCount());
        search.accept("qq");
        assertEquals(0, adapter.getItemCount());
        restart.run();
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void pickerSearchFiltersTheWholeListIgnoringCase() {
        Dialog dialog = new Dialog(activity);
        CityAdapter city = new CityAdapter(activity, ROWS, dialog);
        // Each adapter gets the same checks through method references to its own searchText and
        // restart.
        checkSearch(city, city::searchText, city::restart);
        CategorySelectDialogAdapter category = new CategorySelectDialogAdapter(activity, ROWS, dialog);
        checkSearch(category, category::searchText, category::restart);
        DistrictAdapter district = new DistrictAdapter(activity, ROWS, dialog);
        checkSearch(district, district::searchText, district::restart);
    }

    @Test
    public void fullMapCityOnAnotherScreenOnlyClosesThePicker() {
        SortActivity sort = Robolectric.setupActivity(SortActivity.class);
        Dialog dialog = new Dialog(sort);
        dialog.show();
        // Taps the second row, Shiraz, on the sort screen with the "FullMap" tag.
        show(sort, new CityAdapter(sort, ROWS, dialog, "FullMap")).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        // Nothing was stored and no screen was started; the picker just closed.
        assertEquals("", new Session(sort).getCity());
        assertNull(shadowOf(sort).getNextStartedActivity());
    }

    @Test
    public void commentsNestRepliesHideMissingRatingsAndHandOnTheTappedReply() {
        CommentData reply = new CommentData();
        reply.username = "Sara";
        reply.text = "Thanks";
        CommentData comment = new CommentData();
        comment.username = "Ali";
        comment.date = "2026-12-01";
        comment.text = "Nice flat";
        comment.rating = "4";
        // The reply has no date, rating or replies, so the test can check the hidden parts.
        comment.replies = Collections.singletonList(reply);
        List<CommentData> tapped = new ArrayList<>();

        // Replies that are tapped are collected in tapped through the callback passed to the
        // adapter.
        View row = show(activity, new CommentsAdapter(activity, Collections.singletonList(comment), tapped::add)).getChildAt(0);
        assertEquals("Ali", text(row, R.id.user_name_tv));
        assertEquals("Nice flat", text(row, R.id.comment_desc_tv));
        assertEquals("4", text(row, R.id.star_tv));
        // A rating of "4" shows the star badge with its value.
        assertEquals(View.VISIBLE, row.findViewById(R.id.star_rl).getVisibility());
        LinearLayout replies = row.findViewById(R.id.replies_container);
        // The reply is inflated into the comment row's container, not added as a separate list
        // row.
        assertEquals(1, replies.getChildCount());

        View replyRow = replies.getChildAt(0);
        assertEquals("Sara", text(replyRow, R.id.user_name_tv));
        assertEquals(View.GONE, replyRow.findViewById(R.id.star_rl).getVisibility());
        // A reply with no rating and no replies hides both its badge and its own container.
        assertEquals(View.GONE, replyRow.findViewById(R.id.replies_container).getVisibility());
        replyRow.findViewById(R.id.reply_tv).performClick();
        // Tapping the reply's own reply button hands that reply, not its parent, to the callback.
        assertEquals(Collections.singletonList(reply), tapped);
    }

    @Test
    public void customLinksShowTheirIconsAndOpenTheirUrls() {
        // Each link is {icon url, title, link}.
        RecyclerView list = show(activity, new CustomLinksAdapter(activity, Arrays.asList(
                new String[]{"", "Site", "https://example.org/"},
                new String[]{"http://localhost/icon.png", "App", "damlink://open"})));
        assertEquals("Site", text(list.getChildAt(0), R.id.title_tv));
        ImageView plain = list.getChildAt(0).findViewById(R.id.image_iv);
        // An empty icon url falls back to a bundled drawable.
        assertEquals(R.drawable.external_ic, shadowOf(plain.getDrawable()).getCreatedFromResId());
        ImageView loaded = list.getChildAt(1).findViewById(R.id.image_iv);
        // A non-empty icon url starts a Glide load, which leaves its target tag on the view.
        assertNotNull(loaded.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/", open.getDataString());
        // A web link names no target package, so any browser may open it.
        assertNull(open.getPackage());
        list.getChildAt(1).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("damlink://open", open.getDataString());
        // The custom-scheme link is aimed at one fixed package.
        assertEquals("com.damlink.app.android", open.getPackage());
    }
}
