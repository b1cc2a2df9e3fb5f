package com.landenia.bwi.belajarhtml.php;

import com.landenia.bwi.belajarhtml.MateriTabActivity;

/**
 * One PHP topic: its lesson page and its practice editor.
 */
public class PhpMateriBacaActivity extends MateriTabActivity {

    public PhpMateriBacaActivity() {
        super("Materi", PhpMateriFragment.class, PhpPraktikFragment.class);
    }
}
