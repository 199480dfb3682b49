package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the org.litepal library, which no registry serves: it opens one SQLite database
 * file for the model classes that extend {@link org.litepal.crud.DataSupport}. Tables are made by
 * DataSupport when a model class is first used.
 */
public class LitePal {

    /**
     * Fixed name; LitePal takes it from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<>();

    /**
     * Called once from the Application; calling it again (a new Application) reopens the database.
     */
    public static synchronized void initialize(Context ctx) {
        if (helper != null) {
            helper.close();
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Never upgrades; LitePal alters tables when litepal.xml's version rises.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        readyTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /**
     * True the first time a table is named after initialize, so it is created once.
     */
    public static synchronized boolean markTableReady(String table) {
        return readyTables.add(table);
    }
}
