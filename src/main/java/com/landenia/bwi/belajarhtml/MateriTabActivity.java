/*
 * Gives each lesson screen a pager of two fragment tabs, whose classes a subclass passes to the
 * constructor. onCreate sets Session.materi before the adapter is attached, and the pager then
 * builds each tab by class name.
 */
package com.landenia.bwi.belajarhtml;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Host of one lesson: reads the "materi" extra, shows it as the title and sets Session.materi to
 * it before its two tabs, the lesson page and the practice editor, are made.
 */
public class MateriTabActivity extends AppCompatActivity {

    private final String[] judulTab;
    private final Class<?>[] tab;

    /**
     * The system creates activities through a no-argument constructor, so each subclass calls this
     * constructor from its own public one. The first tab's title comes from the subclass, and the
     * second tab's title is "Praktik".
     */
    protected MateriTabActivity(String judulMateri, Class<? extends Fragment> materi, Class<? extends Fragment> praktik) {
        judulTab = new String[]{judulMateri, "Praktik"};
        tab = new Class<?>[]{materi, praktik};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materi_baca);

        ActionBar appBar = getSupportActionBar();
        if (appBar != null)
            appBar.setDisplayHomeAsUpEnabled(true);

        // Without the extra, both the title and Session.materi become null.
        String materi = getIntent().getStringExtra("materi");
        setTitle(materi);
        Session.materi = materi;

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Fragment.instantiate builds the class by name through its no-argument
                // constructor. FragmentPagerAdapter calls getItem only for a position whose
                // fragment the manager does not already hold.
                return Fragment.instantiate(MateriTabActivity.this, tab[position].getName());
            }

            @Override
            public int getCount() {
                return tab.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return judulTab[position];
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
