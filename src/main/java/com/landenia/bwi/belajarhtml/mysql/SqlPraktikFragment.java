/*
 * Provides a query box in which MySQL-style commands are typed and run against the app's single
 * SQLite file through DatabaseManager. Database-level commands (create, show, use and drop
 * database) are simulated as rows in the dbase table, and the chosen name is kept in dbaktif.
 * Table commands require dbaktif to be set, and they keep the tabel table in step only after the
 * real SQLite statement succeeds. Queries that return data are rendered as an HTML table, written
 * to sql_output.html under Konfigurasi.getLokasi(), and loaded into the WebView. Each branch opens
 * its own DatabaseManager and closes it before returning.
 */
package com.landenia.bwi.belajarhtml.mysql;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.fungsi.InputOutputFile;
import com.landenia.bwi.belajarhtml.fungsi.Konfigurasi;

import java.io.File;
import java.util.ArrayList;

public class SqlPraktikFragment extends Fragment {
    WebView myWebView;
    /**
     * This is the name chosen with "use", or empty when none is chosen. An empty value blocks
     * every table command. It is cleared when that database is dropped, and it lives only as long
     * as this fragment instance.
     */
    String dbaktif = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sql_praktik, container, false);

        // The field is final so that the click listeners below can read and clear it.
        final EditText textQuery = rootView.findViewById(R.id.textQuery);
        Button btnReset = rootView.findViewById(R.id.btnReset);
        Button btnRun = rootView.findViewById(R.id.btnRun);

        myWebView = rootView.findViewById(R.id.webView);
        // This screen always uses a hardware layer, with no version check.
        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setSaveFormData(false);
        myWebView.getSettings().setSavePassword(false);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setWebViewClient(new myWebClient());

        // Bersihkan query
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textQuery.setText("");
            }
        });

        // Eksekusi query
        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected. Whitespace-only text reaches the final
                // branch and is passed to execSQL.
                String qry = textQuery.getText().toString();
                if(qry.equals("")) {
                    Toast.makeText(getActivity(), "Masukkan query", Toast.LENGTH_SHORT).show();
                }else {
                    // Fungsi create database
                    if(qry.toLowerCase().startsWith("create database ")) {
                        // The name is the lowercased text with the prefix and every ';' removed,
                        // so "CREATE DATABASE Sekolah;" yields "sekolah".
                        String ukuranhuruf = qry.toLowerCase();
                        ukuranhuruf = ukuranhuruf.replace("create database ", "");
                        ukuranhuruf = ukuranhuruf.replace(";", "");
                        // In the "if not exists" form, "create database if not exists toko;"
                        // becomes "toko". A name that already exists is not inserted again, yet
                        // still reports success.
                        if(ukuranhuruf.startsWith("if not exists ")) {
                            ukuranhuruf = ukuranhuruf.toLowerCase();
                            ukuranhuruf = ukuranhuruf.replace("if not exists ", "");
                            // A remaining space means more than one word was given, as in "create
                            // database a b". That case fails without touching the database.
                            if(ukuranhuruf.contains(" "))
                                Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                            else {
                                DatabaseManager dm = new DatabaseManager(getActivity());
                                ArrayList<ArrayList<Object>> cek = dm.selectQuery("select * from dbase where nama='" + ukuranhuruf + "'");
                                // selectQuery returns a header plus one row when the name exists.
                                // A size of 1 or less therefore means the name is absent.
                                if (cek.size() <= 1)
                                    dm.executeQuery("insert into dbase values ('" + ukuranhuruf + "')");
                                dm.close();
                                Toast.makeText(getActivity(), "Query sukses", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if(ukuranhuruf.contains(" "))
                                Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                            else {
                                DatabaseManager dm = new DatabaseManager(getActivity());
                                ArrayList<ArrayList<Object>> cek = dm.selectQuery("select * from dbase where nama='" + ukuranhuruf + "'");
                                // Without "if not exists", a duplicate name gets a failure toast
                                // instead of an insert.
                                if (cek.size() <= 1) {
                                    dm.executeQuery("insert into dbase values ('" + ukuranhuruf + "')");
                                    Toast.makeText(getActivity(), "Query sukses", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getActivity(), "Query gagal, database sudah ada", Toast.LENGTH_SHORT).show();
                                dm.close();
                            }
                        }
                    }else if(qry.toLowerCase().equals("show databases") || qry.toLowerCase().equals("show databases;")) {
                        DatabaseManager dm = new DatabaseManager(getActivity());
                        // Only "show databases" with or without a trailing ';' reaches this
                        // branch, after lowercasing.
                        ArrayList<ArrayList<Object>> cek = dm.selectQuery("select * from dbase");
                        dm.close();
                        // This style block is written even when nothing follows it. With no
                        // databases stored, cek is empty and the page shows blank.
                        String cetak = "<style>table {border-collapse: collapse;}table, th, td {border: 1px solid black;}th { background-color: #EEEEEE;}th, td {padding: 5px;}</style>";
                        if(!cek.isEmpty()) {
                            cetak += "<table border=\"1\">";
                            for (int i = 0; i < cek.size(); i++) {
                                ArrayList obj = cek.get(i);
                                cetak += "<tr>";
                                for (int j = 0; j < obj.size(); j++) {
                                    // Row 0 is the header of column names. It is replaced by a
                                    // fixed "Database" cell for each of the single dbase column.
                                    if(i == 0)
                                        cetak += "<th><b>Database</b></th>";
                                    else
                                        cetak += "<td>" + obj.get(j) + "</td>";
                                }
                                cetak += "</tr>";
                            }
                            cetak += "</table>";
                        }
                        InputOutputFile iof = new InputOutputFile();
                        // The same output file is overwritten by every query that renders a table.
                        iof.writeFile("sql_output.html", cetak);
                        File f = new File(Konfigurasi.getLokasi(), "sql_output.html");
                        // Loading the file through loadUrl bypasses shouldOverrideUrlLoading,
                        // which only blocks links clicked inside the page.
                        myWebView.loadUrl("file://" + f.getAbsolutePath());
                    }else if(qry.toLowerCase().startsWith("use ")) {
                        String ukuranhuruf = qry.toLowerCase();
                        // "use toko;" yields "toko". The name becomes active only if a dbase row
                        // with that name exists.
                        ukuranhuruf = ukuranhuruf.replace("use ", "");
                        ukuranhuruf = ukuranhuruf.replace(";", "");
                        if(ukuranhuruf.contains(" "))
                            Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                        else {
                            DatabaseManager dm = new DatabaseManager(getActivity());
                            ArrayList<ArrayList<Object>> cek = dm.selectQuery("select * from dbase where nama='" + ukuranhuruf + "'");
                            if(cek.size() <= 1)
                                Toast.makeText(getActivity(), "Database tidak ada", Toast.LENGTH_SHORT).show();
                            else {
                                dbaktif = ukuranhuruf;
                                Toast.makeText(getActivity(), "Database " + ukuranhuruf + " aktif", Toast.LENGTH_SHORT).show();
                            }
                            dm.close();
                        }
                    }else if(qry.toLowerCase().startsWith("drop database ")) {
                        String ukuranhuruf = qry.toLowerCase();
                        ukuranhuruf = ukuranhuruf.replace("drop database ", "");
                        ukuranhuruf = ukuranhuruf.replace(";", "");
                        if(ukuranhuruf.contains(" "))
                            Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                        else {
                            DatabaseManager dm = new DatabaseManager(getActivity());
                            // Only the dbase row is deleted here. The table names recorded for
                            // that database in tabel are left as they are.
                            dm.executeQuery("delete from dbase where nama='" + ukuranhuruf + "'");
                            // If the dropped database was the active one, no database is selected
                            // afterward.
                            if (ukuranhuruf.equals(dbaktif))
                                dbaktif = "";
                            Toast.makeText(getActivity(), "Query sukses", Toast.LENGTH_SHORT).show();
                            dm.close();
                        }
                    }else if(qry.toLowerCase().startsWith("create table ")) {
                        if(dbaktif.equals("")) {
                            Toast.makeText(getActivity(), "Pilih database terlebih dahulu", Toast.LENGTH_SHORT).show();
                        }else {
                            DatabaseManager db = new DatabaseManager(getActivity());
                            // The typed statement runs first, unchanged, against SQLite. The tabel
                            // bookkeeping row is written only when it succeeds.
                            boolean hasil = db.executeQuery(qry);
                            if (hasil) {
                                // The table name is the third space-separated word, lowercased as
                                // drop and rename look it up. "create table Siswa (id int)" records
                                // "siswa" under the active database.
                                db.executeQuery("insert into tabel (nama, dbase) values ('" + qry.toLowerCase().split(" ")[2] + "', '" + dbaktif + "')");
                                Toast.makeText(getActivity(), "Query sukses", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                            db.close();
                        }
                    }else if(qry.toLowerCase().equals("show tables") || qry.toLowerCase().equals("show tables;")) {
                        if(dbaktif.equals("")) {
                            Toast.makeText(getActivity(), "Pilih database terlebih dahulu", Toast.LENGTH_SHORT).show();
                        }else {
                            DatabaseManager dm = new DatabaseManager(getActivity());
                            // These are the tabel rows recorded for the active database. The
                            // result holds a header row followed by one row per table.
                            ArrayList<ArrayList<Object>> cek = dm.selectQuery("select * from tabel where dbase='" + dbaktif + "'");
                            dm.close();
                            String cetak = "<style>table {border-collapse: collapse;}table, th, td {border: 1px solid black;}th { background-color: #EEEEEE;}th, td {padding: 5px;}</style>";
                            if (!cek.isEmpty()) {
                                cetak += "<table border=\"1\">";
                                for (int i = 0; i < cek.size(); i++) {
                                    ArrayList obj = cek.get(i);
                                    cetak += "<tr>";
                                    // The loop runs only for j = 1, so each row contributes just
                                    // its cell at index 1. The header row is replaced by "Tabel di
                                    // " plus the database name.
                                    for (int j = 1; j < 2; j++) {
                                        if (i == 0)
                                            cetak += "<th><b>Tabel di " + dbaktif + "</b></th>";
                                        else
                                            cetak += "<td>" + obj.get(j) + "</td>";
                                    }
                                    cetak += "</tr>";
                                }
                                cetak += "</table>";
                            }
                            InputOutputFile iof = new InputOutputFile();
                            iof.writeFile("sql_output.html", cetak);
                            File f = new File(Konfigurasi.getLokasi(), "sql_output.html");
                            myWebView.loadUrl("file://" + f.getAbsolutePath());
                        }
                    }else if(qry.toLowerCase().startsWith("drop table ")) {
                        if(dbaktif.equals("")) {
                            Toast.makeText(getActivity(), "Pilih database terlebih dahulu", Toast.LENGTH_SHORT).show();
                        }else {
                            String ukuranhuruf = qry.toLowerCase();
                            // "drop table siswa;" yields "siswa". Forms with extra words, such as
                            // "drop table if exists siswa", fail here before anything runs.
                            ukuranhuruf = ukuranhuruf.replace("drop table ", "");
                            ukuranhuruf = ukuranhuruf.replace(";", "");
                            if(ukuranhuruf.contains(" "))
                                Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                            else {
                                DatabaseManager db = new DatabaseManager(getActivity());
                                boolean hasil = db.executeQuery(qry);
                                if (hasil) {
                                    // The bookkeeping row is removed only for this table name
                                    // within the active database.
                                    db.executeQuery("delete from tabel where nama='" + ukuranhuruf + "' and dbase='" + dbaktif + "'");
                                    Toast.makeText(getActivity(), "Query sukses", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                                db.close();
                            }
                        }
                    }else if(qry.toLowerCase().startsWith("alter table ") && qry.toLowerCase().contains(" rename to ")) {
                        if(dbaktif.equals("")) {
                            Toast.makeText(getActivity(), "Pilih database terlebih dahulu", Toast.LENGTH_SHORT).show();
                        }else {
                            String ukuranhuruf = qry.toLowerCase();
                            ukuranhuruf = ukuranhuruf.replace("alter table ", "");
                            ukuranhuruf = ukuranhuruf.replace(";", "");
                            // "alter table siswa rename to murid;" splits into ["siswa", "murid"].
                            // Text ending right after " rename to " splits to a single element,
                            // because split drops trailing empty strings, and is rejected below.
                            String tbl[] = ukuranhuruf.split(" rename to ");
                            if(tbl.length <= 1)
                                Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                            else {
                                DatabaseManager db = new DatabaseManager(getActivity());
                                boolean hasil = db.executeQuery(qry);
                                if (hasil) {
                                    // The rename in tabel matches on the old name alone, so rows
                                    // with that name under every database are updated.
                                    db.executeQuery("update tabel set nama='" + tbl[1] + "' where nama='" + tbl[0] + "'");
                                    Toast.makeText(getActivity(), "Query sukses", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getActivity(), "Query gagal", Toast.LENGTH_SHORT).show();
                                db.close();
                            }
                        }
                    }else if(qry.toLowerCase().startsWith("desc ")) {
                        if(dbaktif.equals("")) {
                            Toast.makeText(getActivity(), "Pilih database terlebih dahulu", Toast.LENGTH_SHORT).show();
                        }else {
                            String ukuranhuruf = qry.toLowerCase();
                            // "desc siswa;" yields "siswa". Unlike the other commands, the name is
                            // not checked for spaces.
                            ukuranhuruf = ukuranhuruf.replace("desc ", "");
                            ukuranhuruf = ukuranhuruf.replace(";", "");
                            DatabaseManager db = new DatabaseManager(getActivity());
                            ArrayList<ArrayList<Object>> cek = db.descTable(ukuranhuruf);
                            db.close();
                            String cetak = "<style>table {border-collapse: collapse;}table, th, td {border: 1px solid black;}th { background-color: #EEEEEE;}th, td {padding: 5px;}</style>";
                            if (!cek.isEmpty()) {
                                cetak += "<table border=\"1\">";
                                cetak += "<tr>";
                                cetak += "<th><b>Nama</b></th>";
                                cetak += "<th><b>Tipe Data</b></th>";
                                cetak += "</tr>";
                                // PRAGMA table_info: kolom 1 = nama, kolom 2 = tipe data
                                for (int i = 0; i < cek.size(); i++) {
                                    ArrayList obj = cek.get(i);
                                    cetak += "<tr>";
                                    for (int j = 1; j <= 2; j++) {
                                        cetak += "<td>" + obj.get(j) + "</td>";
                                    }
                                    cetak += "</tr>";
                                }
                                cetak += "</table>";
                            }
                            InputOutputFile iof = new InputOutputFile();
                            iof.writeFile("sql_output.html", cetak);
                            File f = new File(Konfigurasi.getLokasi(), "sql_output.html");
                            myWebView.loadUrl("file://" + f.getAbsolutePath());
                        }
                    }else if(qry.toLowerCase().startsWith("select")) {

                        DatabaseManager dm = new DatabaseManager(getActivity());
                        ArrayList<ArrayList<Object>> cek = dm.selectQuery(qry);
                        dm.close();
                        String cetak = "<style>table {border-collapse: collapse;}table, th, td {border: 1px solid black;}th { background-color: #EEEEEE;}th, td {padding: 5px;}</style>";
                        // selectQuery returns an empty list both for no matching rows and for a
                        // failed query. In either case only the style block is shown.
                        if(!cek.isEmpty()) {
                            cetak += "<table border=\"1\">";
                            for (int i = 0; i < cek.size(); i++) {
                                ArrayList obj = cek.get(i);
                                cetak += "<tr>";
                                for (int j = 0; j < obj.size(); j++) {
                                    if(i == 0)
                                        cetak += "<th><b>" + obj.get(j) + "</b></th>";
                                    else
                                        cetak += "<td>" + obj.get(j) + "</td>";
                                }
                                cetak += "</tr>";
                            }
                            cetak += "</table>";
                        }
                        InputOutputFile iof = new InputOutputFile();
                        iof.writeFile("sql_output.html", cetak);
                        File f = new File(Konfigurasi.getLokasi(), "sql_output.html");
                        myWebView.loadUrl("file://" + f.getAbsolutePath());

                    }else {
                        DatabaseManager db = new DatabaseManager(getActivity());
                        // Other statements, such as insert or update, go straight to execSQL. On
                        // failure, executeQuery has already shown its own toast, so only success
                        // is reported here.
                        boolean hasil = db.executeQuery(qry);
                        db.close();
                        if(hasil)
                            Toast.makeText(getActivity(), "Eksekusi query sukses", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * This client only reacts to load errors with a toast. It returns true for any non-null link,
     * so the rendered output page cannot navigate away.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            Toast.makeText(getActivity(), "Gagal load data", Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (url != null)
                return true;
            return false;
        }
    }
}
