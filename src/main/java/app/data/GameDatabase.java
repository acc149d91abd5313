/*
 * Keeps one process-wide SQLite helper for game.db. open builds a new helper and opens its
 * writable connection, and only then closes any earlier helper and swaps in the new one. Callers
 * reach the connection through getInstance().database, and getVolume queries the settings table
 * again on each call.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the scores in points (points, date) and the settings in settings
 * (name, value). Opened at the start; callers lock on the instance.
 */
public final class GameDatabase extends SQLiteOpenHelper {

    private static GameDatabase instance;

    public SQLiteDatabase database;

    private GameDatabase(Context context) {
        // Version 1: onCreate builds both tables the first time game.db is opened, and onUpgrade
        // is reached only if this number is raised.
        super(context, "game.db", null, 1);
    }

    public static void open(Context context) {
        GameDatabase db = new GameDatabase(context.getApplicationContext());
        // The connection is opened before the swap, so the instance published below already has
        // its database field set.
        db.database = db.getWritableDatabase();
        if (instance != null) {
            instance.close();
        }
        instance = db;
    }

    public static GameDatabase getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE points (points INTEGER, date INTEGER)");
        db.execSQL("CREATE TABLE settings (name TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored "volume" setting, read anew each time; -1 when there is none. */
    public int getVolume() {
        try (Cursor cursor = database.rawQuery("SELECT value FROM settings WHERE name = ?",
                new String[]{"volume"})) {
            // Only the first matching row counts. The value is stored as text and parsed here, so
            // "2" gives 2.
            return cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0)) : -1;
        }
    }
}
