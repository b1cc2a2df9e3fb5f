package com.landenia.bwi.belajarhtml.fungsi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the practice files as UTF-8 text: directly under Konfigurasi.getLokasi(), in a
 * folder under it, or in any given directory. A write creates the missing folders and tells whether
 * it succeeded; a read gives "" when the file is missing or cannot be read.
 */
public class InputOutputFile {

    public boolean writeFile(String namaFile, String isi) {
        return writeFileToPath(Konfigurasi.getLokasi(), namaFile, isi);
    }

    public String readFile(String namaFile) {
        return readFileFromPath(Konfigurasi.getLokasi(), namaFile);
    }

    public boolean writeFileToFolder(String folder, String namaFile, String isi) {
        return writeFileToPath(Konfigurasi.getLokasi() + folder + "/", namaFile, isi);
    }

    public String readFileFromFolder(String folder, String namaFile) {
        return readFileFromPath(Konfigurasi.getLokasi() + folder + "/", namaFile);
    }

    public boolean writeFileToPath(String direktori, String namaFile, String isi) {
        File folder = new File(direktori);
        folder.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(folder, namaFile));
            try {
                out.write(isi.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String readFileFromPath(String direktori, String namaFile) {
        try {
            return readStream(new FileInputStream(new File(direktori, namaFile)));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Reads the whole stream as UTF-8 text, then closes it.
     */
    static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream isi = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                isi.write(buffer, 0, n);
            }
            return isi.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
