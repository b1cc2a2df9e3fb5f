/*
 * Holds the name, column names, column positions and create statement of a three-column SQL table
 * as static values, each readable through a static getter.
 */
package com.landenia.bwi.belajarhtml.mysql;

public class TblTabel {
    private static String TABLE = "tabel";
    private static int INDEX_ID = 0;
    private static int INDEX_NAMA = 1;
    private static int INDEX_DBASE = 2;
    private static String ID = "id";
    private static String NAMA = "nama";
    private static String DBASE = "dbase";
    /**
     * Column order matches the INDEX_ values: position 0 is id, 1 is nama and 2 is dbase, so a
     * caller can index this array with getIndexId and the others.
     */
    private static String [] ROWS = { ID, NAMA, DBASE };
    /**
     * The if-not-exists clause lets this statement run on every start without failing when the
     * table already exists, and autoincrement gives each new row its id.
     */
    private static String CREATE_TBL = "create table if not exists "
            + TABLE + " ("
            + ID + " integer PRIMARY KEY autoincrement, "
            + NAMA + " text, "
            + DBASE + " text"
            + ")";

    public static String getTABLE() {
        return TABLE;
    }

    public static int getIndexId() {
        return INDEX_ID;
    }

    public static int getIndexNama() {
        return INDEX_NAMA;
    }

    public static int getIndexDbase() {
        return INDEX_DBASE;
    }

    public static String getID() {
        return ID;
    }

    public static String getNAMA() {
        return NAMA;
    }

    public static String getDBASE() {
        return DBASE;
    }

    public static String[] getROWS() {
        return ROWS;
    }

    public static String getCreateTbl() {
        return CREATE_TBL;
    }
}
