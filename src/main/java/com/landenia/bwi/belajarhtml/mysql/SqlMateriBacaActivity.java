package com.landenia.bwi.belajarhtml.mysql;

import com.landenia.bwi.belajarhtml.MateriTabActivity;

/**
 * One MySQL topic: its lesson page and the practice console.
 */
public class SqlMateriBacaActivity extends MateriTabActivity {

    public SqlMateriBacaActivity() {
        super("Materi", SqlMateriFragment.class, SqlPraktikFragment.class);
    }
}
