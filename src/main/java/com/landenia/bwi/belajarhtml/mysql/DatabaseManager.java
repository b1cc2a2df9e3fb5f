/*
 * Wraps one SQLite file, opened writable as soon as an instance is built, and lets callers run raw
 * statements against it. Reads come back as lists of rows whose first entry holds the column
 * names, writes report success as a boolean, and two helpers list table names and column info. The
 * nested helper creates the bookkeeping tables from TblDatabase and TblTabel when the file is new
 * or its version changes. Callers construct an instance, use it, then call close(). Failures in
 * selectQuery and executeQuery show a Toast on the stored context instead of throwing.
 */
package com.landenia.bwi.belajarhtml.mysql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class DatabaseManager {
    Context context;
    private static final String NAMA_DB = "belajar_sql";
    private static final int DB_VERSION = 2;
    private DatabaseOpenHelper dbHelper;
    private SQLiteDatabase db;

    public DatabaseManager(Context c) {
        this.context = c;
        dbHelper = new DatabaseOpenHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns a header row of column names, then one row per result row with every cell read
     * through getString. A query that matches nothing gives an empty list with no header, so
     * callers test size() <= 1 for "no match". For example, two rows in dbase give three entries.
     */
    public ArrayList<ArrayList<Object>> selectQuery(String q) {
        ArrayList<ArrayList<Object>> datane = new ArrayList<>();
        try {
            Cursor result = db.rawQuery(q, null);
            result.moveToFirst();
            // moveToFirst on an empty cursor leaves it after the last row, so nothing is added,
            // not even the header.
            if(!result.isAfterLast()) {
                //get column names
                String[] columnNames = result.getColumnNames();
                ArrayList<Object> arrayNames = new ArrayList<>();
                for(int i=0; i < columnNames.length; i++) {
                    arrayNames.add(columnNames[i]);
                }
                datane.add(arrayNames);
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row.
                do{
                    ArrayList<Object> values = new ArrayList<>();
                    for(int j = 0; j < result.getColumnCount();j++)
                    {
                        values.add(result.getString(j));
                    }
                    datane.add(values);
                    result.moveToNext();
                }while(!result.isAfterLast());
            }
            // If an exception is thrown, the cursor is not closed, and the rows collected so far
            // are still returned after the toast.
            result.close();
        }catch(Exception e) {
            Toast.makeText(context, "Eksekusi query gagal", Toast.LENGTH_SHORT).show();
        }
        return datane;
    }

    /**
     * Returns true when execSQL does not throw; otherwise it shows the toast and returns false. No
     * rows are returned, so SELECT statements belong in selectQuery.
     */
    public boolean executeQuery(String q) {
        try {
            db.execSQL(q);
            return true;
        }catch(Exception e) {
            Toast.makeText(context, "Eksekusi query gagal", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads every entry of type 'table' in sqlite_master and collects the names in cursor order.
     */
    public ArrayList<String> getTable() {
        ArrayList<String> tables = new ArrayList<>();
        Cursor cur = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if(cur.moveToFirst()) {
            while(!cur.isAfterLast()) {
                tables.add(cur.getString(cur.getColumnIndex("name")));
                cur.moveToNext();
            }
        }
        cur.close();
        return tables;
    }

    public ArrayList<ArrayList<Object>> descTable(String tbl) {
        ArrayList<ArrayList<Object>> datane = new ArrayList<>();
        Cursor cur = db.rawQuery("PRAGMA table_info(" + tbl + ")", null);
        if(cur.moveToFirst()) {
            while(!cur.isAfterLast()) {
                // The inner loop walks every row until moveToNext fails. That leaves the cursor
                // after the last row, so the outer while ends after one pass.
                do{
                    ArrayList<Object> values = new ArrayList<>();
                    for(int j = 0; j < cur.getColumnCount();j++)
                    {
                        values.add(cur.getString(j));
                    }
                    datane.add(values);
                }while(cur.moveToNext());
            }
        }
        cur.close();
        return datane;
    }

    // Create Database
    private static class DatabaseOpenHelper extends SQLiteOpenHelper {
        // Constructor
        public DatabaseOpenHelper(Context aContext) {
            // The helper opens belajar_sql at version 2. A file stored with a lower version
            // triggers onUpgrade.
            super(aContext, NAMA_DB, null, DB_VERSION);
        }

        // Membuat tabel, jika tabel belum ada
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TblDatabase.getCreateTbl());
            db.execSQL(TblTabel.getCreateTbl());
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // onUpgrade simply reruns the create statements. Because the dbase statement uses "if
            // not exists", existing database names survive the version change.
            onCreate(db);
        }
    }
}
