package com.landenia.bwi.belajarhtml.fungsi;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Talks to the app's backend, which answers in JSON.
 */
public class HttpConnection {

    /**
     * Sends the name/value pairs, in the query string for "GET" and as a form body for "POST", and
     * returns the answer parsed as a JSONObject, or null when the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List<String[]> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (String[] param : params) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }

            HttpURLConnection conn;
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                conn = (HttpURLConnection) new URL(query.length() == 0 ? url : url + "?" + query).openConnection();
            }

            String isi = InputOutputFile.readStream(conn.getInputStream());
            conn.disconnect();
            return new JSONObject(isi);
        } catch (Exception e) {
            return null;
        }
    }
}
