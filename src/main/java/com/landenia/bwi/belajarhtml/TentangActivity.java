/*
 * Builds an about screen that shows the app name and version and wires four buttons: a store page,
 * a suggestion dialog, a website and an update-log dialog. The suggestion dialog sends its text
 * only after it checks that the text is filled in and that a random addition question is answered
 * correctly. It sends the text by HTTP POST on a background thread and shows the server's reply as
 * a toast on the UI thread. A banner ad is loaded last, and the action bar's home item closes the
 * screen.
 */
package com.landenia.bwi.belajarhtml;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.bwi.belajarhtml.fungsi.GeneralFunction;
import com.landenia.bwi.belajarhtml.fungsi.HttpConnection;
import com.landenia.bwi.belajarhtml.fungsi.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TentangActivity extends AppCompatActivity {
	
	TextView textVersi;
	Button btnBeriBintang, btnSaran, btnWebsite, btnLogUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tentang);
		
		// actionbar enable
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		// get version info
		textVersi = findViewById(R.id.textVersi);
		String appName = getResources().getString(R.string.app_name);
		GeneralFunction gen = new GeneralFunction(this);
		String version = gen.getAppVersionName();
		// The label ends with a newline after the version string, for example the app name, " v",
		// the version, then a line break.
		textVersi.setText(appName + " v" + version + "\n");
		
		// proses beri bintang
		btnBeriBintang = findViewById(R.id.btnBeriBintang);
		// Opens the store listing through ACTION_VIEW, so whichever installed app handles that URI
		// shows it.
		btnBeriBintang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.belajarhtml");
				Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(rateApp);
			}
		});
		
		// proses saran
		btnSaran = findViewById(R.id.btnSaran);
		btnSaran.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new dialog is built on each tap, so every opening starts with empty fields and
				// a fresh question.
				final Dialog saranDialog = new Dialog(TentangActivity.this, R.style.myAlertDialog);
				saranDialog.setContentView(R.layout.dialog_saran);
				
				saranDialog.setTitle("Kritik Dan Saran");
				
				//change title divider color
				Context context = saranDialog.getContext();
				// The platform's title divider is looked up by name at runtime; getIdentifier
				// returns 0 when no such id exists, findViewById then yields null, and the check
				// below skips the recolouring.
				int dividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
				View titleDivider = saranDialog.findViewById(dividerId);
				if(titleDivider != null) {
					titleDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				}
				
				// inisialisasi komponen
				Button btnBatal = saranDialog.findViewById(R.id.btnBatal);
				Button btnSimpan = saranDialog.findViewById(R.id.btnSimpan);
				final EditText textSaran = saranDialog.findViewById(R.id.textSaran);
				final EditText textJawaban = saranDialog.findViewById(R.id.textJawaban);
				TextView textCapta = saranDialog.findViewById(R.id.textCapta);
				
				// eventlistener batal
				btnBatal.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saranDialog.dismiss();
					}
				});
				
				// membuat pertanyaan penjumlahan
				Random rand = new Random();
				// nextInt(10) gives 0 to 9, so each operand is 1 to 10 and the sum is 2 to 20; for
				// example 3 and 7 show "3 + 7 =" and expect 10.
				final int a = rand.nextInt(10) + 1;
				final int b = rand.nextInt(10) + 1;
				final int jawab = a + b;
				textCapta.setText(a + " + " + b + " =");
				
				// eventlistener simpan
				btnSimpan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String saran, stringJawaban;
						int jawaban = 0;
						
						saran = textSaran.getText().toString();
						stringJawaban = textJawaban.getText().toString();
						// Non-numeric input leaves jawaban at 0, which is below the smallest
						// possible sum of 2, so it ends in the wrong-answer toast. Empty input is
						// caught earlier by its own check.
						try {
							jawaban = Integer.parseInt(stringJawaban);
						}
						catch(Exception e) {
							
						}
						
						// Checks run in order: empty suggestion, empty answer, wrong sum, then
						// network, and only the first failing one shows a message.
						if(saran.equals("")) {
							Toast.makeText(TentangActivity.this, "Masukkan kritik dan saran anda.", Toast.LENGTH_SHORT).show();
						}
						else if (stringJawaban.equals("")) {
							Toast.makeText(TentangActivity.this, "Jawab pertanyaan penjumlahan tersebut.", Toast.LENGTH_SHORT).show();
						}
						else if (jawaban != jawab) {
							Toast.makeText(TentangActivity.this, "Jawaban penjumlahan salah.", Toast.LENGTH_SHORT).show();
						}
						else if(new Network(TentangActivity.this).isNetworkAvailable()) {
							// Request parameters are two-element arrays of name then value, sent
							// in the order they are added.
							final List<String[]> data = new ArrayList<String[]>();
							String[] param = new String[2];
							param[0] = "app";
							param[1] = "Buku Pemrograman";
							data.add(param);
							param = new String[2];
							param[0] = "saran";
							param[1] = saran;
							data.add(param);
							param = new String[2];
							param[0] = "app";
							param[1] = getResources().getString(R.string.app_name);
							data.add(param);
							final HttpConnection http = new HttpConnection();
							// The POST waits on a thread of its own, so the screen stays free, and
							// its answer is shown back on the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									final JSONObject json = http.makeHttpRequest("http://app-backend.example/myapp/saran.php", "POST", data);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												try {
													// The reply is expected to carry an integer
													// "sukses". A value of 1 thanks the user and closes
													// the dialog; any other value shows the server's
													// "pesan" text and leaves the dialog open for
													// another try.
													if(json.getInt("sukses") == 1) {
														Toast.makeText(TentangActivity.this, "Terimakasih atas saran anda.", Toast.LENGTH_SHORT).show();
														saranDialog.dismiss();
													}
													else {
														Toast.makeText(TentangActivity.this, json.getString("pesan"), Toast.LENGTH_SHORT).show();
													}
												} catch (JSONException e) {
													Toast.makeText(TentangActivity.this, "Data gagal disimpan.", Toast.LENGTH_SHORT).show();
													e.printStackTrace();
												}
											} catch (Exception e) {
												Toast.makeText(TentangActivity.this, "Data gagal disimpan.", Toast.LENGTH_SHORT).show();
												e.printStackTrace();
											}
										}
									});
								}
							}).start();
						}
						else {
							Toast.makeText(TentangActivity.this, "Sambungan internet tidak tersedia", Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				saranDialog.show();
			}
		});

		// web site
		btnWebsite = findViewById(R.id.btnWebsite);
		btnWebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri ref = Uri.parse("http://app-backend.example/index.php?app=BelajarHTML");
				Intent webSite = new Intent(Intent.ACTION_VIEW, ref);
				startActivity(webSite);
			}
		});

		// log pembaruan
		btnLogUpdate = findViewById(R.id.btnLogUpdate);
		btnLogUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This dialog's version label is fixed text and is not read from GeneralFunction
				// like the screen's own label.
				final Dialog dialog = new Dialog(TentangActivity.this, R.style.myAlertDialog);
				dialog.setContentView(R.layout.dialog_log_pembaruan);
				dialog.setTitle("Log Pembaruan");

				//change title divider color
				Context context = dialog.getContext();
				int dividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
				View titleDivider = dialog.findViewById(dividerId);
				if(titleDivider != null) {
					titleDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				}

				TextView textVersion = dialog.findViewById(R.id.textVersion);
				textVersion.setText("Versi 2.6");

				Button btnOk = dialog.findViewById(R.id.btnOk);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
		
		// adView
		MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
		AdView adView = findViewById(R.id.adView);
		AdRequest adViewRequest = new AdRequest.Builder().build();
		adView.loadAd(adViewRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here, by finishing the activity; every other item goes to
		// the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return (true);
		}   
		return super.onOptionsItemSelected(item);
	}

}
