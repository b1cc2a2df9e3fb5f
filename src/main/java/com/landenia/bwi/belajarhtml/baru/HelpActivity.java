/*
 * Shows a list of help links fetched from a server. LoadData runs at creation and on each
 * swipe-to-refresh: it resets listData, fills it from the JSON reply in the background, then binds
 * it to the ListView through a SimpleAdapter. Tapping a row opens that row's URL in a browser, but
 * only for http or https. A banner ad is requested after the first load starts, and the home item
 * closes the screen.
 */
package com.landenia.bwi.belajarhtml.baru;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.fungsi.HttpConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends AppCompatActivity {

	ListView listView;
	SwipeRefreshLayout swipe;
	/**
	 * Each load replaces this list in onPreExecute, doInBackground fills it, and onPostExecute
	 * hands it to a new adapter.
	 */
	ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		//display back button on action bar
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		// The thread policy is relaxed to permit all operations, so StrictMode does not flag disk
		// or network calls made on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

				// The URL is read back from the row's textUrl view, which the adapter filled from
				// the item's "url" key.
				TextView textUrl = view.findViewById(R.id.textUrl);
				String url = textUrl.getText().toString();
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// Any other scheme, or no scheme at all, is ignored, since equalsIgnoreCase
				// returns false for null.
				if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
				}
			}
		});

		//Refresh
		swipe = findViewById(R.id.swipe_refresh_layout);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each refresh starts a new task instance, because an AsyncTask can be executed
				// only once.
				LoadData load = new LoadData();
				load.execute();
			}
		});
		swipe.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);
		
		//load data
		LoadData load = new LoadData();
		load.execute();
		
		//load iklan
		MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
		AdView adView = findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. doInBackground
	 * calls it to skip the request when offline.
	 */
	public boolean isNetworkAvaileble() {
		// Retrieve Internet status
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// If there is no connectivity, the network info will be null
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return (true);
		}
		return super.onOptionsItemSelected(item);
	}

	class LoadData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			swipe.setRefreshing(true);
			// A fresh list is created so that a reload replaces the earlier rows instead of
			// appending to them.
			listData = new ArrayList<HashMap<String, String>>();
		}

		@Override
		protected String doInBackground(String... args) {
			if (isNetworkAvaileble()) {
				List<String[]> data = new ArrayList<String[]>();
				String[] param = new String[2];
				param[0] = "app";
				param[1] = "BukuPemrograman";
				data.add(param);
				HttpConnection http = new HttpConnection();
				// A null reply returns early with no rows, and onPostExecute then shows an empty
				// list.
				JSONObject jsonObj = http.makeHttpRequest("http://app-backend.example/myapp/help_belajarhtml.php", "GET", data);
				if (jsonObj == null)
				{ // jika tidak ada koneksi
					return null;
				}
				try {
					// Here "sukses" is read as a boolean. Each entry of "data" needs "url" and
					// "judul" strings; a JSONException stops the loop and keeps the rows already
					// added.
					if (jsonObj.getBoolean("sukses")) {
						JSONArray jsonArray = jsonObj.getJSONArray("data");
						for (int n = 0; n < jsonArray.length(); n++) {
							JSONObject obj = jsonArray.getJSONObject(n);
							String url, title;
							url = obj.getString("url");
							title = obj.getString("judul");
							HashMap<String, String> item = new HashMap<String, String>();
							item.put("url", url);
							item.put("judul", title);
							listData.add(item);
						}
					}
				} catch (JSONException e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is stopped whether or not the load produced rows.
			swipe.setRefreshing(false);

			// Keys "url" and "judul" map in order onto textUrl and textJudul in each list_help
			// row.
			SimpleAdapter adapter = new SimpleAdapter(HelpActivity.this, listData,
					R.layout.list_help,
					new String[] {"url", "judul"},
					new int[] {R.id.textUrl, R.id.textJudul});
			listView.setAdapter(adapter);
		}
		
	}
	
}
