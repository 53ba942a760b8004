/*
 * Runs a network lookup on a background thread and reports whether the service places the device
 * in Vietnam. It reads the whole response body from Application.countryUrl into one string and
 * parses it as JSON. It returns true only when the "country" field equals "Vietnam"; any read or
 * parse failure ends in false. onPostExecute then passes the Boolean on the UI thread to the
 * listener given to setListener, which must be set before the task finishes to receive it.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.beldenix.viet.tivionline.phimmoi.com.root.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryCheckTask extends AsyncTask<Void, Void, Boolean> {

    public interface CountryCheckCallback {
        void onResult(Boolean result);
    }

    /**
     * Read only in onPostExecute; while it is null the result is dropped.
     */
    CountryCheckCallback listener;

    @Override
    protected Boolean doInBackground(Void... params) {
        URL url;
        HttpURLConnection urlConnection = null;
        StringBuilder total = new StringBuilder();
        try {
            url = new URL(Application.countryUrl);

            urlConnection = (HttpURLConnection) url
                    .openConnection();

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine strips line terminators, so a multi-line body is joined with no separators
            // between lines.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
        } catch (Exception e) {
            // A failure part-way through leaves whatever lines were already appended in total.
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        // Whatever was read (possibly nothing) is still parsed
        String responseString = total.toString();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // getString throws JSONException when "country" is absent, so the method falls through
            // to return false.
            String country = jsonObject.getString("country");
            Log.d("Nova", country);
            // Exact, case-sensitive match: "vietnam" or "Viet Nam" yields false.
            if (country.equals("Vietnam")) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Nova", responseString);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // No callback means the result is silently discarded.
        if (listener != null)
            listener.onResult(result);
    }

    public void setListener(CountryCheckCallback listener) {
        this.listener = listener;
    }
}
