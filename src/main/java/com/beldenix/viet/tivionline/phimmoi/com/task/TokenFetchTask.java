/*
 * Downloads a web page on a background thread and extracts an "&token=" fragment that follows the
 * first ".m3u8" in the page. The fragment goes to an OnTokenFoundListener on the main thread.
 * Every failure, whether a bad URL, an I/O error or a page with no token, gives an empty string,
 * so the listener is always called once with a non-null value. The listener must be set before
 * execute.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TokenFetchTask extends AsyncTask<String, Integer, String> {
    /**
     * Package-visible and set through setListener. It gets the result on the main thread.
     */
    OnTokenFoundListener listener;

    @Override
    protected String doInBackground(String... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    public void setListener(OnTokenFoundListener listener) {
        this.listener = listener;
    }

    /**
     * Only urls[0] is fetched, with a fixed User-Agent request header.
     */
    protected String fetchPage(String... urls) {
        String path = urls[0];
        try {
            URL url = new URL(path);
            HttpURLConnection urlConnection =
                    (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.71 Safari/537.36");
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            urlConnection.connect();
            StringBuilder htmlBuilder = new StringBuilder();
            String line;
            // readLine drops the line breaks, so the page becomes one string and the token search
            // can span what were separate lines.
            while ((line = reader.readLine()) != null) {
                htmlBuilder.append(line);
            }
            reader.close();
            urlConnection.disconnect();
            String html = htmlBuilder.toString();
            return extractToken(html);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the text from "&token=" up to the first single quote after the first ".m3u8", with
     * the prefix included. For example, "a.m3u8?x=1&token=ab12'" gives "&token=ab12". A page
     * without ".m3u8", or without "&token=" and a quote after it, gives an empty string.
     */
    String extractToken(String html) {
        //Find first occurrence of ".m3u8"
        int index = html.indexOf(".m3u8");
        if (index < 0)
            return "";
        // The search goes on from the start of ".m3u8". A quote or token that comes before it in
        // the page is not considered.
        String underHtml = html.substring(index);
        int quoteIndex = underHtml.indexOf("'");
        int tokenIndex = underHtml.indexOf("&token=");
        // quoteIndex < tokenIndex also covers the case where there is no quote at all (-1), so
        // substring never gets an end before its start.
        if (tokenIndex < 0 || quoteIndex < tokenIndex)
            return "";
        String shortHandToken = underHtml.substring(tokenIndex, quoteIndex);
        return shortHandToken;
    }

    @Override
    protected void onPreExecute() {
        // No listener call is made before the fetch, unlike the list-loading tasks.
        super.onPreExecute();
    }

    protected void deliverResult(String token) {
        super.onPostExecute(token);
        listener.onTokenFound(token);
    }

    /**
     * Has a single callback, which gets the extracted fragment or an empty string.
     */
    public interface OnTokenFoundListener {
        void onTokenFound(String token);
    }
}
