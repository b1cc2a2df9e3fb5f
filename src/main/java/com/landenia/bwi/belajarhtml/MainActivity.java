/*
 * Builds the menu list from MENU and, on a tap, starts the LAYAR screen at the tapped row's index,
 * adding the MATERI entry at that index as the "materi" extra. The row position is the only link
 * between a title, its screen and its lesson, so the three arrays work as one table.
 */
package com.landenia.bwi.belajarhtml;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.landenia.bwi.belajarhtml.baru.HelpActivity;
import com.landenia.bwi.belajarhtml.c.CMateriBacaActivity;
import com.landenia.bwi.belajarhtml.css.CssDaftarIsiActivity;
import com.landenia.bwi.belajarhtml.mysql.SqlMateriBacaActivity;
import com.landenia.bwi.belajarhtml.php.PhpDaftarIsiActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main menu: one row for each part of the app. A row opens its screen, with the "materi" extra
 * where that screen shows a single lesson.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * MENU, LAYAR and MATERI are read by the same index, so they must keep the same length and
     * order; adding an entry means adding one element to each array at the same place.
     */
    static final String[] MENU = {"Proyek HTML", "CSS", "PHP", "MySQL", "C", "Bantuan", "Tentang"};
    static final Class<?>[] LAYAR = {ProyekActivity.class, CssDaftarIsiActivity.class, PhpDaftarIsiActivity.class,
            SqlMateriBacaActivity.class, CMateriBacaActivity.class, HelpActivity.class, TentangActivity.class};
    /**
     * A null entry starts the screen with no "materi" extra. For example, row 3, "MySQL", starts
     * SqlMateriBacaActivity with "materi" = "Pengenalan MySQL", and row 0 starts ProyekActivity
     * with "Tabel Dasar".
     */
    static final String[] MATERI = {"Tabel Dasar", null, null, "Pengenalan MySQL", "Pengenalan C", null, null};

    ListView listMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // SimpleAdapter reads each row from a map. The key "menu" is bound to the R.id.menu view
        // below, and AppStart reads the rows back by that key.
        ArrayList<HashMap<String, String>> menuList = new ArrayList<>();
        for (String menu : MENU) {
            HashMap<String, String> m = new HashMap<>();
            m.put("menu", menu);
            menuList.add(m);
        }

        listMenu = findViewById(R.id.listView);
        listMenu.setAdapter(new SimpleAdapter(this, menuList, R.layout.list_menu,
                new String[] {"menu"}, new int[] {R.id.menu}));
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are added in MENU order, so the clicked position is also the index into
                // LAYAR and MATERI.
                Intent intent = new Intent(MainActivity.this, LAYAR[position]);
                if (MATERI[position] != null)
                    intent.putExtra("materi", MATERI[position]);
                startActivity(intent);
            }
        });
    }
}
