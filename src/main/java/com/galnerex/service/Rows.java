/*
 * Row helpers shared by the services. query runs SQL with bound arguments on the readable
 * database, readAll maps the rows and closes the cursor, and maxId builds on both.
 */
package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the app's database into models, for the services of this package.
 */
final class Rows {

    private Rows() {
    }

    /** Makes the model of the cursor's current row. */
    interface Row<T> {
        T read(Cursor c);
    }

    /** The rows that sql selects, with the arguments as its ? parameters. */
    static Cursor query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as its String.valueOf text, so an int goes in as its decimal
            // digits.
            strings[i] = String.valueOf(args[i]);
        }
        return AppData.dbHelper.getReadableDatabase().rawQuery(sql, strings);
    }

    /** The models of the cursor's rows; closes the cursor. */
    static <T> List<T> readAll(Cursor c, Row<T> row) {
        List<T> list = new ArrayList<>();
        try {
            while (c.moveToNext())
                list.add(row.read(c));
        } finally {
            // Runs even when the Row reader throws, so a failing mapper still closes the cursor.
            c.close();
        }
        return list;
    }

    /** The highest id of the table, 0 when it is empty. */
    static long maxId(String table) {
        // IFNULL makes the query return one row even for an empty table, so get(0) always has an
        // element.
        return readAll(query("SELECT IFNULL(MAX(id), 0) FROM " + table), c -> c.getLong(0)).get(0);
    }
}
