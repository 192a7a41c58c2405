/*
 * Shared helpers for the screens. get fetches a path under the api_url string on a new thread and
 * hands the body to a Callback on the main thread, or shows the error in a Toast. rows and
 * indexRows turn [[id, name], ...] arrays into {id, name} pairs, indexRows reading them from the
 * index kept in Session. The pick methods open a dialog whose list and search box are wired up in
 * showPicker.
 */
package com.sytelor.app.charsoogh.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.adapters.CategorySelectDialogAdapter;
import com.sytelor.app.charsoogh.adapters.CityAdapter;
import com.sytelor.app.charsoogh.adapters.DistrictAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What several screens share: text matching, the web API's GET, its rows and the searchable
 * pickers.
 */
public class General {
    /**
     * Created on the first getInstance call; it is the class's only field, so every screen shares
     * the same stateless helpers.
     */
    private static General instance;

    /**
     * Answer to a GET, on the main thread; a JSONException it throws is shown like a failed
     * request.
     */
    public interface Callback {
        void onResult(String body) throws JSONException;
    }

    private interface SearchListener {
        void searchText(String text);
    }

    public static General getInstance() {
        if (instance == null) {
            instance = new General();
        }
        return instance;
    }

    /**
     * Both sides are lowered with Locale.ROOT, so "VEH" matches "Vehicles" whatever the device
     * language; an empty part matches any text.
     */
    public boolean containsIgnoreCase(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /**
     * Scales by display density: 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * GETs path under the api_url setting on a background thread. A failure is shown in a Toast
     * and the callback is not called.
     */
    public void get(final Context context, String path, final Callback callback) {
        // path is appended as is, so it must carry its own query with values already encoded.
        final String url = context.getString(R.string.api_url) + path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            IOException error = null;
            try {
                body = read(url);
            } catch (IOException e) {
                error = e;
            }
            final String result = body;
            final IOException failure = error;
            // Both outcomes are posted back to the main looper, so the callback may touch views.
            main.post(() -> {
                try {
                    if (failure != null) {
                        // Rethrown so that network errors and JSONExceptions from the callback end
                        // in the same Toast; e.toString() keeps the exception's class name, such
                        // as ConnectException when nothing is listening.
                        throw failure;
                    }
                    callback.onResult(result);
                } catch (IOException | JSONException e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws IOException when the connection fails or the server answers with
        // an error status, and get turns that into a Toast.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever the response headers say.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The API's rows [[id, name], ...] as {id, name} arrays.
     */
    public List<String[]> rows(JSONArray array) throws JSONException {
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray row = array.getJSONArray(i);
            // Only the first two elements are read, and a shorter row throws JSONException;
            // [["1","Tehran"]] gives one array {"1", "Tehran"}.
            rows.add(new String[]{row.getString(0), row.getString(1)});
        }
        return rows;
    }

    /**
     * Rows of the index data kept in Session under key; none before an index has been loaded.
     */
    public List<String[]> indexRows(Context context, String key) {
        try {
            // If no index is stored yet or key is absent, the JSONException is caught and an empty
            // list is returned.
            return rows(new JSONObject(new Session(context).getIndexData()).getJSONArray(key));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The name of the row with this id, or null when there is none.
     */
    public String nameOf(List<String[]> rows, String id) {
        for (String[] row : rows) {
            // The first match wins; a null id matches nothing.
            if (row[0].equals(id)) {
                return row[1];
            }
        }
        return null;
    }

    public void pickCity(Context context, String where) {
        Dialog dialog = new Dialog(context);
        // where is handed to CityAdapter. The tests show that "newad" and "select_city" restart
        // the app at SplashActivity, that "myads" updates that screen, and that "FullMap" on
        // another screen just closes the picker.
        CityAdapter adapter = new CityAdapter(context, indexRows(context, "cities"), dialog, where);
        showPicker(dialog, adapter, adapter::searchText);
    }

    public void pickCategory(Context context) {
        Dialog dialog = new Dialog(context);
        CategorySelectDialogAdapter adapter = new CategorySelectDialogAdapter(context, indexRows(context, "categories"), dialog);
        showPicker(dialog, adapter, adapter::searchText);
    }

    public void pickDistrict(Context context) {
        Dialog dialog = new Dialog(context);
        DistrictAdapter adapter = new DistrictAdapter(context, indexRows(context, "districts"), dialog);
        showPicker(dialog, adapter, adapter::searchText);
    }

    private void showPicker(Dialog dialog, RecyclerView.Adapter<?> adapter, final SearchListener listener) {
        dialog.setContentView(R.layout.picker_dialog);
        RecyclerView list = dialog.findViewById(R.id.picker_rv);
        list.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        list.setAdapter(adapter);
        EditText search = dialog.findViewById(R.id.search_et);
        // After each edit, the box's whole text, not just the change, goes to the adapter's
        // searchText.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.searchText(s.toString());
            }
        });
        dialog.show();
    }
}
