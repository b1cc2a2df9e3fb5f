/*
 * Shows a screen listing thirteen PHP lesson titles. Tapping one opens PhpMateriBacaActivity with
 * the title as the "materi" extra, but only when Network reports a connection; otherwise a
 * non-cancelable info dialog asks the user to turn on internet. On creation it also fills the
 * stored PHP_HOST, PHP_PORT and PHP_DIRECTORY settings with defaults when they are empty. It also
 * links an image button to PhpPengaturanActivity, loads a banner ad and installs SendError as the
 * default uncaught-exception handler.
 */
package com.landenia.bwi.belajarhtml.php;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.baru.Cookies;
import com.landenia.bwi.belajarhtml.fungsi.Network;
import com.landenia.bwi.belajarhtml.fungsi.SendError;

import java.util.ArrayList;
import java.util.HashMap;

public class PhpDaftarIsiActivity extends AppCompatActivity {
    ListView listMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_php_daftar_isi);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Each setting is written only when its stored value is empty, with "" as the read default
        // for a missing key, so values the user already changed are kept; the practice fragment
        // reads PHP_DIRECTORY with the same default path.
        if (new Cookies(this).getData("PHP_HOST","").equalsIgnoreCase("")) {
            new Cookies(this).setData("PHP_HOST", "0.0.0.0");
        }
        if (new Cookies(this).getData("PHP_PORT","").equalsIgnoreCase("")) {
            new Cookies(this).setData("PHP_PORT", "8080");
        }
        if (new Cookies(this).getData("PHP_DIRECTORY","").equalsIgnoreCase("")) {
            new Cookies(this).setData("PHP_DIRECTORY", "/storage/emulated/0/www");
        }

        listMenu = findViewById(R.id.listView);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked at tap time rather than when the list is built, so the
                // list still shows offline and only the move to a lesson is blocked.
                if (!(new Network(PhpDaftarIsiActivity.this).isNetworkAvailable())){
                    alertInternet();
                } else {
                    // The value passed on is the text shown in the tapped row's R.id.menu view,
                    // that is the title from menuList, so renaming a title changes what the next
                    // screen receives.
                    String materi = ((TextView)view.findViewById(R.id.menu)).getText().toString();
                    Intent i = new Intent(getApplicationContext(), PhpMateriBacaActivity.class);
                    i.putExtra("materi", materi);
                    startActivity(i);
                }
            }
        });

        // Each map holds a single entry under the key "menu"; the rows appear in the order of the
        // add calls below.
        ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String > m1 = new HashMap<String, String>();
        m1.put("menu", "Pengenalan PHP");

        HashMap<String, String > m2 = new HashMap<String, String>();
        m2.put("menu", "Tipe Data");

        HashMap<String, String > m3 = new HashMap<String, String>();
        m3.put("menu", "Variable");

        HashMap<String, String > m4 = new HashMap<String, String>();
        m4.put("menu", "Array");

        HashMap<String, String > m5 = new HashMap<String, String>();
        m5.put("menu", "String");

        HashMap<String, String > m6 = new HashMap<String, String>();
        m6.put("menu", "Operator");

        HashMap<String, String > m7 = new HashMap<String, String>();
        m7.put("menu", "Condition");

        HashMap<String, String > m8 = new HashMap<String, String>();
        m8.put("menu", "Loop");

        HashMap<String, String > m9 = new HashMap<String, String>();
        m9.put("menu", "Fungsi");

        HashMap<String, String > m10 = new HashMap<String, String>();
        m10.put("menu", "Database");

        HashMap<String, String > m11 = new HashMap<String, String>();
        m11.put("menu", "Database Membuat Tabel");

        HashMap<String, String > m12 = new HashMap<String, String>();
        m12.put("menu", "Database Input Data");

        HashMap<String, String > m13 = new HashMap<String, String>();
        m13.put("menu", "Database Menampilkan Data");

        menuList.add(m1);
        menuList.add(m2);
        menuList.add(m3);
        menuList.add(m4);
        menuList.add(m5);
        menuList.add(m6);
        menuList.add(m7);
        menuList.add(m8);
        menuList.add(m9);
        menuList.add(m10);
        menuList.add(m11);
        menuList.add(m12);
        menuList.add(m13);

        // The from and to arrays are parallel: the value under "menu" in each map is written into
        // the R.id.menu TextView of one list_menu row.
        ListAdapter adapter = new SimpleAdapter(
                PhpDaftarIsiActivity.this, menuList, R.layout.list_menu,
                new String[]{"menu"}, new int[]{R.id.menu});
        listMenu.setAdapter(adapter);

        ImageView btnInstall = findViewById(R.id.btnInstall);
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PhpDaftarIsiActivity.this, PhpPengaturanActivity.class);
                startActivity(i);
            }
        });


        // The ads SDK is initialized with the app id from resources before the banner requests its
        // ad.
        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // The instanceof check stops a new SendError from replacing the installed one each time
        // this activity is created.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError)) {
            Thread.setDefaultUncaughtExceptionHandler(new SendError(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar up arrow enabled in onCreate; every other item goes
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void alertInternet() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setTitle("Info");
        alert.setMessage("Aktifkan internet untuk mengakses halaman ini");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back and outside taps do not close the dialog; only OK dismisses it.
        alert.setCancelable(false);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
