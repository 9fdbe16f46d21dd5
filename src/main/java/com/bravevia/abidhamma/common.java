/*
 * Static helpers that check whether the local database holds records, check connectivity, fetch a
 * JSON document over HTTP and store its nodes, build a fixed label list and show a custom toast.
 * insertData drives the network path: it calls getJSONfromURL, walks the returned nodes array and
 * passes each node's fields to DatabaseUtil.insertRecord. The static fields json, json1 and
 * newsjson hold the last parsed response, node and array, and getCount holds the last row count.
 * Each call overwrites them, and every caller shares them.
 */
package com.bravevia.abidhamma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class common {
    /**
     * insertData writes these on each run, and they keep the last response, array and node after
     * it returns.
     */
    static JSONObject json;
    static JSONObject json1;
    static JSONArray newsjson;
    static JSONArray newsjson1;
    /**
     * Row count from the most recent checkIsGetNew call.
     */
    private static Integer getCount = 0;
    static String forSync = null;
    static String lastrecordfromlocal = null;
    static String userdefined = null;

    public static boolean checkIsGetNew(Context ctx) {
        // Opens and closes its own DatabaseUtil on each call and returns true when getTotalRecord
        // yields at least one row; for example, 0 rows gives false.
        DatabaseUtil dbUtil = new DatabaseUtil(ctx);
        dbUtil.open();
        Cursor cursor = dbUtil.getTotalRecord();
        getCount = cursor.getCount();
        cursor.close();
        dbUtil.close();
        return getCount != 0;
    }

    /**
     * Returns a new eight-element array on each call, with "Home" first, "About" last and six
     * escaped non-ASCII strings between them.
     */
    public static String[] FetchAllList() {
        String[] label = {"Home",
                "\u1021\u1018\u102d\u1013\u1019\u107c\u102c\u1021\u108f\u103d\u1005\u1039\u1001\u103a\u1033\u1015\u1039",
                "\u1019\u101f\u102c\u101e\u1010\u102d\u1015\u1092\u102c\u1014\u101e\u102f\u1010\u1071\u1036",
                "\u1012\u102d\u1092\u102d\u101d\u102d\u101e\u102f\u1012\u1076\u102d",
                "\u1000\u1001\u1064\u102b\u101d\u102d\u1010\u101b\u100f\u101d\u102d\u101e\u102f\u1012\u1076\u102d",
                "\u1019\u1002\u1062\u102b\u1019\u1002\u1062\u1009\u102c\u100f\u1012\u1086\u1014\u101d\u102d\u101e\u102f\u1012\u1076\u102d",
                "\u1031\u1011\u101b\u102f\u1015\u1078\u1010\u1071\u102d\u1021\u1000\u103a\u1025\u1039\u1038", "About"};
        return label;
    }

    public static Boolean isNetAvailable(Context con) {
        // Any exception inside, such as a null NetworkInfo for a network type the device lacks, is
        // caught and reported as no connection.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Reports a connection when either Wi-Fi or mobile data is connected.
            if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects {"nodes":[{"node":{title, content, category_id, file_mp3}}]}. Returns how many rows
     * were inserted before any JSON error. For example, if the third node lacks file_mp3, it
     * returns 2. A fetch that gives no JSON (null) counts as 0 rows.
     */
    public static Integer insertData(Context ctx, String gurl) {
        int j = 0;
        DatabaseUtil dbUtil = new DatabaseUtil(ctx);
        json = getJSONfromURL(gurl);
        try {
            json = getJSONfromURL(gurl);
            if (json == null) {
                // getJSONfromURL has logged why there is no answer
                return j;
            }
            // A response without a nodes array throws here, is caught below and leaves the count
            // at 0.
            newsjson = json.getJSONArray("nodes");
            dbUtil.open();
            for (int i = 0; i < newsjson.length(); i++) {
                json1 = newsjson.getJSONObject(i);
                // Each element must wrap its fields in a node object, and all four fields are
                // required; getString coerces non-string values, so a numeric category_id is
                // accepted.
                JSONObject user = json1.getJSONObject("node");
                String title = user.getString("title");
                String content = user.getString("content");
                String category_id = user.getString("category_id");
                String file_mp3 = user.getString("file_mp3");
                Log.v("category_id", "category " + category_id);
                dbUtil.insertRecord(title, content, category_id, file_mp3);
                j++;
            }
        } catch (JSONException e) {
            Log.e("install", e.getMessage());
        } finally {
            dbUtil.close();
        }
        return j;
    }

    public static JSONObject getJSONfromURL(String url) {
        InputStream is = null;
        String result = "";
        JSONObject jsonObject = null;
        // Sends a POST with an empty URL-encoded form body to the given URL.
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            Log.v("is", "is " + is);
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        try {
            // Reads the body as UTF-8 through an 8-character buffer and rejoins the lines with
            // "\n", so the parsed text ends with a trailing newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
        } catch (Exception e) {
            Log.e("log_tag", "Error converting result " + e.toString());
        }
        try {
            // If fetching or reading failed, result is still "", which throws here and leaves
            // jsonObject null.
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            Log.e("log_tag", "Error parsing data " + e.toString());
        }
        return jsonObject;
    }

    /**
     * Inflates without a parent, which is why the lint warning is suppressed; the message is
     * rendered as HTML in the rowText view and shown through the application context with the
     * toast's default duration.
     */
    @SuppressLint("InflateParams")
    public static void myToast(Context ctx, String myString) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.mytoast, null);
        TextView text = (TextView) layout.findViewById(R.id.rowText);
        text.setText(Html.fromHtml(myString));
        Toast toast = new Toast(ctx.getApplicationContext());
        toast.setView(layout);
        toast.show();
    }
}
