/*
 * Persists settings and progress as key-value rows in SQLite. Each instance carries one key and
 * one value, and save writes it; the static readers query the same table. Every call reaches the
 * database through db(), which opens a Helper on the current App lazily and reopens it whenever
 * App.getInstance() returns a different object.
 */
package com.bridelio.connect.onet.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridelio.connect.onet.App;

/**
 * Saved settings and progress: one row per key (config_key, unique) with its value
 * (config_value) in an SQLite database of the app.
 */
public class GameData {
    private static final String TABLE = "game_data";

    /** The helper and the App it was opened on; a new App (e.g. a new test) gets a new helper. */
    private static SQLiteOpenHelper helper;
    private static App helperApp;

    private final String configKey;
    public String configValue;

    public GameData(String key, String value) {
        this.configKey = key;
        this.configValue = value;
    }

    /** Stores the row, replacing the one with the same key. */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("config_key", configKey);
        values.put("config_value", configValue);
        // config_key is UNIQUE, so CONFLICT_REPLACE deletes the old row before inserting the new
        // one, and a key never has two rows.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** @return the stored value of key, or defaultValue when there is none */
    public static String getDataValue(String key, String defaultValue) {
        GameData data = getOne(GameData.class, "config_key=?", key);
        return data == null ? defaultValue : data.configValue;
    }

    /** @return the first row matching where (e.g. "config_key=?" with args), or null */
    public static <T> T getOne(Class<T> type, String where, String... args) {
        // The "1" limit returns at most one row; when where matches several rows, SQLite decides
        // which one comes first.
        try (Cursor cursor = db().query(TABLE, new String[] {"config_key", "config_value"}, where,
                args, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // type.cast throws ClassCastException unless type is GameData or one of its
            // supertypes.
            return type.cast(new GameData(cursor.getString(0), cursor.getString(1)));
        }
    }

    private static synchronized SQLiteDatabase db() {
        App app = App.getInstance();
        // Compared by identity, so only a different App object triggers a close and a reopen.
        if (helper == null || helperApp != app) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(app);
            helperApp = app;
        }
        // The first open creates the table through onCreate.
        return helper.getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "game_data.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (config_key TEXT UNIQUE, config_value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
