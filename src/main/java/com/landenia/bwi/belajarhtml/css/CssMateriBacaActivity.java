package com.landenia.bwi.belajarhtml.css;

import com.landenia.bwi.belajarhtml.MateriTabActivity;

/**
 * One CSS topic: its lesson page and its practice editor.
 */
public class CssMateriBacaActivity extends MateriTabActivity {

    public CssMateriBacaActivity() {
        super("Materi", CssMateriFragment.class, CssPraktikFragment.class);
    }
}
