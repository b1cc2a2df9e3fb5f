/*
 * Lists the CSS lesson titles and opens CssMateriBacaActivity for the tapped one, passing the
 * title as the "materi" extra. init builds eight fixed rows and binds them through a
 * SimpleAdapter. onCreate then loads a banner ad and installs SendError as the default
 * uncaught-exception handler if it is not already installed. The up arrow finishes the screen.
 */
package com.landenia.bwi.belajarhtml.css;

import android.content.Intent;
import android.os.Bundle;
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
import com.landenia.bwi.belajarhtml.fungsi.SendError;

import java.util.ArrayList;
import java.util.HashMap;

public class CssDaftarIsiActivity extends AppCompatActivity {
    ListView listMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_css_daftar_isi);

        ActionBar appBar = getSupportActionBar();
        if(appBar != null)
            appBar.setDisplayHomeAsUpEnabled(true);

        init();

        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError))
            Thread.setDefaultUncaughtExceptionHandler(new SendError(CssDaftarIsiActivity.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void init(){
        listMenu = findViewById(R.id.listView);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is read back from the row's own TextView, so the text shown is exactly
                // the name handed on. CssMateriFragment turns such a name into a file name, for
                // example "Styling Font" into css_styling_font.html.
                String menu = ((TextView) view.findViewById(R.id.menu)).getText().toString();
                Intent intent = new Intent(getApplicationContext(), CssMateriBacaActivity.class);
                intent.putExtra("materi", menu);
                startActivity(intent);
            }
        });

        // Each row is a map with the single key "menu", and the order of the add calls below is
        // the order on screen.
        ArrayList<HashMap<String, String>> menuList = new ArrayList<>();
        HashMap m = new HashMap();
        m.put("menu", "Pengenalan CSS");
        HashMap m1 = new HashMap();
        m1.put("menu", "Styling Font");
        HashMap m2 = new HashMap();
        m2.put("menu", "Styling Link");
        HashMap m3 = new HashMap();
        m3.put("menu", "Styling Tabel");
        HashMap m4 = new HashMap();
        m4.put("menu", "Styling Button");
        HashMap m5 = new HashMap();
        m5.put("menu", "Styling Image");
        HashMap m6 = new HashMap();
        m6.put("menu", "Icon");
        HashMap m7 = new HashMap();
        m7.put("menu", "Color");

        menuList.add(m);
        menuList.add(m1);
        menuList.add(m2);
        menuList.add(m3);
        menuList.add(m4);
        menuList.add(m5);
        menuList.add(m6);
        menuList.add(m7);

        // The from and to arrays pair by index: the "menu" value of each map fills the R.id.menu
        // view of a list_menu row.
        SimpleAdapter listAdapter = new SimpleAdapter(this, menuList,
                R.layout.list_menu,
                new String[] {"menu"},
                new int[] {R.id.menu});
        listMenu.setAdapter(listAdapter);
    }
}
