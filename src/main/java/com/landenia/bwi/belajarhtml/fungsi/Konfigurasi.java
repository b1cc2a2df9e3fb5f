package com.landenia.bwi.belajarhtml.fungsi;

import android.os.Environment;

/**
 * Where the app keeps its practice files.
 */
public class Konfigurasi {

    /**
     * The app's own folder on external storage, ending in "/", e.g. "/storage/emulated/0/BelajarHTML/".
     */
    public static String getLokasi() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/BelajarHTML/";
    }
}
