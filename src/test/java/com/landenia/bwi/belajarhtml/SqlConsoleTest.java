/*
 * Robolectric tests of the MySQL lesson's practice console, reached as the second fragment of the
 * lesson screen. Each query is typed into the console view and run, and the toast it shows is the
 * result. Listings are read back from the HTML output file that the console's WebView loads, with
 * the fixed style block removed. The tests take databases and then tables through create, list,
 * use, describe, insert, select, rename and drop, checking both success and failure messages.
 */
package com.landenia.bwi.belajarhtml;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.landenia.bwi.belajarhtml.fungsi.Konfigurasi;
import com.landenia.bwi.belajarhtml.mysql.SqlMateriBacaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SqlConsoleTest extends Tes {
    /**
     * The style block written ahead of each output table; tampilan strips it so that only the
     * table markup is compared.
     */
    private static final String GAYA = "<style>table {border-collapse: collapse;}table, th, td {border: 1px solid black;}th { background-color: #EEEEEE;}th, td {padding: 5px;}</style>";
    /**
     * View of the console fragment, set again before each test.
     */
    private View konsol;

    @Before
    public void bukaKonsol() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SqlMateriBacaActivity.class)
                .putExtra("materi", "Pengenalan MySQL");
        SqlMateriBacaActivity layar = Robolectric.buildActivity(SqlMateriBacaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Index 1 is the practice fragment, which holds the query box, the Run button and the
        // output WebView.
        konsol = layar.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** Types the query, taps Run and gives the toast that it shows. */
    private String jalankan(String query) {
        // Clearing toasts first makes null mean that the run showed none.
        ShadowToast.reset();
        ((EditText) konsol.findViewById(R.id.textQuery)).setText(query);
        konsol.findViewById(R.id.btnRun).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page that the console shows, which must be its output file. */
    private String tampilan() throws Exception {
        File keluaran = new File(Konfigurasi.getLokasi(), "sql_output.html");
        // The WebView must have loaded the output file itself, and that file is then read as
        // UTF-8.
        assertEquals("file://" + keluaran.getAbsolutePath(),
                shadowOf((WebView) konsol.findViewById(R.id.webView)).getLastLoadedUrl());
        return new String(Files.readAllBytes(keluaran.toPath()), StandardCharsets.UTF_8).replace(GAYA, "");
    }

    @Test
    public void databasesAreCreatedListedUsedAndDropped() throws Exception {
        assertEquals("Masukkan query", jalankan(""));
        assertEquals("Query sukses", jalankan("CREATE DATABASE Toko;"));
        // Database names are matched without regard to case, so Toko and toko clash; the trailing
        // semicolon is optional.
        assertEquals("Query gagal, database sudah ada", jalankan("create database toko"));
        // if not exists turns a duplicate into a success, while an extra word after the name fails
        // with the plain failure message.
        assertEquals("Query sukses", jalankan("create database if not exists toko;"));
        assertEquals("Query gagal", jalankan("create database toko baru"));
        assertEquals("Query sukses", jalankan("create database if not exists gudang"));
        jalankan("show databases;");
        // Names are listed in lower case, in the order they were created. Only these two appear,
        // so this assertion holds only if the console starts the test with no databases.
        assertEquals("<table border=\"1\"><tr><th><b>Database</b></th></tr><tr><td>toko</td></tr>"
                + "<tr><td>gudang</td></tr></table>", tampilan());

        assertEquals("Database tidak ada", jalankan("use pasar"));
        assertEquals("Database toko aktif", jalankan("USE toko;"));
        assertEquals("Query sukses", jalankan("drop database toko;"));
        // Dropping the active database leaves no database selected.
        assertEquals("Pilih database terlebih dahulu", jalankan("show tables"));
        jalankan("show databases");
        assertEquals("<table border=\"1\"><tr><th><b>Database</b></th></tr><tr><td>gudang</td></tr></table>", tampilan());
    }

    @Test
    public void tablesNeedADatabaseAndFollowTheirCommands() throws Exception {
        // Table commands need a database chosen with use first.
        assertEquals("Pilih database terlebih dahulu", jalankan("create table siswa (id integer, nama text)"));
        jalankan("create database sekolah");
        jalankan("use sekolah");
        assertEquals("Query sukses", jalankan("create table siswa (id integer, nama text)"));
        assertEquals("Query gagal", jalankan("create table siswa (id integer)"));
        jalankan("show tables;");
        assertEquals("<table border=\"1\"><tr><th><b>Tabel di sekolah</b></th></tr><tr><td>siswa</td></tr></table>", tampilan());
        jalankan("desc siswa;");
        // desc lists each column with its type in upper case.
        assertEquals("<table border=\"1\"><tr><th><b>Nama</b></th><th><b>Tipe Data</b></th></tr>"
                + "<tr><td>id</td><td>INTEGER</td></tr><tr><td>nama</td><td>TEXT</td></tr></table>", tampilan());

        // Insert reports with a different pair of messages than the other commands, and it fails
        // for a table that does not exist.
        assertEquals("Eksekusi query sukses", jalankan("insert into siswa values (1, 'Budi')"));
        assertEquals("Eksekusi query gagal", jalankan("insert into kelas values (1)"));
        jalankan("select * from siswa");
        assertEquals("<table border=\"1\"><tr><th><b>id</b></th><th><b>nama</b></th></tr>"
                + "<tr><td>1</td><td>Budi</td></tr></table>", tampilan());

        assertEquals("Query sukses", jalankan("alter table siswa rename to murid;"));
        jalankan("show tables");
        assertTrue(tampilan().contains("<td>murid</td>"));
        assertEquals("Query sukses", jalankan("drop table murid;"));
        // Dropping a table that is already gone fails.
        assertEquals("Query gagal", jalankan("drop table murid;"));
        jalankan("show tables");
        assertFalse(tampilan().contains("murid"));

        // Mixed-case table names work for create, rename and drop.
        assertEquals("Query sukses", jalankan("CREATE TABLE Kelas (id integer)"));
        assertEquals("Query sukses", jalankan("alter table Kelas rename to Ruang"));
        assertEquals("Query sukses", jalankan("drop table Ruang"));
        jalankan("show tables");
        // With no tables left, the output page is empty, without even a header table.
        assertEquals("", tampilan());
    }
}
