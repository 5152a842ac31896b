/*
 * Defines the local SQLite schema and two static helpers that every handler uses: queryString
 * reads one text value and replace writes a row, overwriting any row with the same primary key.
 * Both reach the database through CoreApplication.getInstance(), so they need the application to
 * have been created first.
 */
package com.zenvolio.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvolio.core.app.CoreApplication;

/**
 * The one local schema: cached role profiles, remarks, contacts and conversations (the last two as
 * JSON rows under their keys).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "zenvolio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary keys are what let replace overwrite one row per key combination
        // instead of adding duplicates.
        db.execSQL("CREATE TABLE role_profile (my_role_id INTEGER, role_id INTEGER, nickname TEXT, profile TEXT, PRIMARY KEY (my_role_id, role_id))");
        db.execSQL("CREATE TABLE remark (my_role_id INTEGER, type INTEGER, target_id TEXT, remark TEXT, PRIMARY KEY (my_role_id, type, target_id))");
        db.execSQL("CREATE TABLE contact (id INTEGER PRIMARY KEY, data TEXT)");
        db.execSQL("CREATE TABLE conversation (role_id INTEGER, channel_id TEXT, data TEXT, PRIMARY KEY (role_id, channel_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The first column of the first row, or null.
     */
    public static String queryString(String sql, String... args) {
        Cursor cursor = CoreApplication.getInstance().getDatabase().rawQuery(sql, args);
        try {
            // The column is read as text, so numbers come back as strings; when no row matches,
            // the result is null rather than an exception.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void replace(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate column name and value, and each non-null value is stored as its
        // String.valueOf text, so ("id", 7L) puts "7"; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            values.put((String) columnsAndValues[i], value == null ? null : String.valueOf(value));
        }
        CoreApplication.getInstance().getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
