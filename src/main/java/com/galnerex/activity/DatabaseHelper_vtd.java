/*
 * Copies the database file named by AppData.databasePath into copy.db, in a folder chosen by build
 * flavor, then opens that copy read-write and keeps the handle in db. The copy happens in the
 * constructor before the open, so every query here reads the copy, not the source. getTableNames,
 * getColumnCount and isUnique all run raw SQL on that handle. The handle stays open until a caller
 * closes it, as Opened_Database_Activity does in onDestroy.
 */
package com.galnerex.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.servicepos.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper_vtd extends SQLiteOpenHelper {


    public static final Logger LOGGER = LoggerFactory.getLogger(DatabaseHelper_vtd.class);

    private static final String DB_NAME = "copy.db";//databaseye ad verilir.

    /**
     * Holds a folder path that ends in a slash, so DB_NAME is appended directly.
     */
    public String DB_PATH;
    public SQLiteDatabase db;


    public DatabaseHelper_vtd(Context context) {

        super(context, DB_NAME, null, 1);

        try {
                /* Databasenin bulundugu dizinin yolunu pathe atiyoruz.*/
                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                    DB_PATH = "/data/data/com.galnerex/databases/";

                } else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())) {
                    DB_PATH = "/data/data/com.carepos/databases/";
                } else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    // Only this flavor derives the folder from the context's own database path;
                    // the other flavors use fixed folders.
                    DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
                } else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                    DB_PATH = "/data/data/com.tailorpos/databases/";
                }

                String databasePath = AppData.databasePath.getPath();
                // The source path is recorded in AppData before the copy starts.
                AppData.vtd_openedDatabasePath = databasePath;
                copydatabase(databasePath);

        } catch (IOException e) {
            // A failed copy only shows a toast with the exception message. The open below still
            // runs on whatever file is at the target path.
            Toast.makeText(context, "hata oluştu:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        SQLiteDatabase checkDB = null;

        //sql databasesi

        checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Opening by path bypasses SQLiteOpenHelper's version handling, so the empty onCreate and
        // onUpgrade are not called for this handle.
        this.db = checkDB;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the target file if needed, then copies the whole source into it. Any existing copy
     * is truncated by FileOutputStream. Both streams are closed, also when the copy fails.
     */
    public final void copydatabase(String databasePath) throws IOException {

        try (InputStream myinput = new FileInputStream(databasePath)) {

            File f = new File(DB_PATH + DB_NAME);
            if (!f.exists()) {
                boolean mkdirsSuccess = f.createNewFile();
                if (!mkdirsSuccess) {
                    LOGGER.error("Error: creating file.");
                }
            }

            String outfilename = DB_PATH + DB_NAME;

            try (OutputStream myoutput = new FileOutputStream(outfilename)) {

                // Copies in 1024-byte chunks until read returns -1 at end of file. A 2500-byte
                // source is written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myinput.read(buffer)) > 0) {
                    myoutput.write(buffer, 0, length);
                }


                myoutput.flush();
            }
        }

    }

    public int getColumnCount(String tableName) {
        // LIMIT 1 keeps the query to at most one row, since only the result's column set is
        // wanted.
        String query = "SELECT * FROM " + tableName + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.close();
        return cursor.getColumnCount();
    }

    public ArrayList<String> getTableNames() {
        ArrayList<String> tables = new ArrayList<>();
        // Names come from sqlite_master in the order SQLite returns them; a database with no
        // tables yields an empty list.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tables.add(cursor.getString(cursor.getColumnIndex("name")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return tables;
    }

    /**
     * Returns true as soon as the column appears in a unique index of the table, comparing names
     * without case. Ordinary indexes are skipped.
     */
    public final boolean isUnique(String tableName, String columnName) {
        String query = "PRAGMA INDEX_LIST(" + tableName + ")";
        Cursor cursor = db.rawQuery(query, null);
        int indexOfName = cursor.getColumnIndexOrThrow("name");
        int indexOfUnique = cursor.getColumnIndexOrThrow("unique");
        while (cursor.moveToNext()) {
            if (cursor.getInt(indexOfUnique) == 0)
                continue;
            String indexId = cursor.getString(indexOfName);
            String queryIndex = "PRAGMA INDEX_INFO(" + indexId + ")";
            Cursor cursorIndex = db.rawQuery(queryIndex, null);
            int indexOfColName = cursorIndex.getColumnIndexOrThrow("name");
            // Every column of a unique index is checked. A column that is only one part of a
            // composite unique index therefore also returns true.
            while (cursorIndex.moveToNext()) {
                String idxColName = cursorIndex.getString(indexOfColName);
                if (idxColName.equalsIgnoreCase(columnName)) {
                    cursorIndex.close();
                    cursor.close();
                    return true;
                }
            }
            cursorIndex.close();
        }
        cursor.close();
        return false;
    }
}
