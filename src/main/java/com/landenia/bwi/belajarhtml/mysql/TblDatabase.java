/*
 * Holds the name and one-column schema of the dbase table, whose rows are the database names the
 * practice screen simulates. The create statement makes nama a text primary key and uses "if not
 * exists", so rerunning it keeps existing rows.
 */
package com.landenia.bwi.belajarhtml.mysql;

public class TblDatabase {

    private static String TABLE = "dbase";
    public static String getTABLE()
    {
        return TABLE;
    }

    private static String NAMA = "nama";
    private static String[] ROWS = {NAMA};
    private static int INDEX_NAMA = 0;
    public static int getIndexNama()
    {
        return INDEX_NAMA;
    }
    public static String getNAMA()
    {
        return NAMA;
    }
    public static String[] getROWS()
    {
        return ROWS;
    }

    // Create Table
    private static String CREATE_TBL="create table if not exists "+TABLE+" ("+NAMA+" text PRIMARY KEY)";
    public static String getCreateTbl()
    {
        return CREATE_TBL;
    }

}
